package app.config;

/**
 * The configuration of a session, and the way to the running application (ConfigReport's getApp).
 */
public abstract class Config extends ConfigReport {
}
