package app.rota;

import alter.Alter;
import app.account.Account;
import app.async.DataCallback;
import app.async.Callback;
import app.async.Completion;
import app.config.ConfigReport;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.modpack.LongPair;
import app.network.BaseNetworkService;
import app.release.SoftwareInfo;
import app.screen.DashboardScreen;
import app.serverlist.UnitDetailsPanel;
import app.system.Market;
import app.task.ViewBinder;
import app.ui12.MultiCallback;
import app.ui8.StringListener;
import callback.ResultListener;
import app.ids.EntryStore;
import app.ids.Pair;
import rpc.ResponseListener;

/**
 * One class covers many small delegates; kind picks what target is and what each method does.
 * <p>
 * Replies to requests: kind 3 (guest registration) answers with the new credentials, e-mail then
 * password; kind 8 with a flag; kind 29 (download rate) with a pair of longs; kind 30 (friends
 * among users) with a counted list of accounts, each after a presence flag; kinds 2, 7, 10, 11,
 * 12, 14, 15 and 16 with success alone. A false flag is followed by the encoded exception.
 * <p>
 * Kind 19 holds the game server, kind 20 the server's outgoing queue and kind 27 the services that
 * share one host list. Kind 21 submits the AI's alters to its updater. Kind 22 shows the unit of a
 * details panel in its popup, kind 25 opens the link of the software that a dashboard shows, and
 * kind 26 hands a click on the dashboard's name on to the dashboard's listener.
 */
public final class ManagerDelegate implements ResponseListener, StringListener {
	public final Object target;
	public final int kind;

	public ManagerDelegate(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResponse(FlowControlReader stream) {
		if (!stream.readBoolean()) {
			onFailure((Exception) LevelError.CODEC.readValue(stream));
			return;
		}
		switch (kind) {
			case 3: {
				String email = stream.readString();
				String password = stream.readString();
				((Completion) target).onSuccess(new Pair(email, password));
				return;
			}
			case 8:
				((Completion) target).onSuccess(Boolean.valueOf(stream.readBoolean()));
				return;
			case 16:
				// The invite's waiting callback is the task's third value.
				((Completion) ((MultiCallback) target).third).onSuccess();
				return;
			case 30: {
				long count = stream.readLong();
				EntryStore accounts = new EntryStore(count);
				for (long i = 0L; i < count; i++) {
					accounts.add(stream.readBoolean() ? (Account) Account.CODEC.readValue(stream) : null);
				}
				((DataCallback) target).onSuccess(accounts);
				return;
			}
			case 29: {
				long first = stream.readLong();
				long second = stream.readLong();
				((ResultListener) target).onSuccess(new LongPair(first, second));
				return;
			}
			default:
				((Completion) target).onSuccess();
				return;
		}
	}

	@Override
	public final void onFailure(Exception error) {
		switch (kind) {
			case 16:
				((MultiCallback) target).onFailure(error);
				return;
			case 29:
				((ResultListener) target).onError(error);
				return;
			case 30:
				((DataCallback) target).onFailure(error);
				return;
			default:
				((Completion) target).onFailure(error);
				return;
		}
	}

	/**
	 * Kind 21: an alter that the AI made waits in the updater's deferred queue, which the next
	 * state update hands on to the players' worlds and to the updater's own, as a player's alter.
	 */
	public final void submit(Alter alter) {
		ai2.AiUpdater updater = (ai2.AiUpdater) target;
		synchronized (updater.lock) {
			updater.deferredQueue.addLast(alter);
		}
	}

	/**
	 * Kind 27: loads the settings of the server that its services share, through the first of
	 * them; with no service known for the host list, the load fails.
	 */
	public final void load(Callback callback) {
		BaseNetworkService[] services = (BaseNetworkService[]) target;
		if (services.length == 0) {
			callback.onFailure(new IllegalStateException("No service for this host list."));
			return;
		}
		services[0].fetchSettings(callback);
	}

	/**
	 * Kind 25: opens the link of the shown software for this platform; nothing opens without one.
	 */
	public final void onAction() {
		SoftwareInfo info = (SoftwareInfo) ((ViewBinder) target).boundData;
		if (info != null) {
			Market platform = ConfigReport.getApp().loader.market;
			if (info.findEntry(platform) != null) {
				ConfigReport.getApp().openUrl(info.findEntry(platform).resolveName());
			}
		}
	}

	/**
	 * Kind 22 shows the panel's unit, or else its model, in the details popup; kind 26 runs the
	 * dashboard's own action, as a click on its icon does.
	 */
	@Override
	public final void onValue(String value) {
		switch (kind) {
			case 22: {
				UnitDetailsPanel panel = (UnitDetailsPanel) target;
				if (panel.unit != null) {
					panel.unlockPanel.showServer(panel.unit);
				} else if (panel.target != null) {
					panel.unlockPanel.showEntry(panel.target, panel.game.getSettings());
				}
				return;
			}
			default: {
				ManagerDelegate listener = ((DashboardScreen) target).listener;
				if (listener != null) {
					listener.onAction();
				}
				return;
			}
		}
	}
}
