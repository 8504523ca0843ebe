/*
 * Main menu buttons whose action depends on a mode set by the constructor. Mode 0 opens the map
 * editor with no map loaded, mode 1 builds a list of open rooms and presses a launcher, mode 2
 * forwards the menu to a NodeGroup, and mode 3 attaches the parent's target screen to the
 * grandparent. For mode 1, only ranked players whose status is recent, whose range overlaps the
 * two time classes and who are active, listed and selected are kept, and each kept player must
 * have a room in the registry index. The room dialog's labels and the openRooms list are filled in
 * the same order, so an index into one matches the other.
 */
package app.tasks2;

import tasks.NodeGroup;
import app.boot.StateEdit;
import app.callback4.CallbackHandler;
import app.callbacks.ScreenLauncher;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.editor2.Dispatcher;
import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.menu.StateMenu;
import app.menu2.DialogBase;
import app.network.AppState;
import app.network.NetworkManager;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingKey;
import app.review.PresenterFactory;
import app.room.OpenRoomAction;
import app.room.RoomActionBase;
import app.state.GameRegistry;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.view4.RoomRegistry;
import app.ui13.GameBase;
import icons.Icons;
import media.discovery.RoomController;
import text.markup.MarkupFormatter;

public final class EditorButton extends MenuItem {

	/**
	 * Set only by the constructors, from 0 to 3; any value above 2 takes the default branch.
	 */
	public final int mode;

	public final app.boot.MenuItem parent;

	@Override
	public final void execute(MenuItemRow row) {
		switch (mode) {
		case 0: {
			MainMenu menu = (MainMenu) parent;
			new StateEdit(menu, false).loadMap(null);
			return;
		}
		case 1: {
			// This Dispatcher becomes the launcher's callback just before the launcher is pressed.
			Dispatcher t = new Dispatcher(this, 19);

			{
				ComponentProvider context = GameRegistry.context;

				final TimeClass ultra = TimeClass.DEFAULT;
				final TimeClass high = TimeClass.STANDARD_ALIAS;
				final PresenterFactory typeKey = RoomActionBase.typeKey;
				final RoomActionBase resolved = (RoomActionBase) Icons.DEFAULT.getIcon(typeKey);
				final ScreenLauncher launcher = new ScreenLauncher(resolved, 26);
				final CallbackHandler handler = new CallbackHandler(launcher, 9);

				final OpenRoomAction action = (OpenRoomAction) resolved;
				// The listener is set and both lists are reset before they are filled, so pressing
				// again does not add duplicate rooms.
				action.listener = handler;
				final DialogBase roomModel = action.roomModel;
				roomModel.refreshChildren();
				ObjectList openRooms = action.openRooms;
				openRooms.clear();
				RoomRegistry registry = ((NetworkManager) context.contextProvider).telemetry.poll(AppState.FG);
				// A null registry leaves both lists empty, but the launcher is still pressed.
				if (registry != null) {
					final ObjectList players = new ObjectList((int) registry.size(), true);
					for (int i = 0; i < (registry).size(); ++i) {
						final RankedPlayer e = registry.entryAt(i);
						if (e.overlapsRange(ultra, high)) {
							final DateTime updated = e.statusIcon;
							// Entries with no timestamp are dropped as well.
							if (updated != null) {
								// skip entries older than 80 minutes
								if (updated.millis < DateTime.currentMillis() - (long) 4800000) {
									continue;
								}
								if (e.isActive && e.isListed && e.isSelected) {
									players.add(e);
								}
							}
						}
					}
					// Sorting happens before labels are made, so the dialog shows players in
					// typeKey2 order.
					players.sort(OpenRoomAction.typeKey2);
					for (int index = 0; index < players.size; ++index) {
						final RankedPlayer player = (RankedPlayer) players.get(index);
						final RankingKey key = player.key;
						final ByteBuffer2 rooms = registry.index;
						
						final RoomController r =

								rooms != null ? (RoomController) rooms.find(key) : null;

						// A player with no room in the index is skipped, so the labels and
						// openRooms stay aligned.
						if (r != null) {
							String label = GameBase.translate(player.label);
							final int colon = label.indexOf(":");
							// Example: "Pro: fast" becomes "{LINE}Pro{/LINE}: fast"; labels with
							// no colon, or a colon at index 0, stay as they are.
							if (colon > 0) {
								label = "{LINE}" + label.substring(0, colon) + "{/LINE}" + label.substring(colon);
							}
							roomModel.addItem(MarkupFormatter.replaceTokens(label), null, null);
							openRooms.add(r);
						}
					}
				}
				// The callback is set before handlePress so it is already in place when the press
				// runs.
				launcher.callback = t;
				row.handlePress(launcher);
			}

			return;
		}
		case 2: {
			Dispatcher t = new Dispatcher(this, 20);
			app.boot.MenuItem menu = (MainMenu) parent;
			NodeGroup p = new NodeGroup(menu, null, t, true);
			menu.forward(p);
			return;
		}
		default:
			// Uses the parent's target; a null target leaves the back press with no effect.
			app.boot.MenuItem act = parent;
			final StateMenu syncTask = act.target;
			if (syncTask != null) {
				(syncTask).attachScreen(act.parent);
			}
			return;
		}
	}

	/**
	 * Builds a New Game button with mode 1, the open-room list.
	 */
	public EditorButton(MainMenu parent, byte marker) {
		super("NewGame[i18n]: New Game", 0xFFF0F0F0, 7, false);
		this.mode = 1;
		this.parent = parent;
	}

	/**
	 * Builds a New Game button with mode 2, the NodeGroup flow.
	 */
	public EditorButton(MainMenu parent, char marker) {
		super("NewGame[i18n]: New Game", 0xFFF0F0F0, (byte) 7, false);
		this.mode = 2;
		this.parent = parent;
	}

	/**
	 * Builds a Back button with mode 3, which works on any menu item as parent.
	 */
	public EditorButton(app.boot.MenuItem parent) {
		super("Back[i18n]: Back", 0xFFFF000A, 0, false);
		this.mode = 3;
		this.parent = parent;
	}

	/**
	 * Builds an Editor button with mode 0.
	 */
	public EditorButton(MainMenu parent) {
		super("MapEditor[i18n]: Editor", 0xFFFFD200, 13, false);
		this.mode = 0;
		this.parent = parent;
	}

}
