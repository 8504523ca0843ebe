/*
 * Abstract `ViewBase` subclass that only forwards its context and holds a shared key.
 */
package app.bundles.ui;

import icons.ViewBase;

public abstract class BaseScreen extends ViewBase {

    public static final Border BASE_KEY = new Border(10);

    public BaseScreen(Object context) {
        super(context);
    }
}
