/*
 * Root widget of the main menu: the constructor wraps a TextItem in a StateUpdater for the user
 * profile, makes that updater its only child and schedules a DispatchTask at standard priority.
 * billingClient is not set here, yet ReportTask reads it when it runs, so something must assign it
 * before then.
 */
package app.tasks2;

import app.callbacks.StateUpdater;
import app.config.ConfigReport;
import app.ranking2.KeyedEntry;
import app.async.Priority;
import app.vfs.Openable;
import app.ids.IntCode;
import app.model4.AlignedWidget;
import app.modpack.PackLocator;
import app.ui8.TextItem;
import game.assets.EffectManager;

public final class MainMenuView extends AlignedWidget {

	public final session.SessionInfo environment;
	public final EffectManager userProfile;
	public final Openable sessionInfo;
	public final StateUpdater adapter;
	/**
	 * Left null by the constructor; ReportTask dereferences it.
	 */
	public com.android.billingclient.api.d billingClient;
	public TextItem viewModel;

	public MainMenuView(session.SessionInfo environment, Openable sessionInfo, EffectManager userProfile, PackLocator packLocator, IntCode code) {
		super();
		this.environment = environment;
		this.sessionInfo = sessionInfo;
		this.userProfile = userProfile;
		this.adapter = new StateUpdater(userProfile, 5, (byte) 0);
		(adapter).addChild(viewModel = new TextItem(), true);
		this.setSingleChild(adapter);
		DispatchTask task = new DispatchTask(this, packLocator, code, 0);
		// Scheduled after the child tree is in place, so the task runs against a fully built view.
		ConfigReport.getApp().schedule(task, 
				Priority.STD);
	}

}
