/*
 * Holds a toolbar's toggles and the controls they gate; MenuStateUpdater reads the toggles'
 * checked state and sets the enabled state of the matching fields and button. Its target element
 * is the layout model.
 */
package menus;

import app.model4.LinearLayout;
import app.review.PresenterFactory;
import app.task.TerminalField;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import icons.ViewBase;
import widget.Element;

public final class ToolbarState extends ViewBase {
	public static final PresenterFactory kindKey = new PresenterFactory(5);

	public LinearLayout model;
	public ListMenu dataSource;

	/**
	 * Each toggle's checked state enables one control: tagItem sizeItem, alignItem fontItem,
	 * styleItem colorItem, and form labelItem.
	 */
	public SimpleToggle tagItem;
	public SimpleToggle alignItem;
	public SimpleToggle styleItem;
	public SimpleToggle form;

	public TerminalField sizeItem;
	public TerminalField fontItem;
	public TerminalField colorItem;

	public ImageButton labelItem;

	@Override
	public final Element getTarget () {
		return this.model;
	}

	public ToolbarState (Object source) {
		super(source);
	}
}
