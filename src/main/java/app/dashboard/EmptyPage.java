/*
 * A page built with the default icon set; its target is an aligned container that is created at
 * field initialization and left empty.
 */
package app.dashboard;

import app.bundles.ui.ItemFactory;
import app.model4.AlignedWidget;
import app.ui13.GameBase;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class EmptyPage extends ViewBase {
    public final AlignedWidget body = GameBase.createAligned();
    public static final ItemFactory PAGE_KEY = new ItemFactory(24);

    @Override
    public final Element getTarget() {
        return this.body;
    }

    public EmptyPage() {
        super(Icons.DEFAULT);
    }
}
