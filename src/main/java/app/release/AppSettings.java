/*
 * Exposes AppRegistry.INSTANCE through a public, reassignable static field.
 */
package app.release;

import app.config2.AppRegistry;

public abstract class AppSettings {

    public static AppRegistry defaultLevel = AppRegistry.INSTANCE;

}
