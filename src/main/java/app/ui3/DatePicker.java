package app.ui3;

import app.crash.Diagnostics;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.time.DateTime;
import app.time.Month;
import app.ui8.ListMenu;

/**
 * Day, month and year dropdowns in a row, for a birth date. Each list's first item is the empty
 * choice "-", so the day and month indices equal the day and month numbers, and year index i
 * stands for minYear + i - 1; the years run from minYear to the current year.
 */
public final class DatePicker extends LinearLayout {
	/** How many years back the year list reaches. */
	private static final int YEARS_BACK = 120;

	public final ListMenu dayBox;
	public final ListMenu monthBox;
	public final ListMenu yearBox;
	/** The earliest year offered: the year of index 1 in the year list. */
	public final int minYear;

	public DatePicker() {
		super(Orientation.HORIZONTAL, 3);
		AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
		this.dayBox = new ListMenu(skin.createLabelLayout(), 32);
		this.dayBox.addItem("-", null, null);
		for (int day = 1; day <= 31; day++) {
			this.dayBox.addItem(String.valueOf(day), null, null);
		}
		this.addChild(new PaddedWidget(this.dayBox, 60, 0), false);

		this.monthBox = new ListMenu(skin.createLabelLayout(), Month.VALUES.length + 1);
		this.monthBox.addItem("-", null, null);
		for (Month month : Month.VALUES) {
			this.monthBox.addItem(month.toString(), null, null);
		}
		this.addChild(new PaddedWidget(this.monthBox, 120, 0), false);

		int currentYear = DateTime.now().getYear();
		this.minYear = currentYear - YEARS_BACK;
		this.yearBox = new ListMenu(skin.createLabelLayout(), YEARS_BACK + 2);
		this.yearBox.addItem("-", null, null);
		for (int year = this.minYear; year <= currentYear; year++) {
			this.yearBox.addItem(String.valueOf(year), null, null);
		}
		this.addChild(new PaddedWidget(this.yearBox, 80, 0), true);
	}
}
