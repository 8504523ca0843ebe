/*
 * Abstract base for screen views. It holds one shared ComponentFactory2, viewType, which is built
 * once when the class loads.
 */
package app.view;

import app.ui2.ComponentFactory2;
import icons.ViewBase;

public abstract class BaseScreen extends ViewBase
{
    public static final ComponentFactory2 viewType;

    public BaseScreen(final Object o) {
        super(o);
    }

    static {
        viewType = new ComponentFactory2(15);
    }
}
