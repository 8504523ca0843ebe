package icons;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import widget.Element;
import widget.Widget;

/**
 * A view whose target is a column that its owner fills, one row below the other; shown on its
 * own, the column sits centred in a popup, and x and y are ignored.
 */
public abstract class ColumnView extends ViewBase {

    /** The column, top to bottom. */
    public final LinearLayout content;

    /** The column keeps spacing pixels between its rows. */
    protected ColumnView(Object source, int spacing) {
        super(source);
        this.content = GameBase.verticalBox(spacing);
    }

    @Override
    public Element getTarget() {
        return this.content;
    }

    @Override
    public void drawTo(Widget widget, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(this.content);
        widget.placeCentered(popup);
    }
}
