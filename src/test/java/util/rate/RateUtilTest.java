/*
 * Checks that RateUtil.rateAtNum increments a startNum counter in the default shared preferences
 * on every call and shows a RateDialog when the count reaches the given number.
 */
package util.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void countsEachStartFromZeroAndShowsOnTheShowIndexCallOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a threshold of 2 the shown-dialog total after calls one to four is 0, 0, 1, 1, so
        // the dialog shows on call 2 only.
        int[] shownAfterCall = {0, 0, 1, 1};
        for (int call = 1; call <= shownAfterCall.length; call++) {
            RateUtil.rateAtNum(activity, 2);
            // The -1 default proves the key is already written after the first call.
            assertEquals(call, PreferenceManager.getDefaultSharedPreferences(activity)
                    .getInt("startNum", -1));
            assertEquals(shownAfterCall[call - 1], ShadowDialog.getShownDialogs().size());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
    }
}
