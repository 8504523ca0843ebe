package view;

import app.widget.LinkedWidget;
import widget.Element;

/**
 * One row of a listing table: the row's element in the table's plain row box.
 */
public class RowItem extends LinkedWidget {

    public RowItem(Element row) {
        super(row);
    }
}
