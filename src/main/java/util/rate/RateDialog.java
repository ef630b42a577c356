/*
 * Shows a fixed-size dialog with two buttons, both dispatched by view id in onClick, and each
 * dismisses the dialog before acting. Feedback tries two explicit compose activities in one mail
 * package, then a generic mailto intent, with each failure handing over to the next. Rating opens
 * the app's store listing.
 */
package util.rate;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class RateDialog extends Dialog implements View.OnClickListener {
    private final Context context;

    public RateDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        initUI();
    }

    /**
     * The width and height come from dimension resources as whole pixels and are applied after the
     * content view is set, overriding the theme's window size.
     */
    private void initUI() {
        setContentView(R.layout.rate_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.rate_dialog_width);
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.rate_dialog_height);
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);

        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.rating).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Dismissing first means the dialog is gone whether or not any mail activity can be
        // started.
        if (viewId == R.id.feedback) {
            close();
            feedback();
        } else if (viewId == R.id.rating) {
            goRating();
        }
    }

    private void close(){
        if(isShowing()){
            dismiss();
        }
    }

    private void sendEmail() {

        try {
            // The subject is the package name prefixed with feedback_, for example
            // feedback_com.foo.app.
            String title = "feedback_" + context.getPackageName();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                    "mailto", "contact@app-support.example",
                                                    null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            context.startActivity(emailIntent);

        } catch (Exception e) {

        }

    }

    /**
     * startGmail throws when the named compose activity is absent, so each catch moves to the next
     * option; the last step, sendEmail, ignores its own exceptions, so the chain ends there.
     */
    protected void feedback() {
        try {
            startGmail("com.google.android.gm.ComposeActivityGmail");
        } catch (Exception e) {

            try {

                startGmail("com.android.mail.compose.ComposeActivity");
            } catch (Exception e1) {
                sendEmail();
            }
        }
    }

    private void startGmail(String composeClassName) throws Exception {
        Intent gmailIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets the activity start even when the stored context is not an Activity.
        gmailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed package plus one class name makes the intent resolve to that single activity or
        // fail, rather than offering a chooser.
        gmailIntent.setClassName("com.google.android.gm", composeClassName);
        gmailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[] { "contact@app-support.example" });
        gmailIntent.setType("application/octet-stream");

        // The result has the form feedback_<OS release>_<device model>.
        String title = "feedback_" + android.os.Build.VERSION.RELEASE + "_"
                + android.os.Build.MODEL;

        gmailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        context.startActivity(gmailIntent);
    }

    // Opens the Play Store app if installed, otherwise the store web page.
    private void goRating() {
        close();
        boolean marketFound = false;
        String packageName = getContext().getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + packageName));
        // Only a resolver from the store's own package is used; other apps that handle market
        // links are skipped.
        final List<ResolveInfo> otherApps = getContext().getPackageManager()
                .queryIntentActivities(marketIntent, 0);
        for (ResolveInfo otherApp : otherApps) {

            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name);
                // Setting the component sends the intent straight to the store activity, and the
                // loop stops at the first match.
                marketIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.setComponent(componentName);
                getContext().startActivity(marketIntent);
                marketFound = true;
                break;
            }
        }

        // Also reached when the resolver list is empty.
        if (!marketFound) {
            Intent webIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + packageName));
            getContext().startActivity(webIntent);
        }

    }


}
