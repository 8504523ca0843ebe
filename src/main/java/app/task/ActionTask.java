/*
 * Opens one of several admin screens when the toggle turns off, choosing the screen by the action
 * code fixed at construction. Each branch fetches a screen instance from an icon registry, binds
 * the host panel's ComponentProvider into it, resets any content left from an earlier opening, and
 * then draws it at the stage midpoint. The list screens (codes 2, 4, 7 and 8) first put a status
 * view where the list goes and then start the asynchronous work (event relays, loaders or joined
 * requests) that fills them. Code 6 builds a TaskRef that points back at this task with code 7.
 */
package app.task;

import account.RootMode;
import actions.Action;
import async.DelayedTask;
import cache.LoadTask;
import app.asset.Holder;
import app.reply.StatusHandler;
import callbacks.Slot;
import catalog.LocalCatalog;
import choice.ChoiceOverview;
import choice.ChoicePanel;
import choice.ChoiceScreen;
import app.network.NetworkManager;
import controls.ChoiceList;
import app.ui8.StateListenerAdapter;
import results.StatusView;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.screens.ScreenLauncher;
import app.ui.state.Visibility;
import extras.ExtraScreen;
import app.flags.AccessPolicy;
import app.async.Completion;
import core.Joiner;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.Icons;
import io.Request;
import layout.Pane;
import app.task.TaskListener;
import app.pack.PackLoader;
import panels.PanelLoader;
import panels.PanelScreen;
import panels.PanelView;
import app.pending.StampKey;
import prompts.PromptPanel;
import prompts.PromptScreen;
import queue.QueuePanel;
import queue.QueueScreen;
import relay.EventRelay;
import relay.StatusClient;
import root.RootToolsPanel;
import root.RootToolsScreen;
import rpc.RootClient;
import rpc.RootReply;
import session.MetaSession;
import stats.StatsService;
import text.Entry;

public final class ActionTask extends StateListenerAdapter {
	/**
	 * Branch selector for onToggleOff: codes 0 to 9 each have their own branch, and any other
	 * value opens the ChoiceOverview.
	 */
	public final int action;
	/**
	 * Host panel whose session (a ComponentProvider) is read on every toggle and bound into the
	 * screen that opens, so the value current at toggle time is used.
	 */
	public final AdminPanel session;
	public ActionTask(AdminPanel session, int action) {
		this.action = action;
		this.session = session;
	}
	/**
	 * Every branch that opens a screen ends with drawTo at the stage's integer midpoint, for
	 * example 400 and 300 on an 800 by 600 stage, or 400 for a width of 801.
	 */
	@Override
	public final void onToggleOff() {
		switch (action) {
			case 0 : {
				ScreenLauncher.loadRating(session.session, AccessPolicy.CREW_LEAVE);
				break;
			}
			case 1 : {
				AdminPanel host = session;
				// Unlike the other branches, this screen is resolved through the host's delegate
				// as an IconLinkResolver, not through Icons.DEFAULT.
				SessionScreen screen = (SessionScreen) ((IconLinkResolver) host.delegate)
						.getIcon(SessionScreen.KEY);
				MetaSession meta = ((NetworkManager) host.session.contextProvider).trafficManager;
				// The panel's session is overwritten on every opening, so a reused screen always
				// shows the current traffic manager.
				screen.panel.session = meta;
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 2 : {
				ComponentProvider provider = session.session;
				EntryListScreen screen = (EntryListScreen) Icons.DEFAULT
						.getIcon(EntryListScreen.KEY);
				screen.provider = provider;
				// The entry list always hides its root bar, while codes 7 and 8 show it only in
				// ENABLED_ROOT mode.
				screen.rootBar.setVisibility(Visibility.INVISIBLE_GONE);
				EntryListPanel panel = (EntryListPanel) screen.content.view;
				panel.provider = provider;
				// The panel and screen instances are shared between openings, so entries from a
				// previous opening are cleared before new events arrive.
				panel.list.clear();
				Pane pane = screen.pane;
				pane.removeChild(screen.listView);
				StatusView statusView = screen.statusView;
				// The status view takes the list view's place while loading, and the hasChild
				// guard stops a second copy being added when the screen is reopened before the
				// list came back.
				if (!pane.hasChild(statusView)) {
					pane.addChild(statusView, true);
				}
				PackLoader monitor = ((NetworkManager) provider.contextProvider).monitor;
				EntryListTask task = new EntryListTask(screen, provider, 0);
				EventRelay relay = new EventRelay(task, 23);
				// The relay (code 23) wraps the EntryListTask and listens across the whole range
				// from 0 to Long.MAX_VALUE.
				monitor.events.subscribe(relay, 0L, Long.MAX_VALUE, false);
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 3 : {
				ComponentProvider provider = session.session;
				ScreenLauncher.updateButtons(provider,
						((NetworkManager) provider.contextProvider).healthChecker
								.getOrCreateSession(StampKey.DEFAULT));
				break;
			}
			case 4 : {
				AdminPanel host = session;
				// The holder's value is a TaskRef only while an overlay dialog is open, and null
				// otherwise, in which case there is nothing to close.
				TaskRef ref = (TaskRef) ((Holder) host.holder.ref).value;
				if (ref != null) {
					OverlayDialog dialog = (OverlayDialog) ref.target;
					// The current font-renderer popup is dismissed only when the dialog's slot
					// holds a value, and this happens before the window is closed.
					if (((Slot) dialog.state.slot).value != null) {
						AbstractFontRenderer.dismissCurrent();
					}
					dialog.window.close();
				}
				ComponentProvider provider = host.session;
				PanelScreen screen = (PanelScreen) Icons.DEFAULT
						.getIcon(PanelScreen.KEY);
				PanelView view = (PanelView) screen.content.view;
				view.provider = provider;
				Pane pane = view.pane;
				// The pane is emptied completely and then gets only the status view, so no
				// hasChild check is needed here.
				pane.clear();
				pane.addChild(view.statusView, true);
				DelayedTask loader = new PanelLoader(view, provider);
				// The loader starts with zero delay before its TaskListener (code 11) joins the
				// monitor's change listeners, so change notifications reach it from then on.
				loader.start(0.0F);
				PackLoader monitor = ((NetworkManager) provider.contextProvider).monitor;
				TaskListener listener = new TaskListener(loader, provider, 11);
				monitor.changeListeners.add(listener);
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 5 : {
				ComponentProvider provider = session.session;
				ExtraScreen screen = (ExtraScreen) Icons.DEFAULT
						.getIcon(ExtraScreen.KEY);
				screen.provider = provider;
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 6 : {
				ComponentProvider provider = session.session;
				// A TaskRef back to this task with code 7; it is put into the slot after the
				// slot's Action exists, which works because the Action holds the same Slot object.
				TaskRef ref = new TaskRef(this, 7);
				PromptScreen screen = (PromptScreen) Icons.DEFAULT
						.getIcon(PromptScreen.KEY);
				Slot slot = new Slot(screen, 27);
				screen.action = new Action(slot, 14);
				slot.value = ref;
				screen.provider = provider;
				((PromptPanel) screen.content.view).bind(provider);
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 7 : {
				ComponentProvider provider = session.session;
				RootToolsScreen screen = (RootToolsScreen) Icons.DEFAULT
						.getIcon(RootToolsScreen.KEY);
				screen.provider = provider;
				// The root bar is visible only when the monitor's root access mode is
				// ENABLED_ROOT; in every other mode it is gone.
				screen.rootBar.setVisibility(((NetworkManager) provider.contextProvider).monitor.rootAccess.mode == RootMode.ENABLED_ROOT
						? Visibility.VISIBLE
						: Visibility.INVISIBLE_GONE);
				RootToolsPanel panel = (RootToolsPanel) screen.content.view;
				panel.provider = provider;
				panel.list.clear();
				Pane pane = screen.pane;
				pane.removeChild(screen.listView);
				StatusView statusView = screen.statusView;
				if (!pane.hasChild(statusView)) {
					pane.addChild(statusView, true);
				}
				// Two requests run in parallel under one Joiner; RootListTask runs only after both
				// completions settle, whether each succeeded or failed.
				Holder rootResult = new Holder(null);
				Holder statusResult = new Holder(null);
				Joiner join = Joiner.create();
				NetworkManager client = (NetworkManager) provider.contextProvider;
				Completion rootCompletion = join.track(rootResult);
				RootClient rootService = client.services.rootService;
				// A throw while building or sending fails this request's completion, so the Joiner
				// still settles and RootListTask still runs.
				try {
					Request request = rootService.newRequest();
					request.writeByte((byte) 20);
					request.send(new RootReply(rootService, rootCompletion, 0));
				} catch (Exception e) {
					rootCompletion.fail(e);
				}
				Completion statusCompletion = join.track(statusResult);
				StatusClient statusService = client.services.statusService;
				try {
					Request request = statusService.newRequest();
					request.writeByte((byte) 10);
					request.send(new StatusHandler(statusCompletion, 0));
				} catch (Exception e) {
					statusCompletion.fail(e);
				}
				// whenDone is registered after both track calls, so RootListTask (code 1) sees
				// both holders; the screen is drawn at once and shows the status view while it
				// waits.
				join.whenDone(new RootListTask(screen, rootResult, statusResult, 1));
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 8 : {
				ComponentProvider provider = session.session;
				QueueScreen screen = (QueueScreen) Icons.DEFAULT
						.getIcon(QueueScreen.KEY);
				screen.provider = provider;
				screen.rootBar.setVisibility(((NetworkManager) provider.contextProvider).monitor.rootAccess.mode == RootMode.ENABLED_ROOT
						? Visibility.VISIBLE
						: Visibility.INVISIBLE_GONE);
				QueuePanel panel = (QueuePanel) screen.content.view;
				panel.provider = provider;
				panel.list.clear();
				Pane pane = screen.pane;
				pane.removeChild(screen.listView);
				StatusView statusView = screen.statusView;
				if (!pane.hasChild(statusView)) {
					pane.addChild(statusView, true);
				}
				// LoadTask (code 4) reads this holder, which is filled through the tracked
				// completion.
				Holder result = new Holder(null);
				Joiner join = Joiner.create();
				StatsService stats = ((NetworkManager) provider.contextProvider).stats;
				Completion completion = join.track(result);
				// The stats feed itself acts as the completion source for the Joiner; LoadTask fires
				// once that completion settles.
				stats.feed.subscribe(completion, 0L, Long.MAX_VALUE, true);
				join.whenDone(new LoadTask(screen, result, 4));
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			case 9 : {
				ComponentProvider provider = session.session;
				ChoiceScreen screen = (ChoiceScreen) Icons.DEFAULT
						.getIcon(ChoiceScreen.KEY);
				screen.provider = provider;
				ChoiceList list = screen.list;
				list.clearItems();
				// The first seven catalog entries become the choices, so entries() must return at
				// least seven entries, each with a String value, or the loop throws.
				Entry[] entries = ((LocalCatalog) provider.options).entries();
				for (int i = 0; i < 7; i++) {
					list.addItem((String) entries[i].value, null, null);
				}
				// The first item is preselected whenever the list has one, so the screen opens
				// with a selection.
				if (list.getItemCount() >= 1) {
					list.select(0);
				}
				screen.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
			default : {
				ComponentProvider provider = session.session;
				ChoiceOverview overview = (ChoiceOverview) Icons.DEFAULT
						.getIcon(ChoiceOverview.KEY);
				((ChoicePanel) overview.content.view).bind(provider);
				overview.drawTo(GameBase.stage, GameBase.stage.width / 2,
						GameBase.stage.height / 2);
				break;
			}
		}
	}
}
