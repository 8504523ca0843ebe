package app.editor3;

import actor.Actor;
import app.behavior.ForwardingHandle;
import app.codec.FixMode;
import app.boot.StatePlay;
import app.collect.ObjectList;
import app.parse.TaskDispatcher;
import app.model5.Piece;
import app.model5.PieceKind;
import app.overlay.SelectionManager;
import app.overlay.ToolMode;
import codec2.TargetedInput;
import effect.KillUnitsEffect;
import effect.LeaveSquadEffect;
import effect.RecallUnitsEffect;
import effect.ResetUnitsAction;
import effect.ReturnUnitsEffect;
import effect.UpgradeUnitsEffect;
import effect.SetOwnerAction;
import icons.ViewBase;
import spawn.Squad;

/**
 * The in-game HUD's hold on the running match: it forwards to the play state, which the HUD
 * panels, toolbar slots and input handler know as state, game, host or screen, and keeps the
 * HUD's own input state (the active mode, the squad being targeted, the building entry being
 * placed).
 */
public class SwapHost extends ForwardingHandle {

	/**
	 * Debug option: set by the options menu.
	 */
	public static boolean enabled;
	/**
	 * Debug option: the size picked in the options menu (100, 200, 400 or 800).
	 */
	public static int size;

	/**
	 * The play state, under the names its callers use; all are the delegate.
	 */
	public final StatePlay state;
	public final StatePlay game;
	public final StatePlay host;
	public final StatePlay screen;

	/**
	 * Texts the timer shows for the match's progress; set by the HUD that owns this host.
	 */
	public CharSequence loseText;
	public CharSequence behindText;
	public CharSequence openText;
	public CharSequence midText;
	public CharSequence lateText;
	public CharSequence fallbackText;

	/**
	 * Hash of the selection the start effect was last played for; 0 when none.
	 */
	public int lastHash;

	/**
	 * The HUD's side-panel holder: its first is the play state, its owner the troop command panel
	 * and its third the research panel, shown in CREATE mode (see InputQueueTask); null until the
	 * HUD builds its side panel.
	 */
	public TaskDispatcher holder;

	/**
	 * The list of the structures that the player can build, which the HUD shows in place of its
	 * commands; null until the first swap builds it for the match.
	 */
	public app.serverlist.StructureListPanel panel;

	/**
	 * The HUD mode; 1 is the command mode in which clicks issue orders (builds on the map among
	 * them): a match's HUD starts in it.
	 */
	private int mode = 1;
	private boolean shown = true;
	private Squad squad;
	private Piece entry;

	public SwapHost(StatePlay play) {
		super(play);
		this.state = play;
		this.game = play;
		this.host = play;
		this.screen = play;
	}

	@Override
	public ViewBase getCanvas() {
		return (ViewBase) delegate;
	}

	private SelectionManager selection() {
		return state.getSettings().selectionState.selection;
	}

	/**
	 * Ready once the match has an actor for this player.
	 */
	public boolean isReady() {
		return state.session != null && state.session.getSettings() != null;
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * Whether the player holds a premium membership: the membership balance
	 * (app.client.Inventory.membership) of the client's inventory is active. With no inventory, or
	 * no active balance for it (nothing bought, or it ran out), the player is not premium.
	 */
	public boolean isPremium() {
		Object client = app.state.GameRegistry.context != null ? app.state.GameRegistry.context.clockProvider : null;
		app.inventory.Inventory inventory = client instanceof app.client.Inventory ? ((app.client.Inventory) client).cashier : null;
		return inventory != null && inventory.isActive(app.client.Inventory.membership);
	}

	public void hide() {
		shown = false;
	}

	/**
	 * Input goes through only while the HUD is shown and the player has an actor.
	 */
	public boolean isInputEnabled() {
		return shown && isReady();
	}

	/**
	 * Busy while a building entry is being placed; orders wait until it is done.
	 */
	public boolean isBusy() {
		return entry != null;
	}

	public boolean isModeActive(int mode) {
		return this.mode == mode;
	}

	/**
	 * Switches the command mode on or off.
	 */
	public void toggle(boolean on) {
		mode = on ? 1 : 0;
	}

	/**
	 * Leaves targeting: back to plain selection.
	 */
	public void endTargeting() {
		state.getSettings().setSelectMode(ToolMode.SELECT);
	}

	public Squad getSquad() {
		return squad;
	}

	/**
	 * Replaces the pending squad; null clears it.
	 */
	public void clearPending(Squad squad) {
		this.squad = squad;
	}

	/**
	 * The index-th restricted control piece that the current actor sees, in world order: the
	 * entries of the building list.
	 */
	public Piece getEntry(int index) {
		Actor actor = state.session.getSettings();
		ObjectList units = state.session.tracker.getWorld().getPieceList(PieceKind.CTL);
		int n = 0;
		for (int i = 0; i < units.size; i++) {
			Piece unit = (Piece) units.get(i);
			if (unit.hasValidator && unit.ownership.isVisibleTo(actor)) {
				if (n == index) {
					return unit;
				}
				n++;
			}
		}
		return null;
	}

	/**
	 * How far the index-th entry of the building list has charged, in percent; an entry that
	 * keeps no charge is always ready, at 100.
	 */
	public int getPercent(int index) {
		Piece entry = getEntry(index);
		return entry.hasAmmo ? entry.charge.getPercent() : 100;
	}

	public void setEntry(Piece entry) {
		this.entry = entry;
	}

	/**
	 * The unit the selection centres on, or null.
	 */
	public Piece selectedUnit() {
		return selection().getFirstUnit();
	}

	/**
	 * Orders to swap targets need an actor and a selection.
	 */
	public boolean canSwap() {
		return isReady() && selection().hasSelection();
	}

	/**
	 * Swaps the HUD from its commands to the structure list: what is being placed or targeted is
	 * dropped, and the list is built for the match on first use.
	 */
	public void swap() {
		cancel();
		if (this.panel == null) {
			this.panel = new app.serverlist.StructureListPanel(state.session, state.getSettings());
		}
	}

	/**
	 * Whether the player can use the given number of slots.
	 */
	public boolean canUse(int count) {
		return isReady() && selection().getSelectedCount() >= count;
	}

	/**
	 * Cancels what the HUD is doing: the entry, the squad and the mode.
	 */
	public void cancel() {
		entry = null;
		squad = null;
		endTargeting();
	}

	/**
	 * The apply key: the pending squad takes the selection as its targets (as a click does while
	 * it waits for them), then the squad is dropped and targeting ends.
	 */
	public void apply() {
		if (squad != null && isInputEnabled()) {
			state.session.tracker.sendTargetsInput(squad, selection());
		}
		squad = null;
		endTargeting();
	}

	/**
	 * The undo key: the last pending step is dropped: the entry being placed first, else the
	 * pending squad, else targeting.
	 */
	public void undo() {
		if (entry != null) {
			entry = null;
		} else if (squad != null) {
			squad = null;
		} else {
			endTargeting();
		}
	}

	/**
	 * Clears the selection.
	 */
	public void clear() {
		selection().clearSelectionSet();
	}

	/**
	 * The ids of the selected units, in selection order; capped at 32767 like every id list that
	 * an input carries.
	 */
	private long[] selectedIds() {
		SelectionManager selection = selection();
		int count = selection.getSelectedCount();
		long[] ids = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = selection.getUnitAt(i).id;
		}
		return ids;
	}

	/** Queues the input for the match; nothing is queued until the player has an actor. */
	private void submit(TargetedInput input) {
		if (isReady()) {
			state.session.tracker.submitInput(input);
		}
	}

	/** The reset key: targeting, the entry being placed and the squad are dropped, and the selection cleared. */
	public void pausePlayback() {
		cancel();
		clear();
	}

	/**
	 * A control group key: the squad becomes the HUD's squad and its units the selection; null
	 * only drops the squad.
	 */
	public void selectSquad(Squad squad) {
		this.squad = squad;
		if (squad != null) {
			SelectionManager selection = selection();
			selection.clearSelectionSet();
			for (int i = 0; i < squad.pieces.size; i++) {
				selection.selectUnit(squad.getPiece(i), false);
			}
		}
	}

	/** Before the map is hit-tested: units that are gone or no longer seen leave the selection. */
	public void refreshLayout() {
		selection().refreshSelection();
	}

	/**
	 * The build-on-map key (false) switches the map to placing new units; true goes back to plain
	 * selection, where the action panel shows.
	 */
	public void applyVisibility(boolean actions) {
		state.getSettings().setSelectMode(actions ? ToolMode.SELECT : ToolMode.CREATE);
	}

	/**
	 * The select-hosted key: the player's units mounted in the selected hosts become the
	 * selection; without any, the selection stays.
	 */
	public void flushPlayback() {
		SelectionManager selection = selection();
		Actor actor = state.session.getSettings();
		ObjectList riders = new ObjectList(16, true);
		for (int i = 0; i < selection.getSelectedCount(); i++) {
			Piece host = selection.getUnitAt(i);
			if (host.hasMovement || !host.hasMountBay) {
				continue;
			}
			for (int j = 0; j < host.rally.rallyPoints.size; j++) {
				Piece rider = host.rally.getRallyAt(j);
				if (rider.hasMovement && rider.orders.mountState >= 1 && rider.hasValidator && rider.ownership.isOwnedBy(actor)) {
					riders.add(rider);
				}
			}
		}
		if (riders.size > 0) {
			selection.clearSelectionSet();
			for (int i = 0; i < riders.size; i++) {
				selection.selectUnit((Piece) riders.get(i), false);
			}
		}
	}

	/** The ungroup key: the selected units leave their squads. */
	public void startPlayback() {
		LeaveSquadEffect effect = new LeaveSquadEffect();
		effect.targets = selectedIds();
		submit(effect);
	}

	/** The stop key: the selected units drop their orders, targets and jobs. */
	public void resumePlayback() {
		ResetUnitsAction action = new ResetUnitsAction();
		action.targetIds = selectedIds();
		submit(action);
	}

	/** The remove key: the selected units are taken back, refunded where they still can be. */
	public void finishPlayback() {
		ReturnUnitsEffect effect = new ReturnUnitsEffect();
		effect.clusterHandle = selectedIds();
		submit(effect);
	}

	/** The detonate key: the selected units blow up. */
	public void refreshScene() {
		KillUnitsEffect effect = new KillUnitsEffect();
		effect.clusterHandle = selectedIds();
		submit(effect);
	}

	/** The repair key: the selected units are repaired; with andReturn they then go back to where they are now. */
	public void applyLooping(boolean andReturn) {
		SetOwnerAction action = new SetOwnerAction();
		action.targetIds = selectedIds();
		action.owner = andReturn ? FixMode.FIX_RETURN : FixMode.FIX;
		submit(action);
	}

	/** The upgrade key: the selected units that can be upgraded go to the next model of their line. */
	public void invalidateView() {
		UpgradeUnitsEffect effect = new UpgradeUnitsEffect();
		effect.clusterHandle = selectedIds();
		submit(effect);
	}

	/** The drop-flag key: a selected unit that carries a flag drops it, as the goal lets it on death. */
	public void suspendPlayback() {
		RecallUnitsEffect effect = new RecallUnitsEffect();
		effect.clusterHandle = selectedIds();
		submit(effect);
	}
}
