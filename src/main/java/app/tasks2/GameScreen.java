/*
 * Holds final references to the widgets of a game creation screen, along with its MainMenuView
 * controller. When a toggle turns off, onToggleOff() builds a "creating..." label and schedules a
 * BackgroundTask with kind 1 at standard priority, so it does not run inside the event. ReportTask
 * later reads a BackgroundTask's payload as a Label and its target as a GameScreen, which matches
 * the label and this object passed here, and reaches the billing client through controller.
 */
package app.tasks2;

import app.callbacks.BackgroundTask;
import app.config.ConfigReport;
import app.gameui.Label;
import app.gui.column.Strings;
import app.async.Priority;
import app.ui.MainPanel;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.StateListenerAdapter;
import app.ui12.Summary;
import game.assets.Ref;

public final class GameScreen extends StateListenerAdapter {

	/**
	 * ReportTask reads this controller to get the billing client, session info and user profile.
	 */
	public final MainMenuView controller;
	public final MainPanel mainPanel;
	public final ImageButton imageButton;
	public final Summary summaryA;
	public final ListMenu listMenu;
	public final Summary summaryB;
	public final Ref ref;
	public final SimpleToggle toggleA;
	public final Summary summaryC;
	public final SimpleToggle toggleB;
	public final SimpleToggle toggleC;
	public final SimpleToggle toggleD;
	public final SimpleToggle toggleE;
	public final SimpleToggle toggleF;
	public final ListMenu listA;
	public final ListMenu listB;
	public final SimpleToggle toggleG;
	public final SimpleToggle toggleH;
	public final ListMenu listC;
	public final ListMenu listD;
	public final ListMenu listE;
	public final Summary summaryD;

	@Override
	public final void onToggleOff() {
		// The label starts from an empty builder, and its progress display begins when the task
		// runs.
		Label txt = Strings.joinText("creating[i18n]: creating", new StringBuilder(), "...", false);
		BackgroundTask call = new BackgroundTask(this, txt, 1);
		// Scheduling rather than calling directly means the work runs after this listener returns.
		ConfigReport.getApp().schedule(call, 
				Priority.STD);
	}

	/**
	 * Stores every reference as given, with no null checks.
	 */
	public GameScreen(MainMenuView controller, MainPanel mainPanel, ImageButton imageButton, Summary summaryA, ListMenu listMenu,
			Summary summaryB, Ref ref, SimpleToggle toggleA, Summary summaryC, SimpleToggle toggleB,
			SimpleToggle toggleC, SimpleToggle toggleD, SimpleToggle toggleE, SimpleToggle toggleF, ListMenu listA, ListMenu listB,
			SimpleToggle toggleG, SimpleToggle toggleH, ListMenu listC,
			ListMenu listD, ListMenu listE, Summary summaryD) {
		super();
		this.controller=controller;
		this.mainPanel = mainPanel;
		this.imageButton = imageButton;
		this.summaryA = summaryA;
		this.listMenu = listMenu;
		this.summaryB = summaryB;
		this.ref = ref;
		this.toggleA = toggleA;
		this.summaryC = summaryC;
		this.toggleB = toggleB;
		this.toggleC = toggleC;
		this.toggleD = toggleD;
		this.toggleE = toggleE;
		this.toggleF = toggleF;
		this.listA = listA;
		this.listB = listB;
		this.toggleG = toggleG;
		this.toggleH = toggleH;
		this.listC = listC;
		this.listD = listD;
		this.listE = listE;
		this.summaryD = summaryD;
	}
}
