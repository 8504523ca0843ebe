package app.core;

import com.badlogic.gdx.Graphics;

import app.config.ConfigReport;
import app.resource.ResourceManager;
import chat.UserManager;
import app.session.Session;

/**
 * What a screen of the client reaches of the running game: its users, session, services,
 * window, storage and platform.
 */
public abstract class AppContext {
    /** The context of the running client; set when the client starts. */
    public static AppContext current;

    public UserManager users;
    public Session session;
    public Object services;
    public Object window;
    public Object storage;
    public Object provider;
    public Object platform;
    /** The running client application (a ClientApp). */
    public Object app;
    /** The store that opens the documents the client shows (a DocumentStore). */
    public Object documents;
    /** The index of the bundles that the client knows (a BundleIndex). */
    public Object bundleSource;
    /** The window's graphics, asked whether the client runs full screen. */
    public Graphics display;

    /** The running application, as ConfigReport holds it. */
    public static ResourceManager getApp() {
        return ConfigReport.getApp();
    }
}
