/*
 * A page whose fields are public and left unset by the constructor; drawing centers the list menu
 * view on the given canvas.
 */
package app.dashboard;

import app.awards.ScreenController;
import app.bundles.ui.ItemFactory;
import app.menu2.ListMenu;
import callbacks.CallbackDispatcher;
import icons.ViewBase;
import widget.Widget;

public final class ContentPage extends ViewBase {
    public ScreenController presenter;
    public ListMenu view;
    public CallbackDispatcher refresher;
    public static final ItemFactory PAGE_KEY = new ItemFactory(21);

    @Override
    public final void drawTo(Widget canvas, int x, int y) {
        ListMenu view = this.view;
        canvas.placeCentered(view);
    }

    public ContentPage(Object detectionParam) {
        super(detectionParam);
    }
}
