package app.lists;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import view.ScrollPane;
import widget.Element;

/**
 * The scrolling list of a page: its rows stand one under the other and scroll when they are
 * taller than the page gives them. A page clears the list before it shows other rows, such as a
 * placeholder while the rows load, then the rows themselves.
 */
public class ListPanel extends ScrollPane {
	/** The rows, top to bottom. */
	public final LinearLayout rows;

	/**
	 * The resolver is the page's; rows that show icons resolve them through their own views.
	 */
	public ListPanel(IconLinkResolver resolver) {
		this(GameBase.verticalBox(32));
	}

	private ListPanel(LinearLayout rows) {
		super(rows);
		this.rows = rows;
	}

	/**
	 * Appends a row. A row added with fill takes the height that the other rows leave, as a
	 * placeholder does that stands alone in the list.
	 */
	public final void add(Element row, boolean fill) {
		this.rows.addChild(row, fill);
	}

	/** Removes every row. */
	public final void clear() {
		this.rows.removeAllChildren();
	}
}
