/*
 * Bundle of an Android Context and two HelpContentTask instances in final fields; BackendRegistry
 * uses it to build a BitmapCodec for each backend it creates.
 */
package transport.factory;

import android.content.Context;

import app.bundles.ui.HelpContentTask;

public final class BackendComponents {
    public final Context context;
    public final HelpContentTask uptimeClock;
    public final HelpContentTask wallClock;

    public BackendComponents(Context context, HelpContentTask uptimeClock, HelpContentTask wallClock) {
        this.context = context;
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
    }
}
