package transport.factory;

import android.content.Context;
import app.bundles.ui.HelpContentTask;

/**
 * What a backend is created with (see BackendRegistry.getBackend): the shared context, the two
 * clocks and the name of the forwarding context that the backend serves.
 */
public final class BitmapCodec {
    public final Context context;
    public final HelpContentTask uptimeClock;
    public final HelpContentTask wallClock;
    public final String backendName;

    public BitmapCodec(Context context, HelpContentTask uptimeClock, HelpContentTask wallClock, String backendName) {
        this.context = context;
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.backendName = backendName;
    }
}
