/*
 * Abstract view base that passes its payload up, with its own view type.
 */
package app.ui12;

import icons.ViewBase;

public abstract class BasePanel extends ViewBase {

    public BasePanel(Object payload) {
        super(payload);
    }
    public static final ViewType FACTORY = new ViewType(13);
}
