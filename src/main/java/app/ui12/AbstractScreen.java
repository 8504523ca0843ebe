/*
 * Abstract view base that passes its resolver up and keeps one view type.
 */
package app.ui12;

import icons.ViewBase;

public abstract class AbstractScreen extends ViewBase {

    public AbstractScreen(Object resolver) {
        super(resolver);
    }

    public static final ViewType FACTORY = new ViewType(10);

}
