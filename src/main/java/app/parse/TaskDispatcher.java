/*
 * Acts as one callback class in place of many small listeners. Each instance carries a kind number
 * fixed at construction and four untyped slots (first, second, third, owner). The listener methods
 * it implements cast those slots back to whatever that kind stored, mostly after switching on
 * kind. Most constructors fill the slots for one purpose, such as the donation label pair, a
 * four-frame texture strip, the mod file naming of the shared instance, a role table of model
 * groups, or a spatial quad tree with reusable query objects. The search methods run against that
 * tree and reuse the query objects stored beside it. The two static writers emit every header or
 * object record before any body or link.
 */
package app.parse;

import app.collect.ItemList;
import app.collect.OrderedStore;

import app.grid.Position;

import app.lobby.DeferredText;

import app.account.AccountScreen;

import app.squad.Squad;

import app.dialog.DirectorySelection;
import app.dialog.FileWindow;
import app.dialog.ArmyDialog;

import app.render.RenderTask;


import java.util.concurrent.Executor;

import app.widget.Selector;
import app.widget.Condition;
import app.widget.ChangeListener;

import app.editor.AbstractFontRenderer;

import app.task.CloseTask;

import app.setup.SetupCallback;
import app.setup.SetupAction;
import app.setup.SetupScreen;

import app.donate.DonationStep;
import app.donate.DonationScreen;

import app.mods.ModEntry;

import app.task.MenuCallback;

import app.editor.EditorCallback;
import app.editor.DocumentListener;

import combat.QuadtreeNode;

import app.session.SessionClient;

import app.model5.Model;

/**
 * Every callback reads its inputs from the four Object slots, so what a constructor stores must
 * match the kind it sets; a mismatch surfaces as a ClassCastException at the first cast in the
 * called method, not at construction.
 */
public final class TaskDispatcher implements ChangeListener,
    logging.MessageSupplier,
    app.event.Callback,
    app.net.EmitterSource,
    DonationStep,
    Condition,
    RenderTask,
    app.action.Step,
    app.callback.Factory,
    app.action2.ConfirmListener,
    SetupAction,
    app.ui8.Callback {

	/**
	 * Holder for the shared instance that getInstance creates on first use; it is public and not
	 * final, so any code can also replace it.
	 */
	public static TaskDispatcher instance;
	/**
	 * Chooses the branch in every method that switches on it; being final, one object keeps the
	 * same behaviour for its whole life.
	 */
	public final int kind;
	/**
	 * The meaning of each slot depends on kind: for kind 25 first is the root QuadtreeNode, for
	 * kind 1 an OrderedStore from unit to group, for kind 20 the leftmost texture frame.
	 */
	public Object first;
	/**
	 * For kind 25 this is the reusable CombatUnit query that both findNearest overloads fill in;
	 * for kind 1 it is the per-role array of groups.
	 */
	public Object second;
	/**
	 * For kind 25 the reusable ActionSlot used by the collect methods; for kind 1 the per-role
	 * array of member models; for kind 21 the text field whose label onApply sets.
	 */
	public Object third;
	/**
	 * For kind 25 the RankedQueue reused by findTarget; for kind 1 the set of models in advanced
	 * roles; in many callbacks the screen or service that the action is run against.
	 */
	public Object owner;
	/** The icon of the map screen's lock button, and the one it shows while pressed (Boxes). */
	public Object normalIcon;
	public Object activeIcon;

	/**
	 * This constructor takes owner as its first argument, unlike the six-argument one below that
	 * takes it fourth, so the argument order must be checked against the signature that is picked.
	 */
	public TaskDispatcher(Object owner, Object first, Object second, Object third, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	// All headers are written before any body.
	public static void writeSnapshot(app.stream.ModelOutput out, app.model.Snapshot snapshot) throws app.error.WriteException {
		// One context is shared by every header and body call so that all codecs resolve against
		// the same snapshot and resolver.
		app.model.WriteContext context = new app.model.WriteContext();
		context.snapshot = snapshot;
		context.resolver = null;
		context.resolver = app.model.Resolvers.DEFAULT;
		// The three counts lead the stream in the same order the later loops use: entries, then
		// links, then records.
		out.writeInt(snapshot.getEntryCount());
		out.writeInt(snapshot.getLinkCount());
		OrderedStore records = snapshot.records;
		out.writeInt(records.list.size);
		// The stream is flushed after the counts and after each header, while the bodies are
		// flushed once at the end.
		out.flush();
		int entryCount = snapshot.getEntryCount();
		// Declared ahead of time but used only by the last body loop, which walks records from 0
		// up to recordBodies.
		int recordIndex = 0;
		for (int i = 0; i < entryCount; i++) {
			app.codec.EntryCodec.INSTANCE.writeHeader(out, context, snapshot.getEntry(i));
			out.flush();
		}
		int linkCount = snapshot.getLinkCount();
		for (int i = 0; i < linkCount; i++) {
			app.codec.LinkCodec.INSTANCE.writeHeader(out, context, snapshot.getLink(i));
			out.flush();
		}
		int recordCount = records.list.size;
		for (int i = 0; i < recordCount; i++) {
			app.codec.RecordCodec.INSTANCE.writeHeader(out, context, snapshot.getRecord(i));
			out.flush();
		}
		int entryBodies = snapshot.getEntryCount();
		for (int i = 0; i < entryBodies; i++) {
			app.codec.EntryCodec.INSTANCE.writeBody(out, context, snapshot.getEntry(i));
		}
		int linkBodies = snapshot.getLinkCount();
		for (int i = 0; i < linkBodies; i++) {
			app.codec.LinkCodec.INSTANCE.writeBody(out, context, snapshot.getLink(i));
		}
		int recordBodies = records.list.size;
		for (; recordIndex < recordBodies; recordIndex++) {
			app.codec.RecordCodec.INSTANCE.writeBody(out, context, snapshot.getRecord(recordIndex));
		}
		out.flush();
	}

	/**
	 * Synchronized so that two threads calling at once still create a single instance; kind 0
	 * falls into the default branch of the int constructor and fills the mod file naming slots.
	 */
	public static synchronized TaskDispatcher getInstance(){
		if(instance == null){
			instance = new TaskDispatcher(0);
		}
		return instance;
	}

	private final void ignore() {}

	private final void skip() {}

	private final void noAction() {}

	/**
	 * Shows a busy indicator titled from the owner's ModSettings, then copies the users into a
	 * list that resolveNext consumes from its end, so for users [a, b, c] the first request is for
	 * c.
	 */
	public void queueUnits(app.ui11.PageFactory popup, app.account.UserId... users) {
		app.action.BusyIndicator busy = app.busy.BusyIndicators.show(((app.config.ModSettings) owner).title, false);
		ItemList pending = new ItemList(users.length, true);
		for (int i = 0; i < users.length; i++) {
			pending.add(users[i]);
		}
		resolveNext(popup, pending, busy);
	}

	@Override
	public void onIdle() {
		int currentKind = kind;
	}

	@Override
	public void execute() {
		// Kind 16 restores a game behind a busy message; every other kind opens the setup popup
		// for the session held in first.
		switch (kind) {
			case 16:
				{
					// The indicator is handed to the RestoreCallback along with this object, so
					// whatever finishes the restore can reach both.
					app.action.BusyIndicator busy = app.text.BusyMessages.showTranslated("restoring[i18n]: restoring", new StringBuilder(), "...", false);
					app.restore.RestoreCallback callback = new app.restore.RestoreCallback(this, busy, 9);
					matches.MatchSettings settings = ((SetupScreen) owner).match.getSettings();
					((app.game.GameLoader) first).restore(callback, settings, false);
					return;
				}
			default:
				{
					// The default branch assumes first is a GameSession; it is stored on the panel
					// before the match is shown from it.
					SetupCallback callback = new SetupCallback(this, 10);
					AbstractFontRenderer type = app.setup.SetupPanel.TYPE;
					app.setup.SetupPanel panel = (app.setup.SetupPanel) icons.Icons.DEFAULT.getIcon(type);
					app.popup.Popup popup = new app.popup.Popup(panel, 3);
					// The close task gets the popup, so closing the panel closes the popup that
					// wraps it.
					panel.closeTask = new CloseTask(popup, 17);
					app.match.MatchInfo match = (panel.session = (app.game.GameSession) first).match;
					panel.matchView.showMatch(match);
					// Option entry 0 starts disabled each time the popup is built.
					panel.optionList.setEntryState(0, app.ui.state.ButtonState.DISABLED);
					// The listener is attached before the popup is opened, so the callback is
					// already in place when the popup appears.
					popup.listener = callback;
					app.ui.Ui.POPUPS.open(popup);
					return;
				}
		}
	}

	@Override
	public void onCancel() {
		// Kind 11 dismisses the settings menu in first with no result, kind 13 does nothing, and
		// any other kind reports a null result to the EditorCallback held in first of the parent
		// dispatcher stored as owner.
		switch (kind) {
			case 11:
				((app.gameui.GameSettingsMenu) first).dismiss(null);
				return;
			case 13:
				break;
			default:
				((EditorCallback) ((TaskDispatcher) owner).first).onResult(null);
				break;
		}
	}

	@Override
	public void subscribe(app.game.Emitter emitter) {
		app.client.ClientHolder holder = ((app.chat.ChatComponent) ((app.chat.ChatScreen) owner).services.injector.component).clientHolder;
		app.chat.EmitterBridge bridge = new app.chat.EmitterBridge(emitter, 0);
		lobby.LobbyEntry entry = (lobby.LobbyEntry) first;
		String text = (String) second;
		connection.Connection connection = (app.transport.SocketConnection) holder.connection;
		// Any exception while building or sending the message is passed to bridge.fail, so the
		// emitter receives a failure instead of the exception reaching the caller.
		try {
			app.io.RequestWriter message = connection.newMessage();
			message.writeByte((byte) 14);
			lobby.LobbyEntry.CODEC.write(message, entry);
			message.writeString(text);
			message.send(new app.replies.ReplyHandler(bridge, 26));
			return;
		} catch (Exception e) {
			bridge.fail(e);
			return;
		}
	}

	@Override
	public void onConfirm() {
		// Kind 13 completes a store purchase of first with the token in second and then refreshes
		// the desktop window frame; other kinds join a session.
		switch (kind) {
			case 13:
				{
					app.inventory.Product product = (app.inventory.Product) first;
					String token = (String) second;
					((app.billing.Store) owner).purchase(product, token);
					((app.platform.DesktopWindow) ((app.core.AppContext) third).window).frame.refresh();
					return;
				}
			default:
				{
					// In the default branch owner is a parent dispatcher whose owner holds the
					// SessionService and whose second and third hold the actor and faction, while
					// this object's own second and third hold the text and user id.
					TaskDispatcher parent = (TaskDispatcher) owner;
					app.session.SessionService service = (app.session.SessionService) parent.owner;
					app.donate.SessionCallback callback = new app.donate.SessionCallback(this, 18);
					String text = (String) second;
					app.account.UserId userId = (app.account.UserId) third;
					service.join(callback, (actor.Actor) parent.second, (faction.Faction) parent.third, userId, text);
					return;
				}
		}
	}

	public void onTextEntered(String text) {
		// Kind 27 joins through the SessionService in owner; any other kind joins through the
		// client of the JoinScreen in owner.
		switch (kind) {
			case 27:
				{
					app.session.SessionService service = (app.session.SessionService) owner;
					session.UserProfile profile = service.context.session.loader.client.getProfile();
					// With no profile loaded the user id stays null and is passed on as null.
					app.account.UserId userId = profile != null ? profile.getId() : null;
					app.core.AppContext context = core.Globals.context;
					// When a global AppContext exists the join is not made here: a kind 26
					// dispatcher with this as owner, the context, the user id and the text is
					// wrapped in a SyncJob and posted to the platform.
					if (context != null) {
						TaskDispatcher next = new TaskDispatcher(this, context, userId, text, 26);
						app.game.GameSession session = service.context.session;
						app.job.SyncJob job = new app.job.SyncJob(context, session, next, 12, (byte) 0);
						app.platform.Platform.get().post(job);
					} else {
						// Without a context the join is sent at once, with the callback, actor and
						// faction taken from this object's slots.
						EditorCallback callback = (EditorCallback) first;
						actor.Actor player = (actor.Actor) second;
						((app.session.SessionService) owner).join(callback, player, (faction.Faction) third, userId, text);
					}
					return;
				}
			default:
				{
					SessionClient client = ((app.session.JoinScreen) owner).client;
					app.flow.JoinCallback callback = new app.flow.JoinCallback(this, 14);
					app.account.UserId userId = client.getLogin().userId;
					actor.Actor player = (actor.Actor) second;
					// A missing actor sends a null definition id in place of the actor's id.
					client.join(callback, userId, player != null ? player.def.id : null, (faction.Faction) third, null, text);
					return;
				}
		}
	}

	@Override
	public void onChanged() {
		switch (kind) {
			// Kind 6 sizes the text panel in third to the width of the entry selected in the
			// selector held in second.
			case 6:
				{
					int selected = ((Selector) second).value;
					text.Entry entry = (text.Entry) ((ItemList) first).get(selected);
					app.layout.TextLayout layout = (app.layout.TextLayout) ((app.widget.TextView) owner).layout;
					int[] bounds = layout.bounds;
					// bounds[0] is cleared before measure writes into it; a measured width of 120
					// gives a preferred width of 130.
					bounds[0] = 0;
					layout.measure(0, 0, entry, bounds);
					int width = bounds[0] + 10;
					((app.text.TextPanel) third).setPreferredWidth(width);
					return;
				}
			case 8:
				{
					// The list index maps straight into AiDifficulty.VALUES, so the list's order
					// must match the enum's.
					game2.AiDifficulty difficulty = game2.AiDifficulty.VALUES[((app.ui8.ListMenu) second).getSelectedIndex()];
					((app.world.WorldConfig) first).difficulty = difficulty;
					app.net.Mode mode = app.net.Modes.DEFAULT;
					app.panel.ScenarioPanel.refresh((app.panel.ScenarioPanel) owner, (game.Scenario) third, mode);
					return;
				}
			// Kind 10 uses the int[] in third as an out value: it receives the cost of the slot
			// that pickSlot returns, or 0 when none is found.
			case 10:
				{
					ArmyDialog dialog = (ArmyDialog) owner;
					actor.Actor player = ((app.army.ArmyView) dialog.view).roster.getPlayer();
					int value = ((app.selector.Spinner) second).getValue();
					app.army.UnitSlot slot = ArmyDialog.pickSlot(dialog, (app.army.UnitSlot[]) first, player, value);
					int[] result = (int[]) third;
					if (slot != null) {
						result[0] = slot.cost;
					} else {
						result[0] = 0;
					}
					return;
				}
			default:
				{
					// Selector entry 0 means custom and yields -1; entry k picks Preset.VALUES[k -
					// 1], so a value of 3 picks preset 2.
					int presetIndex = ((Selector) first).value - 1;
					app.ui8.Slider slider = (app.ui8.Slider) third;
					Selector sizeSelector = (Selector) second;
					Selector climateSelector = (Selector) owner;
					if (presetIndex >= 0) {
						app.preset.Preset preset = app.preset.Preset.VALUES[presetIndex];
						app.ui.state.ButtonState disabled = app.ui.state.ButtonState.DISABLED;
						sizeSelector.setState(disabled);
						sizeSelector.select(preset.size.ordinal());
						slider.setEnabledState(disabled);
						slider.value = preset.size.value;
						climateSelector.setState(disabled);
						app.preset.Climate climate = preset.climate;
						// Climate entry 0 stands for none, so a preset climate with ordinal 1
						// selects entry 2.
						climateSelector.select(climate != null ? climate.ordinal() + 1 : 0);
						// The climate selector's listener is called directly right after its value
						// is set here.
						climateSelector.listener.onChanged();
					} else {
						app.ui.state.ButtonState enabled = app.ui.state.ButtonState.ENABLED;
						sizeSelector.setState(enabled);
						slider.setEnabledState(enabled);
						climateSelector.setState(enabled);
					}
					return;
				}
		}
	}

	/**
	 * Kind 22: the balloon preset list (first) changed. As with the map presets in onChanged, item
	 * 0 is "custom" and leaves the shape list (second), the centring toggle (third) and the tail
	 * list (owner) enabled; a preset fills them from its shape and tail and disables them.
	 */
	@Override
	public void onChange() {
		switch (kind) {
			case 22:
				{
					int presetIndex = ((app.ui8.ListMenu) first).getSelectedIndex() - 1;
					app.ui8.ListMenu shapeMenu = (app.ui8.ListMenu) second;
					app.ui8.SimpleToggle centredToggle = (app.ui8.SimpleToggle) third;
					app.ui8.ListMenu tailMenu = (app.ui8.ListMenu) owner;
					if (presetIndex >= 0) {
						app.caption.CaptionStyle preset = app.caption.CaptionStyle.VALUES[presetIndex];
						app.ui.state.ButtonState disabled = app.ui.state.ButtonState.DISABLED;
						shapeMenu.setEnabledState(disabled);
						shapeMenu.select(preset.shape.ordinal());
						centredToggle.setEnabledState(disabled);
						centredToggle.checked = preset.shape.hasBorder;
						tailMenu.setEnabledState(disabled);
						// Tail slot 0 stands for "none", so preset tails are shifted up by one.
						app.caption.BubbleTail tail = preset.tail;
						tailMenu.select(tail != null ? tail.ordinal() + 1 : 0);
					} else {
						app.ui.state.ButtonState enabled = app.ui.state.ButtonState.ENABLED;
						shapeMenu.setEnabledState(enabled);
						centredToggle.setEnabledState(enabled);
						tailMenu.setEnabledState(enabled);
					}
					return;
				}
			default:
				// Any kind other than 22 throws, naming the class and the kind.
				throw new UnsupportedOperationException(getClass().getName() + ".onChange kind " + kind);
		}
	}

	public void onAccepted() {
		// Uses the user of the network manager's current session, passing it with the menu in
		// first and the two strings in second and third.
		AccountScreen screen = (AccountScreen) owner;
		app.account.UserId userId = ((app.network.NetworkManager) screen.host.services).session.getUser();
		screen.submit((app.gameui.GameSettingsMenu) first, (String) second, userId, (String) third);
	}

	@Override
	public Object provide() {
		// Each slot holds a Provider that is asked again on every call, so each call builds a new
		// WorkRunner from whatever the providers return then.
		Executor executor = (Executor) ((provider.Provider) first).get();
		app.exec.TaskScheduler scheduler = (app.exec.TaskScheduler) ((provider.Provider) second).get();
		app.worker.WorkStore store = (app.worker.WorkStore) ((provider.Provider) third).get();
		app.time.Clock clock = (app.time.Clock) ((provider.Provider) owner).get();
		return new app.worker.WorkRunner(executor, scheduler, store, clock);
	}

	@Override
	public boolean isBlocked() {
		// Reports blocked for every state of the text field other than ENABLED, for example
		// DISABLED.
		return ((app.widget.TextField) third).state != app.ui.state.ButtonState.ENABLED;
	}

	@Override
	public void onApply() {
		DonationScreen screen = (DonationScreen) owner;
		app.view.Handler handler = screen.form.handler;
		// When the form's handler is a DonationHandler, the amount is first copied into its
		// DonationState target before the label is chosen.
		boolean donating = handler instanceof app.donate.DonationHandler;
		app.widget.NumberField amountField = screen.amountField;
		if (donating) {
			app.registry.Binding binding = (app.donate.DonationHandler) handler;
			long donation = amountField.value;
			((app.donate.DonationState) binding.target).amount = donation;
		}
		int amount = amountField.value;
		app.widget.TextField textField = (app.widget.TextField) third;
		// An amount of 0 or less shows the plain "No Donation" text from second; any positive
		// amount shows the styled "Donate" label from first, as set by the kind 21 constructor.
		if (amount > 0) {
			textField.setText((text.markup2.StyledText) first);
			return;
		}
		textField.setText((String) second);
	}

	public app.storage.StoredFile getModFile() {
		// The path is owner + third + "." + second; for the shared instance this is "mod_assets/"
		// + "mod" + "." + the binary name built in the int constructor.
		String path = (String) owner + (String) third + "." + (String) second;
		return app.platform.Platform.get().resolve(path, true);
	}

	/** The same mod file as getModFile, as the user resource that the core assets are read from. */
	public app.vfs.VfsFile resolveSavePath() {
		return app.config.ConfigReport.getApp().getUserResource((String) owner + (String) third + "." + (String) second, true);
	}

	@Override
	public void onSubmit(String text) {
		app.match.MatchInfo match = ((SetupScreen) owner).match;
		app.game.GameLoader loader = (app.game.GameLoader) first;
		// The popup opened for a new session of the loader and the owner's match gets a kind 1
		// SetupCallback that refers back to this object.
		app.popup.Popup.forSession(new app.game.GameSession(loader, match)).listener = new SetupCallback(this, 1);
	}

	public app.model5.Piece findNearest(combat.AttackKind mode, app.model5.Piece origin, app.codec.WeaponSet reach) {
		// The CombatUnit in second is reused by every search, so one search must finish before the
		// next one fills it.
		combat.CombatUnit query = (combat.CombatUnit) second;
		query.speed = query.world.turn;
		query.kind = mode;
		query.target = origin;
		query.sprite = reach;
		app.codec.Vec3i position = origin.placed.position;
		int x = position.xPos;
		query.cooldown = x;
		int y = position.yPos;
		query.damage = y;
		int radius;
		// The search radius comes from the mode: the weapon set's own range, the origin's
		// dimension range, or one of three fixed rule radii; any other mode index throws.
		switch (mode.index) {
			case 0:
				radius = reach.range;
				break;
			case 1:
				radius = app.rules.Ranges.SEARCH_RADIUS;
				break;
			case 2:
				radius = origin.spec.dimRange;
				break;
			case 3:
				radius = app.rules.Ranges.NEARBY_RADIUS;
				break;
			case 4:
				radius = app.rules.Ranges.WIDE_RADIUS;
				break;
			default:
				throw new app.error.NotImplementedException("Find not implemented: " + mode, 0);
		}
		actor.Actor player;
		if (origin.ownership != null) {
			player = origin.ownership.owner;
		} else {
			player = null;
		}
		query.ammo = player;
		query.gear = player != null ? player.renderer : null;
		long range = radius;
		// Storing r² + 1 keeps the limit strict while still admitting a target exactly at the
		// range: a radius of 5 stores 26, and a target at distance² 25 is still inside.
		query.rangeSquared = range * range + 1L;
		// The bounding box is the square x ± r by y ± r; for a piece at (100, 40) with radius 5 it
		// spans 95..105 by 35..45.
		query.minX = x - radius;
		query.maxX = x + radius;
		query.minY = y - radius;
		query.maxY = y + radius;
		query.mover = null;
		// The best result is cleared and its priority set to the lowest int, so any candidate the
		// tree accepts replaces the empty start.
		query.priority = Integer.MIN_VALUE;
		((combat.QuadtreeNode) first).findBest(query);
		return query.mover;
	}

	/**
	 * The area search of a gunner whose weapon set looks all around it: the best target of the
	 * origin within radius of (x, y), scored for the first of the origin's weapon sets that searches
	 * by area. HIT wants a weapon in range; HIT_DODGE (an evasive piece, which moves while it fights)
	 * takes any target that a weapon of the set can hit. No target filter applies here: callers pass
	 * null.
	 */
	public app.model5.Piece findNearest(combat.AttackVariant variant, app.tree.TargetFilter filter, app.model5.Piece origin,
			game.mission.World world, int x, int y, int radius) {
		app.codec.WeaponSet reach = null;
		// The first non-null weapon set with areaSearch wins; later sets are not looked at.
		for (app.codec.WeaponSet set : origin.armament.arms) {
			if (set != null && set.areaSearch) {
				reach = set;
				break;
			}
		}
		// Without such a set the tree is not searched and the query object is left untouched.
		if (reach == null) {
			return null;
		}
		combat.CombatUnit query = (combat.CombatUnit) second;
		query.speed = query.world.turn;
		// HIT_DODGE maps to HIT_REACH and any other variant to HIT.
		query.kind = variant == combat.AttackVariant.HIT_DODGE ? combat.AttackKind.HIT_REACH : combat.AttackKind.HIT;
		query.target = origin;
		query.sprite = reach;
		query.cooldown = x;
		query.damage = y;
		actor.Actor player = origin.ownership != null ? origin.ownership.owner : null;
		query.ammo = player;
		query.gear = player != null ? player.renderer : null;
		long range = radius;
		query.rangeSquared = range * range + 1L;
		query.minX = x - radius;
		query.maxX = x + radius;
		query.minY = y - radius;
		query.maxY = y + radius;
		query.mover = null;
		query.priority = Integer.MIN_VALUE;
		((combat.QuadtreeNode) first).findBest(query);
		return query.mover;
	}

	public app.backend2.ActionDispatcher collectAround(combat.ActionCode filter, int x, int y, int radius) {
		// Reuses the ActionSlot in third; the filter, centre and radius are stored together with
		// the box before the tree is walked.
		combat.ActionSlot query = (combat.ActionSlot) third;
		int extent;
		// A filter with ordinal 2 widens the box by Position.PADDING while the radius stays as
		// given: with radius 100 the box spans x ± (PADDING + 100).
		if (filter.ordinal() != 2) {
			extent = radius;
		} else {
			extent = Position.PADDING + radius;
		}
		query.reset(filter, x, y, radius, x - extent, x + extent, y - extent, y + extent);
		((combat.QuadtreeNode) first).collectMatches(query);
		return query.pool;
	}

	public app.backend2.ActionDispatcher collectInRect(combat.ActionCode filter, int left, int top, int width, int height) {
		// The centre uses integer division and the box edges are inclusive: left 10 with width 4
		// covers 10..13 with its centre at 12.
		int centerX = width / 2 + left;
		int centerY = height / 2 + top;
		((combat.ActionSlot) third).reset(filter, centerX, centerY, Integer.MAX_VALUE, left, width + left - 1, top, height + top - 1);
		combat.QuadtreeNode root = (combat.QuadtreeNode) first;
		combat.ActionSlot query = (combat.ActionSlot) third;
		root.collectMatches(query);
		return query.pool;
	}

	public app.backend2.ActionDispatcher collectNear(combat.ActionCode filter, int x, int y, int radius, app.model5.Piece origin) {
		combat.ActionSlot query = (combat.ActionSlot) third;
		query.reset(filter, x, y, radius, x - radius, x + radius, y - radius, y + radius);
		// Besides the box, the query is given the origin's model, its area and its owner, which
		// stays null for an unowned piece.
		query.effect = origin.model;
		app.arena.Node tile;
		// Flying units get no area, so area-based checks in the query see null for them.
		if (origin.spec.alt != app.codec.Altitude.AIR) {
			tile = query.world.getAreaAtPos(origin.placed.position);
		} else {
			tile = null;
		}
		query.listener = tile;
		query.item = origin.ownership != null ? origin.ownership.owner : null;
		combat.QuadtreeNode root = (combat.QuadtreeNode) first;
		combat.ActionSlot current = (combat.ActionSlot) third;
		root.collectMatches(current);
		return current.pool;
	}

	public ai.scoring.ChainScore getGroup(Model member) {
		// Looks the model up in the store built by the kind 1 constructor, which maps each unit of
		// a group to that group; the cast result is whatever the store holds.
		return (ai.scoring.ChainScore) ((OrderedStore) first).order.get(member);
	}

	public ai.scoring.ChainScore[] getGroups(ai.scoring.UnitKind role) {
		// Returns the groups of that role in descending order of their role score, as built by the
		// kind 1 constructor.
		return ((ai.scoring.ChainScore[][]) second)[role.ordinal()];
	}

	// Best-first search over the quad tree; scores are negated squared distances.
	public app.unit.Unit findTarget(app.tree.TargetFilter filter, actor.Actor requested, app.unit.Unit origin, game.mission.World world, int x, int y, int range) {
		app.terrain.TerrainMap terrain = world.terrain;
		app.unit.Unit found = null;
		actor.Actor player;
		app.terrain.Tile tile = null;
		app.grid.Layer layer = null;
		// The filter decides which player the candidates are checked against, and whether a fixed
		// layer or the tile under the origin takes part; air origins get no tile.
		switch (filter.ordinal()) {
			case 0:
			case 1:
				player = origin.hasOwner ? origin.ownership.owner : null;
				layer = origin.type.layer;
				break;
			case 2:
			case 3:
				layer = app.grid.Layer.LVL;
				player = requested;
				break;
			case 4:
				player = requested;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				if (origin.type.layer != app.grid.Layer.AIR) {
					tile = terrain.tileAt(origin.placed.position);
				}
				player = requested;
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				if (origin.hasOwner) {
					player = origin.ownership.owner;
				} else {
					player = null;
				}
				if (origin.type.layer != app.grid.Layer.AIR) {
					tile = terrain.tileAt(origin.placed.position);
				}
				break;
			default:
				throw new app.error.NotImplementedException("Find not implemented: " + filter, 0);
		}
		long bestScore;
		// The starting bound is -(r² + 1), so with range 10 it is -101 and a candidate at
		// distance² 100 scores -100 and still qualifies.
		if (range != Integer.MAX_VALUE) {
			long reach = range;
			bestScore = -(reach * reach + 1L);
		} else {
			app.log.Log.warn(origin, "Tree: Range was Infinite for \"{0}\".");
			// An unlimited range logs a warning and starts from the lowest int bound instead of
			// squaring it.
			bestScore = Integer.MIN_VALUE;
		}
		// The queue in owner is seeded with the root at score 0; each pass takes the last entry as
		// the next node and stops when the queue is empty or that entry's score can no longer beat
		// the bound.
		app.collect.RankedQueue queue = (app.collect.RankedQueue) owner;
		queue.add((QuadtreeNode) first, 0L);
		ItemList nodes;
		app.collect.LongList scores;
		while (true) {
			nodes = queue.items;
			int nodeCount = nodes.size;
			scores = queue.scores;
			if (nodeCount <= 0 || scores.get(scores.size - 1) <= bestScore) {
				break;
			}
			scores.removeIndex(nodes.size - 1);
			QuadtreeNode node = (QuadtreeNode) nodes.removeIndex(nodes.size - 1);
			// A node with a lower-left child is split and always carries all four children; only
			// leaf nodes carry units.
			if (node.lowerLeft != null) {
				// Each child's score is minus the squared distance from (x, y) to the child's box,
				// which is 0 when the point lies inside it; only children that could still beat
				// the bound are queued.
				long dx = app.math.MathUtil.max(node.lowerLeft.minX - x, 0, x - node.lowerLeft.maxX);
				long dy = app.math.MathUtil.max(node.lowerLeft.minY - y, 0, y - node.lowerLeft.maxY);
				long score = -(dy * dy + dx * dx);
				if (score > bestScore) {
					queue.add(node.lowerLeft, score);
				}
				dx = app.math.MathUtil.max(node.lowerRight.minX - x, 0, x - node.lowerRight.maxX);
				dy = app.math.MathUtil.max(node.lowerRight.minY - y, 0, y - node.lowerRight.maxY);
				score = -(dy * dy + dx * dx);
				if (score > bestScore) {
					queue.add(node.lowerRight, score);
				}
				dx = app.math.MathUtil.max(node.upperLeft.minX - x, 0, x - node.upperLeft.maxX);
				dy = app.math.MathUtil.max(node.upperLeft.minY - y, 0, y - node.upperLeft.maxY);
				score = -(dy * dy + dx * dx);
				if (score > bestScore) {
					queue.add(node.upperLeft, score);
				}
				dx = app.math.MathUtil.max(node.upperRight.minX - x, 0, x - node.upperRight.maxX);
				dy = app.math.MathUtil.max(node.upperRight.minY - y, 0, y - node.upperRight.maxY);
				score = -(dy * dy + dx * dx);
				if (score > bestScore) {
					queue.add(node.upperRight, score);
				}
			} else if (node.items != null) {
				for (int index = 0; index < node.size; index++) {
					app.model5.Piece candidate = node.items[index];
					Position position = candidate.location.position;
					long previous;
					// Candidates on a level at or above LEVEL_COUNT are skipped and leave the
					// bound unchanged.
					if (position.z < app.grid.Layer.LEVEL_COUNT) {
						previous = bestScore;
						long dx = position.x - x;
						long dy = position.y - y;
						// The candidate's score is written into the bound on trial and restored
						// below unless the candidate matches.
						bestScore = -(dy * dy + dx * dx);
						if (bestScore > previous) {
							boolean matches;
							switch (filter.ordinal()) {
								case 0:
									matches = candidate.type.layer == layer && candidate.active && candidate.alive && candidate.hasOwner && candidate.owner.isAlliedWith(player);
									break;
								case 1:
									matches = candidate.type.layer == layer && candidate.active && candidate.alive && candidate.hasOwner && candidate.owner.isAlliedWith(player)
											&& (!candidate.hasClaimer || !candidate.claimer.isActive() || !candidate.claimer.isAlliedWith(origin.ownership.owner));
									break;
								case 2:
									matches = candidate.active && candidate.alive && candidate.hasOwner && candidate.owner.isAlliedWith(player);
									break;
								case 3:
									matches = !candidate.active && candidate.alive && candidate.hasOwner && candidate.owner.isAlliedWith(player);
									break;
								case 4:
									// Kind 4 wants a capturable, owned piece on level 0 whose
									// owner is not an enemy of the player and that is not already
									// among the world's claims.
									matches = candidate.location.position.z == 0 && candidate.hasOwner && candidate.spec.capturable && !candidate.owner.isEnemyOf(player) && !world.state.claims.contains(candidate);
									break;
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
								case 15:
									matches = filter.accepts(world, origin, tile, candidate);
									break;
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 16:
									matches = filter.accepts(world, origin, tile, candidate) && candidate.hasOwner && candidate.owner.isEnemyOf(player);
									break;
								default:
									throw new app.error.NotImplementedException("Find not implemented: " + filter, 0);
							}
							if (matches) {
								// Keep the closer score as the new bound.
								found = candidate;
								continue;
							}
						}
					} else {
						previous = bestScore;
					}
					bestScore = previous;
				}
			}
		}
		// The queue is emptied before returning, so the next call starts from an empty queue.
		nodes.clear();
		scores.size = 0;
		return found;
	}

	/**
	 * The piece that takes what lies at (x, y) (kind RAG: a dropped flag): the nearest active, live
	 * piece below the level count within range whose owner is an enemy of owner; null when none is
	 * in range, so the thing stays where it lies.
	 */
	public app.model5.Piece placePiece(combat.LayerKind kind, actor.Actor owner, app.unit.Unit origin, game.mission.World world, int x, int y, int range) {
		if (kind != combat.LayerKind.RAG) {
			throw new app.error.NotImplementedException("Place not implemented: " + kind, 0);
		}
		// Squared bound, as in findTarget: a piece exactly at the range still counts.
		long bound = (long) range * range;
		app.model5.Piece found = null;
		// A plain stack gives a depth-first walk; nodes are pruned by the bound instead of being
		// visited in score order.
		java.util.ArrayDeque<QuadtreeNode> nodes = new java.util.ArrayDeque<QuadtreeNode>();
		nodes.push((QuadtreeNode) first);
		while (!nodes.isEmpty()) {
			QuadtreeNode node = nodes.pop();
			// A box further away than the best piece so far holds no closer one.
			long dx = app.math.MathUtil.max(node.minX - x, 0, x - node.maxX);
			long dy = app.math.MathUtil.max(node.minY - y, 0, y - node.maxY);
			// Pruning compares the squared distance to the node's box with the current bound.
			if (dx * dx + dy * dy > bound) {
				continue;
			}
			if (node.lowerLeft != null) {
				nodes.push(node.lowerLeft);
				nodes.push(node.lowerRight);
				nodes.push(node.upperLeft);
				nodes.push(node.upperRight);
			} else if (node.items != null) {
				for (int index = 0; index < node.size; index++) {
					app.model5.Piece candidate = node.items[index];
					Position position = candidate.location.position;
					long cx = position.x - x;
					long cy = position.y - y;
					long distance = cx * cx + cy * cy;
					if (position.z < app.grid.Layer.LEVEL_COUNT && distance <= bound && candidate != origin
							&& candidate.active && candidate.alive && candidate.hasOwner && candidate.owner.isEnemyOf(owner)) {
						found = candidate;
						// Each match tightens the bound: with range 8 it starts at 64, and a piece
						// offset by (3, 4) lowers it to 25, so only closer pieces can follow.
						bound = distance;
					}
				}
			}
		}
		return found;
	}

	/** Whether this level counts units of the type among the targets that the map's overlay marks. */
	public boolean includes(app.unit.UnitType type) {
		return !type.excluded;
	}

	@Override
	public void onOptionSelected(int option) {
		// Kind 28 sends the join order, kind 18 opens a source or a document, and any other kind
		// builds a mod pack when option 0 is chosen.
		switch (kind) {
			case 28:
				{
					// The LAN game's join (MultiplayerSession.connect): OK sends the join order
					// for the chosen actor; Cancel ends the join unmade.
					app.async.ResultCallback callback = (app.async.ResultCallback) first;
					app.server.ClientConnection connection = ((app.server.MultiplayerSession) owner).game;
					if (option == 0) {
						actor.Actor ref = (actor.Actor) second;
						connection.submitOrder(callback, connection.getState().key, ref != null ? ref.def.id : null, (pulse.Pulse) third, null, null);
					} else {
						callback.onFailure(new app.error.FatalError("Cancelled[i18n]: Cancelled.", null, 0));
					}
					return;
				}
			case 18:
				{
					MenuCallback callback = (MenuCallback) third;
					app.core.AppContext context = (app.core.AppContext) first;
					if (option == 0) {
						app.util.Helpers.openSource(context, ((markup.TextBuilder) second).source.location.path, callback);
					} else if (option == 1) {
						markup.TextBuilder document = ((app.platform.DocumentStore) context.documents).open((app.docref.DocumentRef) owner);
						DocumentListener listener = ((app.editor7.MapValidatedBundle) ((ModEntry) callback.entry).pane.session.state).listener;
						if (listener != null) {
							listener.onDocumentOpened(document);
						}
					}
					return;
				}
			default:
				if (option == 0) {
					// The folder that holds the file in first is used as the build target when it
					// contains a bundle.config.
					app.storage.StoredFile folder = (app.storage.StoredFile) first;
					if (folder != null) {
						folder = folder.parent();
						try {
							if (!folder.child("bundle.config").exists()) {
								folder = null;
							}
						} catch (Exception e) {
							// A failure while checking for the file is logged and treated like a
							// missing file.
							app.log.Log.error("Error checking if file exists.", e);
							folder = null;
						}
					}
					// Without a folder, the stored "pack-build" preference is used, with the
					// resolved "mod/" path as its default.
					app.storage.StoredFile target = folder == null ? ((app.platform.Storage) core.Globals.context.storage).preferences.getFile("pack-build", app.platform.Platform.get().resolve("mod/", true)) : folder;
					app.packs.PackBuilder.build(new MenuCallback(this, 27), target, false);
				}
				return;
		}
	}

	public Model[] getMembers(ai.scoring.UnitKind role) {
		// Returns the members of every group for that role, in the same order as the role's
		// groups.
		return ((Model[][]) third)[role.ordinal()];
	}

	public boolean isAssignable(Model type) {
		// A model counts when it is not hidden and belongs to a group of an advanced role, as
		// gathered by the kind 1 constructor.
		return !type.hidden && ((app.collect.ObjectHashSet) owner).contains(type);
	}

	public void resolveNext(app.ui11.PageFactory popup, ItemList pending, app.action.BusyIndicator busy) {
		int remaining = pending.size;
		// An empty list finishes the busy indicator; that is the end of the chain.
		if (remaining <= 0) {
			busy.finish();
			return;
		}
		remaining--;
		// Takes the last user; the shortened list and the indicator go into the ResolveCallback so
		// the rest of the list travels with it.
		app.account.UserId user = (app.account.UserId) pending.removeIndex(remaining);
		((app.network.NetworkManager) ((app.core.AppContext) second).services).loggerManager.sessionFor((app.account.UserId) third).requestSync(new app.lobby.ResolveCallback(this, popup, user, pending, busy), user);
	}

	/**
	 * The boolean is never read; it only tells this signature apart from the owner-first
	 * five-argument constructor.
	 */
	public TaskDispatcher(Object first, Object second, Object third, Object owner, int kind, boolean reordered) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
		this.owner = owner;
	}

	/**
	 * Takes second as a String, which is stored after third.
	 */
	public TaskDispatcher(Object owner, Object first, Object third, String second, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.first = first;
		this.third = third;
		this.second = second;
	}

	@Override
	public String get() {
		// Builds a diagnostic line listing each troop as troop@position, joined by ", ": two
		// troops give "a@p1, b@p2".
		String troops = "";
		int index = 0;
		Squad squad;
		while (true) {
			squad = (Squad) first;
			if (index >= squad.getTroopCount()) {
				break;
			}
			app.unit.Unit troop = squad.getTroop(index, (game.mission.World) second);
			if (troops.length() > 0) {
				troops = troops.concat(", ");
			}
			troops = troops + troop + "@" + troop.placed.position;
			index++;
		}
		// The count is read again after the loop and boxed for formatting, beside the position in
		// third and the tile in owner.
		Integer troopCount = squad.getTroopCount();
		Object[] args = {(Position) third, (app.terrain.Tile) owner, troopCount, troops};
		return app.ui13.GameBase.formatIn(locale.AppLocale.getCurrent(), "unit place ({0}) or squad area ({1}) bad for squad with {2} troops ({3})", args);
	}

	public TaskDispatcher(app.dialog.DirectoryWindow directoryWindow){
		// Only second is set; first, third and owner stay null.
		kind = 4;
		second = directoryWindow;
	}

	public TaskDispatcher(app.texture.TextureSource texture, app.dialog.DirectoryWindow directoryWindow) {
		kind = 5;
		owner = texture;
		second = directoryWindow;
	}

	// Splits the texture into four equal columns.
	public TaskDispatcher(app.texture.TextureSource texture) {
		kind = 20;
		app.bitmap.Bitmap image = (app.bitmap.Bitmap) texture;
		// The integer division drops any remainder: a width of 130 gives frames 32 wide and leaves
		// the last 2 columns unused.
		int frameWidth = image.width / 4;
		int height;
		// The frames run left to right as first, second, third and owner, each the full height of
		// the image.
		first = new regions.TextureRegion(0, 0, frameWidth, height = image.height, texture);
		second = new regions.TextureRegion(frameWidth, 0, frameWidth, height, texture);
		third = new regions.TextureRegion(frameWidth * 2, 0, frameWidth, height, texture);
		owner = new regions.TextureRegion(frameWidth * 3, 0, frameWidth, height, texture);
	}

	public TaskDispatcher(int num) {
		kind = num;
		// Kind 19 leaves every slot null; every other kind fills the four slots that getModFile
		// and resolveSavePath read.
		switch (num) {
			case 19:
				return;
			default:
				{
					// The binary name is the platform name with "x" appended; it becomes both the
					// signature's name and the file extension.
					String binaryName = app.config.ConfigReport.getApp().getPlatformName() + "x";
					first = app.asset.Signature2.fromAscii(4, "binary", binaryName, binaryName);
					second = binaryName;
					third = "mod";
					owner = "mod_assets/";
					return;
				}
		}
	}

	public TaskDispatcher(game.Scenario catalog) {
		kind = 1;

		// Collects one group for each type that no other type upgrades from.
		ItemList tempRes = new ItemList(catalog.count(), true);

		// The store maps every unit of every kept group to its group, so getGroup can find the
		// group of a member.
		first = new OrderedStore(catalog.count());
		OrderedStore template = (OrderedStore) first;

		int typeCount = catalog.count();
		for (int index = 0; index < typeCount; index++) {
			Model res = catalog.get(index);
			int count = catalog.count();
			// Types that another type upgrades from get no group of their own.
			boolean upgraded = false;
			for (int other = 0; other < count; other++) {
				Model group = catalog.get(other);
				// A type is skipped when some generated type with a build base names it as that
				// base and is not standalone.
				if (group.isGen && group.buildInfo.hasBase() && res.equals(group.buildInfo.modBase) && !group.buildInfo.standalone) {
					upgraded = true;
					break;
				}
			}
			if (!upgraded) {
				ai.scoring.ChainScore loaded = new ai.scoring.ChainScore(res, catalog);
				tempRes.add(loaded);
				for (int i2 = 0; i2 < loaded.size(); i2 = i2 + 1) {
					template.put(loaded.unitAt(i2), loaded);
				}
			}
		}

		ai.scoring.UnitKind[] resTypes = ai.scoring.UnitKind.ALL;

		second = new ai.scoring.ChainScore[resTypes.length][];
		third = new Model[resTypes.length][];

		ItemList resources = new ItemList(tempRes.size, true);

		// For each role, only groups with a positive score for that role take part, and their
		// sizes are summed to size the member array.
		for (int resType = 0; resType < ai.scoring.UnitKind.ALL.length; resType = resType + 1) {
			ai.scoring.UnitKind role = ai.scoring.UnitKind.ALL[resType];

			int resArrayLength = 0;

			for(int i = 0; i < tempRes.size; i++){
				ai.scoring.ChainScore group = (ai.scoring.ChainScore) tempRes.get(i);

				if (group.scores[role.ordinal()] > 0) {
					resources.add(group);
				    resArrayLength += group.size();
				}
			}

			ai.scoring.ChainScore[] grouped = new ai.scoring.ChainScore[resources.size];
			Model[] grouped_list = new Model[resArrayLength];

			int index = 0;
			int index2 = 0;

			// Order the groups by descending score for this role.
			for(; resources.size > 0;){
				// Each pass picks the group with the highest score; a strict greater-than keeps
				// the first of equal scores, and the picked group is removed so the list is empty
				// again before the next role.
				int maxv = Integer.MIN_VALUE;
				ai.scoring.ChainScore maxti = null;

				for (int i = 0; i < resources.size; i++) {
					int val = ((ai.scoring.ChainScore) resources.get(i)).scoreFor(role, false);
					if (val > maxv) {
						maxti = (ai.scoring.ChainScore) resources.get(i);
						maxv = val;
					}
				}

				grouped[index] = maxti;
				index = index + 1;

				// The members are copied in the same order as their groups, so members of a
				// stronger group come first.
				for (int i = 0; i < maxti.size(); i = i + 1) {
					grouped_list[index2] = maxti.unitAt(i);
					index2 = index2 + 1;
				}

				resources.removeValue(maxti, false);
			}

			((ai.scoring.ChainScore[][])second)[role.ordinal()] = grouped;
			((Model[][])third)[role.ordinal()] = grouped_list;
		}

		// Gathers the members of every advanced role into the set that isAssignable checks.
		owner = new app.collect.ObjectHashSet(100);

		for (int resType = 0; resType < ai.scoring.UnitKind.ALL.length; resType++) {
			ai.scoring.UnitKind resType2 = ai.scoring.UnitKind.ALL[resType];
			if (resType2.advanced) {
				Model[] resTypeList = ((Model[][])third)[resType2.ordinal()];

				for (int i2 = 0; i2 < resTypeList.length; i2++) {
					((app.collect.ObjectHashSet) owner).add(resTypeList[i2]);
				}
			}
		}

		// The kind 22 message is passed to the logger as an argument, to be turned into text when
		// the entry is formatted.
		DeferredText message = new DeferredText(this, 22);
		logging.Logger logger = app.log.Log.logger();
		logger.logWithArg(logging.LogLevel.T, "Model Assignments: {0}", message);
   }

	// The root node covers the whole map, scaled by 1024.
	public TaskDispatcher(game.GameState battle, app.arena.MapGrid terrain, int width, int height) {
		kind = 25;
		second = new combat.CombatUnit(battle, terrain);
		third = new combat.ActionSlot(terrain);
		// The queue that findTarget reuses for its node search.
		owner = new app.collect.RankedQueue(1, false, false);
		app.backend2.ActionDispatcher results = new app.backend2.ActionDispatcher(13);
		combat.QuadtreeNode root = new combat.QuadtreeNode(results);
		first = root;
		root.minX = 0;
		root.minY = 0;
		// Shifting by 10 multiplies by 1024: a 64-wide map gets a root that ends at x 65536.
		root.maxX = width << 10;
		root.maxY = height << 10;
	}

    public TaskDispatcher(DonationScreen coinSelection, app.widget.TextField textField) {
		kind = 21;
		owner = coinSelection;
		third = textField;
		// The styled "Donate" label and the plain "No Donation" text are built once here and
		// chosen between in onApply.
		first = app.ui.Ui.label(app.ui.Ui.translate("Donate[i18n]: Donate"));
		second = app.ui.Ui.translate("NoDonation[i18n]: No Donation");
	}

	/**
	 * Writes an asset part as PartReader reads it: the counts of graphics, sounds and cursors, each
	 * object in that order, then the links of each object in the same order.
	 */
	public static void writeSquadData(app.io.TaggedWriter writer, game.assets.AssetBank assets) throws app.error.IoError {
		// The cursor count is read once, while the graphic and sound counts are read again by each
		// loop and must not change during the write.
		int cursorCount = assets.cursors.getCount();
		writer.writeInt(assets.gfxCount());
		writer.writeInt(assets.sfxCount());
		writer.writeInt(cursorCount);
		for (int i = 0; i < assets.gfxCount(); i++) {
			game.sfx.GfxSprite.SPRITE_CACHE.write(writer, assets.getGfx(i));
		}
		for (int i = 0; i < assets.sfxCount(); i++) {
			game.sfx.GroupSfx.FACTORY.write(writer, assets.getSfx(i));
		}
		for (int i = 0; i < cursorCount; i++) {
			game.sfx.BitmapCursor.FRAME_CACHE.write(writer, assets.getCursor(i));
		}
		for (int i = 0; i < assets.gfxCount(); i++) {
			game.sfx.GfxSprite.SPRITE_CACHE.writeInto(writer, assets.getGfx(i));
		}
		for (int i = 0; i < assets.sfxCount(); i++) {
			game.sfx.GroupSfx.FACTORY.writeInto(writer, assets.getSfx(i));
		}
		for (int i = 0; i < cursorCount; i++) {
			game.sfx.BitmapCursor.FRAME_CACHE.writeInto(writer, assets.getCursor(i));
		}
	}

	public TaskDispatcher(FileWindow window, DirectorySelection directorySelectionRunnable) {
		// Only the window is kept; the directory selection argument is not stored and the other
		// slots are set to null.
		kind = 3;
		owner = window;
		first = null;
		third = null;
		second = null;
	}
}
