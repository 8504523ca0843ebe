package core;

import app.config.ConfigReport;
import app.resource.ResourceManager;

/**
 * The running application, as exporters and other code outside the screens reach it; the
 * instance is ConfigReport's.
 */
public abstract class Application extends ConfigReport {

    /** Same as {@link ConfigReport#getApp()}. */
    public static ResourceManager getInstance() {
        return getApp();
    }
}
