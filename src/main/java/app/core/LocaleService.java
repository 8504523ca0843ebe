package app.core;

import app.config.ConfigReport;

/**
 * Reaches the running application for the locale and daemon services; the instance is
 * ConfigReport's (getApp).
 */
public abstract class LocaleService extends ConfigReport {
}
