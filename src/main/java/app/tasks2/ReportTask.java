/*
 * Background Job that runs the report step started by GameScreen's BackgroundTask. run() starts
 * the task's label progress, follows the task's GameScreen target to its MainMenuView, and hands
 * the view's billing client, session info and user profile, together with every value stored here,
 * to a TaskHandler, with an ActionTask of kind 0 as the first argument. Any Exception thrown
 * inside the try block is shown in a popup instead of being thrown further.
 */
package app.tasks2;

import app.callbacks.BackgroundTask;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.editor.AbstractFontRenderer;
import game.mission.World;
import app.gameui.Label;
import app.task.Job;
import game2.PlayerSlot;

public final class ReportTask extends Job {

	public final BackgroundTask context;
	public final World session;
	public final PlayerSlot listener;
	public final String mapName;
	public final String mapId;
	public final int flags;
	public final CompetitionSpec callback;
	public final GameConfig result;

	@Override
	public final void run() {
		BackgroundTask call = context;
		((Label) call.payload).begin();
		try {
			MainMenuView mgr = ((GameScreen) call.target).controller;
			com.android.billingclient.api.d billingClient = mgr.billingClient;

			((TaskHandler) ((com.android.billingclient.api.d) billingClient.c_2).b).execute(
					new ActionTask(billingClient, 0), mgr.sessionInfo, mgr.userProfile, session, listener,
					mapName, mapId, flags, callback, result);
		} catch (Exception e) {
			// The popup gets no extra context, since the second argument is null.
			AbstractFontRenderer.showThrowablePopup(e, null);
		}
	}

	/**
	 * Stores the values as given; they are passed unchanged to the handler in run().
	 */
	public ReportTask(BackgroundTask context, World session, PlayerSlot listener, String mapName, String mapId, int flags, CompetitionSpec callback,
			GameConfig result) {
		super();
		this.context = context;
		this.session = session;
		this.listener = listener;
		this.mapName = mapName;
		this.mapId = mapId;
		this.flags = flags;
		this.callback = callback;
		this.result = result;
	}

}
