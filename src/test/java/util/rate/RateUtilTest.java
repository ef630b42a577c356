package util.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUtilTest {

    @Test
    public void countsStartsFromZeroWithoutShowingBeforeTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int call = 1; call <= 3; call++) {
            RateUtil.rateAtNum(activity, 5);
            assertEquals(call, PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("startNum", -1));
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}
