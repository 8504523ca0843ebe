/*
 * Completes a load of the games list for GamesListScreen, keeping the filter, join stage,
 * include-hidden and refresh options chosen when the load started. The constructor stores the same
 * fields whatever the mode. Failures stop the loading indicator, log with a trace and show a
 * translated error. On success, mode 0 opens the returned RoomRegistry at once with the saved
 * options. Any other mode first asks the target's NetworkManager telemetry for a snapshot of the
 * registry, passing a FailureCallback with code 11 that holds this callback and the registry.
 */
package app.ui12;

import app.async.Callback;
import app.cache.locale.FailureCallback;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.network.NetworkManager;
import app.timecontrol.TimeClass;
import app.ui13.GameBase;
import app.view4.JoinStage;
import app.view4.RoomRegistry;

public final class GamesListLoadCallback extends Callback {
	public final int mode;
	public final GamesListScreen owner;
	public final ComponentProvider target;
	/**
	 * Boxed, so null is a valid value and is forwarded unchanged to openRoom; GamesListCallback
	 * always passes null in this position.
	 */
	public final Boolean filter;
	public final JoinStage status;
	public final boolean includeHidden;
	public final boolean refresh;

	public GamesListLoadCallback(GamesListScreen owner, ComponentProvider target, Boolean filter, JoinStage status,
			boolean includeHidden, boolean refresh, int mode) {
		this.mode = mode;
		// Both branches store identical values, so mode only matters later, in onFailure and
		// onResult.
		switch (mode) {
			case 1: {
				TimeClass ms = TimeClass.LIVE_FLASH;
				TimeClass ref = TimeClass.LIVE_FLASH;
				this.owner = owner;
				this.target = target;
				this.filter = filter;
				this.status = status;
				this.includeHidden = includeHidden;
				this.refresh = refresh;
				return;
			}
			default: {
				TimeClass ms = TimeClass.LIVE_FLASH;
				TimeClass ref = TimeClass.LIVE_FLASH;
				this.owner = owner;
				this.target = target;
				this.filter = filter;
				this.status = status;
				this.includeHidden = includeHidden;
				this.refresh = refresh;
				return;
			}
		}
	}

	@Override
	public final void onFailure(Exception e1) {
		GamesListScreen screen;
		switch (this.mode) {
			case 0: {
				screen = this.owner;
				screen.view.stopLoading();
				Diagnostics.logTraceException("Error loading games list.", e1);
				screen.view.showMessage(GameBase.asMessage(GameBase.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
				break;
			}
			default: {
				screen = this.owner;
				screen.view.stopLoading();
				Diagnostics.logTraceException("Error loading games list.", e1);
				screen.view.showMessage(GameBase.asMessage(GameBase.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
				break;
			}
		}
	}

	@Override
	public final void onResult(Object result) {
		switch (this.mode) {
			case 0: {
				// The result must be a RoomRegistry here, unlike GamesListCallback, which receives
				// a RoomEntry and wraps it.
				RoomRegistry registry = (RoomRegistry) result;
				TimeClass lv = TimeClass.LIVE_FLASH;
				TimeClass ref = TimeClass.LIVE_FLASH;
				JoinStage stage = this.status;
				boolean hidden = this.includeHidden;
				boolean reload = this.refresh;
				// Filter, stage and both flags come from the stored fields, so the room opens with
				// the options of the original request.
				GamesListScreen.openRoom(this.owner, this.target, this.filter, stage, registry, hidden, reload);
				break;
			}
			default: {
				RoomRegistry registry = (RoomRegistry) result;
				((NetworkManager) this.target.contextProvider).telemetry
						.requestSnapshot(new FailureCallback(this, registry, 11), registry);
				break;
			}
		}
	}
}
