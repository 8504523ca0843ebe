/*
 * A page whose fields are public and left unset by its constructor; getTarget returns body, which
 * stays null until other code assigns it.
 */
package app.dashboard;

import app.bundles.ui.ItemFactory;
import app.model4.LinearLayout;
import icons.ViewBase;
import widget.Element;

public final class DetailPage extends ViewBase {
    public LinearLayout body;
    public static final ItemFactory PAGE_KEY = new ItemFactory(19);

    @Override
    public final Element getTarget() {
        return this.body;
    }

    public DetailPage(Object detectionParam) {
        super(detectionParam);
    }
}
