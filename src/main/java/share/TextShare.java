/*
 * Opens the platform's share chooser for plain text through the app's execution context, and logs
 * a warning instead of throwing if any step fails.
 */
package share;

import android.content.Context;
import android.content.Intent;

import app.crash.Diagnostics;
import app.config.ConfigReport;

/**
 * Hands text to the platform's share sheet (send as plain text).
 */
public final class TextShare {

    private TextShare() {
    }

    public static void share(String text) {
        try {
            final Context context = ConfigReport.getApp().input.execContext;
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            final Intent chooser = Intent.createChooser(intent, null);
            // Required when the context is not an activity, since starting an activity from such a
            // context without this flag fails.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (final Throwable e) {
            Diagnostics.logWarnException("Error sharing text.", e);
        }
    }
}
