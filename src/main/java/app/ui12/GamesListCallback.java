/*
 * Receives the result of a games-list request made for GamesListScreen. On failure it stops the
 * screen's loading indicator, logs the exception with a trace and shows a translated error
 * message; both modes do this the same way. On success it wraps the returned RoomEntry in a
 * RoomRegistry and opens it through GamesListScreen.openRoom with a null filter. Mode 0 passes no
 * join stage, and any other mode passes JoinStage.COMPLETE.
 */
package app.ui12;

import app.async.Callback;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.timecontrol.TimeClass;
import app.ui13.GameBase;
import app.view4.JoinStage;
import app.view4.RoomEntry;
import app.view4.RoomRegistry;

public final class GamesListCallback extends Callback {
	public final int mode;
	public final GamesListScreen owner;
	public final ComponentProvider target;

	public GamesListCallback(GamesListScreen owner, ComponentProvider target, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onFailure(Exception e2) {
		switch (this.mode) {
			case 0: {
				GamesListScreen screen = this.owner;
				screen.view.stopLoading();
				Diagnostics.logTraceException("Error loading games list.", e2);
				screen.view.showMessage(GameBase.asMessage(GameBase.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
				break;
			}
			default: {
				GamesListScreen screen = this.owner;
				screen.view.stopLoading();
				Diagnostics.logTraceException("Error loading games list.", e2);
				screen.view.showMessage(GameBase.asMessage(GameBase.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
				break;
			}
		}
	}

	@Override
	public final void onResult(Object result) {
		switch (this.mode) {
			case 0: {
				// The result must be a RoomEntry; the registry is built from that single entry.
				RoomRegistry registry = RoomRegistry.create((RoomEntry) result);
				TimeClass lv = TimeClass.LIVE_FLASH;
				// The two true values fill the include-hidden and refresh positions, which
				// GamesListLoadCallback instead takes from its own fields.
				GamesListScreen.openRoom(this.owner, this.target, null, null, registry, true, true);
				break;
			}
			default: {
				RoomEntry entry = (RoomEntry) result;
				JoinStage status = JoinStage.COMPLETE;
				RoomRegistry registry = RoomRegistry.create(entry);
				TimeClass lv = TimeClass.LIVE_FLASH;
				GamesListScreen.openRoom(this.owner, this.target, null, status, registry, true, true);
				break;
			}
		}
	}
}
