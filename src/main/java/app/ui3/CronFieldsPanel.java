/*
 * Builds a vertical column of five list menus, added in the order month, day, weekday, hour and
 * minute. Each menu gets one item per entry of the matching option class's VALUES array. Every
 * item label is a field prefix, the ": " separator and the option's text, so item index i always
 * corresponds to VALUES[i]. All five menus share a single EventHandler built around this panel.
 * getTarget hands the container to the surrounding layout, and refreshListener and changeListener
 * are left null by the constructor.
 */
package app.ui3;

import app.advice.LabelLayout;
import app.crash.Diagnostics;
import app.cron.DayOption;
import app.cron.HourOption;
import app.cron.MinuteOption;
import app.cron.MonthOption;
import app.cron.WeekdayOption;
import app.editor3.EventHandler;
import app.model4.LinearLayout;
import app.showcase.MessageUtil;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui2.ComponentFactory2;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class CronFieldsPanel extends ViewBase {
	/**
	 * Holds the five menus; its child order, not the field order below, decides the on-screen
	 * order.
	 */
	public final LinearLayout container;
	public EventHandler refreshListener;
	/** Told when any date field of the panel changes. */
	public app.widget.ChangeListener changeListener;
	public final ListMenu minuteField;
	public final ListMenu hourField;
	public final ListMenu dayField;
	public final ListMenu monthField;
	public final ListMenu weekField;
	public static final ComponentFactory2 SHARED_CACHE = new ComponentFactory2(25);

	public CronFieldsPanel() {
		super(Icons.DEFAULT);
		container = GameBase.verticalBox(5);
		IconLinkResolver resolver = Icons.DEFAULT;
		// Created once and assigned to all five menus, so a change in any field reaches this same
		// handler object.
		EventHandler handler = new EventHandler(this, 10);
		// The result is discarded; the call only throws NullPointerException if Icons.DEFAULT is
		// null.
		resolver.getClass();
		// A fresh label layout is made for each menu from the current game; the cast throws
		// ClassCastException if that game is not an AbstractStyleParser.
		LabelLayout layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		monthField = new ListMenu(layout, MonthOption.VALUES.length);
		monthField.listener = handler;
		int index = 0;
		while (index < MonthOption.VALUES.length) {
			StringBuilder builder = new StringBuilder();
			// MessageUtil writes the field prefix and separator first, then the option text is
			// appended; for example, the first item is the month prefix, ": " and
			// MonthOption.VALUES[0]'s toString.
			MessageUtil.appendEscaped("CRONMonth[i18n]: CRON Month", ": ", builder);
			monthField.addItem(builder.append(MonthOption.VALUES[index].toString()).toString(), null, null);
			index++;
		}
		container.addChild(monthField, false);
		resolver = Icons.DEFAULT;
		resolver.getClass();
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		dayField = new ListMenu(layout, DayOption.VALUES.length);
		dayField.listener = handler;
		index = 0;
		while (index < DayOption.VALUES.length) {
			StringBuilder builder = new StringBuilder();
			MessageUtil.appendEscaped("CRONDay[i18n]: CRON Day", ": ", builder);
			dayField.addItem(builder.append(DayOption.VALUES[index].toString()).toString(), null, null);
			index++;
		}
		container.addChild(dayField, false);
		resolver = Icons.DEFAULT;
		resolver.getClass();
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		weekField = new ListMenu(layout, WeekdayOption.VALUES.length);
		weekField.listener = handler;
		index = 0;
		while (index < WeekdayOption.VALUES.length) {
			StringBuilder builder = new StringBuilder();
			MessageUtil.appendEscaped("CRONWeek[i18n]: CRON Week", ": ", builder);
			weekField.addItem(builder.append(WeekdayOption.VALUES[index].toString()).toString(), null, null);
			index++;
		}
		container.addChild(weekField, false);
		resolver = Icons.DEFAULT;
		resolver.getClass();
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		hourField = new ListMenu(layout, HourOption.VALUES.length);
		hourField.listener = handler;
		index = 0;
		while (index < HourOption.VALUES.length) {
			StringBuilder builder = new StringBuilder();
			MessageUtil.appendEscaped("CRONHour[i18n]: CRON Hour", ": ", builder);
			hourField.addItem(builder.append(HourOption.VALUES[index].toString()).toString(), null, null);
			index++;
		}
		container.addChild(hourField, false);
		resolver = Icons.DEFAULT;
		resolver.getClass();
		layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
		minuteField = new ListMenu(layout, MinuteOption.VALUES.length);
		minuteField.listener = handler;
		index = 0;
		while (index < MinuteOption.VALUES.length) {
			StringBuilder builder = new StringBuilder();
			MessageUtil.appendEscaped("CRONMinute[i18n]: CRON Minute", ": ", builder);
			minuteField.addItem(builder.append(MinuteOption.VALUES[index].toString()).toString(), null, null);
			index++;
		}
		// Minute is added last, after hour, so it ends up at the bottom of the column.
		container.addChild(minuteField, false);
	}

	@Override
	public Element getTarget() {
		return container;
	}
}
