package app.ui12;

import app.collect.ObjectList;
import app.model4.LinearLayout;
import widget.Element;

/**
 * The rows of a games list, one element per game, in the order that box shows them.
 */
public final class GamesTable {

    public final LinearLayout box;
    public final ObjectList<Element> rows = new ObjectList<>(16, true);

    public GamesTable(LinearLayout box) {
        this.box = box;
    }

    public final void addRow(Element row) {
        rows.add(row);
        box.addChild(row, false);
    }

    public final void removeRow(int index) {
        box.remove(rows.removeIndex(index));
    }
}
