/*
 * Lays out day, month and year list menus side by side, each starting with a placeholder item so
 * that a menu's item index equals the value it shows. Each menu gets its own RefreshAction with
 * mode 0, 1 or 2, and all three notify the same change listener.
 */
package app.ui3;

import app.advice.LabelLayout;
import app.crash.Diagnostics;
import app.editor3.EventHandler;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui2.ComponentFactory2;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class DateFormatPanel extends ViewBase {
	public final ListMenu yearField;
	public final ListMenu monthField;
	public EventHandler listener;
	public final LinearLayout container;
	public int lastValue;
	public final ListMenu dayField;
	public static final ComponentFactory2 CACHE = new ComponentFactory2(26);

	public DateFormatPanel() {
		super(Icons.DEFAULT);
		// Starts at Integer.MIN_VALUE; nothing in this class reads or updates it.
		lastValue = Integer.MIN_VALUE;
		container = GameBase.horizontalBox(3);
		IconLinkResolver resolver = Icons.DEFAULT;
		resolver.getClass();
		LabelLayout layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		// 32 items: the "dd" placeholder at index 0 plus days 1 to 31, so index 5 shows the text
		// "5".
		dayField = new ListMenu(layout, 32);
		dayField.listener = new RefreshAction(this, 0);
		dayField.addItem("dd", null, null);
		int day = 1;
		while (day <= 31) {
			dayField.addItem(String.valueOf(day), null, null);
			day++;
		}
		container.addChild(new PaddedWidget(dayField, 85, 0), false);
		resolver = Icons.DEFAULT;
		resolver.getClass();
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		// 13 items: the "mm" placeholder plus months 1 to 12; the day counter variable is reused
		// for the months.
		monthField = new ListMenu(layout, 13);
		monthField.listener = new RefreshAction(this, 1);
		monthField.addItem("mm", null, null);
		day = 1;
		while (day <= 12) {
			monthField.addItem(String.valueOf(day), null, null);
			day++;
		}
		container.addChild(new PaddedWidget(monthField, 85, 0), false);
		resolver = Icons.DEFAULT;
		resolver.getClass();
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		// Only the "yyyy" placeholder is added here, though 251 is passed as the size.
		yearField = new ListMenu(layout, 251);
		yearField.listener = new RefreshAction(this, 2);
		yearField.addItem("yyyy", null, null);
		container.addChild(new PaddedWidget(yearField, 100, 0), true);
	}

	@Override
	public Element getTarget() {
		return container;
	}
}
