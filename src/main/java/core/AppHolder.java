package core;

import app.config.ConfigReport;

/**
 * Holds the running application under the name that the renderers use; the instance itself is
 * ConfigReport's (AppHolder.app, setApp, getApp).
 */
public abstract class AppHolder extends ConfigReport {
}
