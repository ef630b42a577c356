/*
 * Exercises RateDialog under Robolectric by showing it on a freshly set-up Activity, clicking one
 * of its buttons and reading the intent that the shadow activity recorded as started. Tests change
 * which activities the shadow package manager knows about through register before tapping, so the
 * dialog picks a different target intent. The feedback fallback test registers handlers one after
 * another, so each later tap sees every handler registered before it.
 */
package util.rate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private static final String ADDRESS = "contact@app-support.example";

    /**
     * JUnit builds a new test instance per test method, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the dialog, taps the button and returns the intent that the tap started. */
    private Intent tap(int buttonId) {
        RateDialog dialog = new RateDialog(activity);
        dialog.show();
        dialog.findViewById(buttonId).performClick();
        // A click must also dismiss the dialog, and this is checked before the started intent is
        // read.
        assertFalse(dialog.isShowing());
        // Returns null when the tap started nothing, which the fallback test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers the activity in Robolectric's package manager as a handler of the filter. */
    private void register(ComponentName component, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(component);
        // Implicit intents started from an activity only match filters carrying the default
        // category, so without it the registered handler would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void windowTakesTheDimensAndHoldsBothButtons() {
        RateDialog dialog = new RateDialog(activity);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.rate_dialog_width), params.width);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.rate_dialog_height), params.height);
        assertTrue(((Button) dialog.findViewById(R.id.rating)).getText().length() > 0);
        assertTrue(((Button) dialog.findViewById(R.id.feedback)).getText().length() > 0);
    }

    @Test
    public void ratingOpensTheStoreWebPageWithoutThePlayStore() {
        Intent intent = tap(R.id.rating);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=util.rate", intent.getDataString());
        // A null component means the intent is implicit, so with no market handler registered the
        // system chooses what opens the web link.
        assertNull(intent.getComponent());
    }

    @Test
    public void ratingOpensThePlayStoreWhenItAnswersTheMarketLink() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        register(store, market);
        Intent intent = tap(R.id.rating);
        assertEquals("market://details?id=util.rate", intent.getDataString());
        assertEquals(store, intent.getComponent());
        // Compared for equality, so no flags beyond these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, intent.getFlags());
    }

    @Test
    public void feedbackOpensGmailComposeWithAddressAndSubject() {
        Intent intent = tap(R.id.feedback);
        assertEquals(new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"),
                intent.getComponent());
        assertArrayEquals(new String[] {ADDRESS}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Subject is built from the OS release and the device model, for example
        // feedback_13_Pixel.
        assertEquals("feedback_" + Build.VERSION.RELEASE + "_" + Build.MODEL,
                intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void feedbackFallsBackToTheOtherComposeClassThenToMailtoThenToNothing() {
        // With activity checking on, starting an intent that nothing resolves fails, and with no
        // handler registered the tap must start nothing rather than crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(tap(R.id.feedback));

        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        register(new ComponentName("com.example.mail", "com.example.mail.Send"), mail);
        Intent mailto = tap(R.id.feedback);
        // Decoded because the data string may carry the address percent-encoded.
        assertEquals("mailto:" + ADDRESS, Uri.decode(mailto.getDataString()));
        // On the mailto path the subject is built from the package name rather than the release
        // and model.
        assertEquals("feedback_util.rate", mailto.getStringExtra(Intent.EXTRA_SUBJECT));

        // Once this compose class answers ACTION_SEND with this type it is chosen, even though the
        // mailto handler is still registered.
        ComponentName compose = new ComponentName("com.google.android.gm", "com.android.mail.compose.ComposeActivity");
        register(compose, IntentFilter.create(Intent.ACTION_SEND, "application/octet-stream"));
        assertEquals(compose, tap(R.id.feedback).getComponent());
    }
}
