package com.android.billingclient.api;

import app.color.BlendFilter;
import app.color.ColorUtils;
import app.ui3.ImageCallback;
import app.vfs.VfsFile;
import ui.panel.Repaintable;

/**
 * Small app objects that the app's shrinker merged under this name. Most are pairs that the code
 * that receives them reads through b and c_2; the kind (a) tells the roles apart:
 * <ul>
 * <li>with a kind first, (kind, b, c_2, false): 0, 4, 8, 10, 13, 14, 18, 21, 24, 25;
 * <li>with a kind last, (c_2, b, kind): 5, 7, 9, 11, 26, 27, 28, 29;
 * <li>a kind alone (23), whose b and c_2 its owner sets;
 * <li>a menu entry, (label: b, action: c_2), kind -1.
 * </ul>
 * Kind 0 is the client of a New Game screen: the game's starter (b) and what it is set up for (c_2).
 * Kind 4 is the starter of the Template Setup popup (b: the popup, c_2: the event's callback); the
 * request that would save the set-up game as the event's template is not in the code.
 * Kind 25 is a blend filter that maps the source colour through c_2 and blends it with b; kind
 * 24 hands a chosen file on to the image callback in b (c_2: the format asked for); a menu entry
 * runs its action. Kinds 26 and 27 hold a game session (b) that a link opens once its version is
 * checked (c_2: the callback that fetched it); repaint opens it. Kind 28 reads the mail store's
 * (c_2) page of a topic's messages, newest first, for the callback b. The HUD's charge bar holds the
 * play screen's SwapHost (c_2) and reads the selected unit through it (t, u, v). Kind 29 holds the
 * minimap's panel (c_2) for the minimap and its toggle.
 */
public final class d implements BlendFilter, ImageCallback, Runnable, Repaintable, app.ui2.VisibilityListener, app.callbacks.TextListener, app.ui2.Updatable, app.io.Callback {

	public final int a;
	public Object b;
	public Object c_2;

	public d(int kind) {
		this.a = kind;
	}

	public d(int kind, Object b, Object c_2, boolean unused) {
		this.a = kind;
		this.b = b;
		this.c_2 = c_2;
	}

	public d(Object c_2, Object b, int kind) {
		this.a = kind;
		this.b = b;
		this.c_2 = c_2;
	}

	public d(String label, Runnable action) {
		this.a = -1;
		this.b = label;
		this.c_2 = action;
	}

	/**
	 * The HUD's charge bar (c_2: the play screen's SwapHost; TimerView draws it): whether it shows,
	 * that is whether the selected unit runs on a charge.
	 */
	public boolean t() {
		app.model5.Piece unit = ((app.editor3.SwapHost) c_2).selectedUnit();
		return unit != null && unit.hasAmmo;
	}

	/** The selected unit's charge, as a share of its limit; none without a charge. */
	public float u() {
		app.model5.Piece unit = ((app.editor3.SwapHost) c_2).selectedUnit();
		return unit != null && unit.hasAmmo ? unit.charge.getPercent() / 100f : 0f;
	}

	/**
	 * The charge that the armed map action takes from the selected unit (a jump its relay usage, a
	 * bomb its react usage), as a share of the same limit; none for other actions.
	 */
	public float v() {
		app.editor3.SwapHost host = (app.editor3.SwapHost) c_2;
		app.model5.Piece unit = host.selectedUnit();
		if (unit == null || !unit.hasAmmo) {
			return 0f;
		}
		app.map.MapAction action = host.state.getSettings().selectionState.currentAction;
		int usage;
		if (action == app.map.MapAction.JUMP_UNIT && unit.hasResource) {
			usage = unit.resource.jmpRelayUsage;
		} else if (action == app.map.MapAction.BOMB && unit.hasValidator) {
			usage = unit.validator.bmbReactUsage;
		} else {
			return 0f;
		}
		int limit = unit.ammo.type.limit;
		return limit > 0 ? (float) usage / limit : 0f;
	}

	/** Kind 25: the source colour mapped through c_2, then blended by b over the target colour. */
	public int r(int source, int target) {
		return ((BlendFilter) b).blend(((ColorUtils) c_2).mapPixel(source), target);
	}

	@Override
	public int blend(int source, int target) {
		return r(source, target);
	}

	/** Kind 24: the chosen file goes to the callback. */
	@Override
	public void onResult(byte[] data, VfsFile file) {
		((ImageCallback) b).onResult(data, file);
	}

	@Override
	public void onFailure(Exception e) {
		((ImageCallback) b).onFailure(e);
	}

	/** Kind 28: the reply to a page of a topic's messages: their count, then each message. */
	@Override
	public void run(app.io.FlowControlReader reply) {
		app.async.Callback callback = (app.async.Callback) b;
		if (!reply.readBoolean()) {
			callback.fail((Exception) app.error.LevelError.CODEC.readValue(reply));
			return;
		}
		long count = reply.readLong();
		app.ids.EntryStore page = new app.ids.EntryStore(count);
		for (long i = 0; i < count; i++) {
			page.add((topic.Topic) topic.Topic.TOPIC_KEY.readValue(reply));
		}
		// the topic's manager takes them on the app's main thread
		com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.succeed(page));
	}

	/** A menu entry: runs its action. */
	@Override
	public void run() {
		((Runnable) c_2).run();
	}

	/**
	 * Kind 9, the language trial toggle of the settings panel (b: the game settings): machine
	 * translations are shown while it is on; a change is applied and saved.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		app.client.GameSettings settings = (app.client.GameSettings) b;
		if (visible != settings.languageI18na) {
			settings.languageI18na = visible;
			app.i18n.ActiveBundle.enabled = visible;
			settings.save();
		}
	}

	/** Kind 11, the language popup's list (b: the popup): a language was chosen, so the popup closes. */
	@Override
	public void update() {
		((app.menu2.PopupWidget) b).refreshState();
	}

	/** Kinds 26 and 27: the version check passed, so the session in b is opened. */
	@Override
	public void repaint() {
		new app.state.GameTask(this, a == 26 ? 1 : 2).run3();
	}

	/** Kind 7, a game chat's listener on the chat panel (c_2) for its channel (b): text goes to the channel. */
	@Override
	public void onText(String text) {
		((app.chat.ChatChannel) b).sendMessage(text);
	}

	/** Kind 7: notes go out as notices, everything else as chat messages. */
	@Override
	public void onResult(model.value.MessageKind kind, String text) {
		if (kind == model.value.MessageKind.NOTE || kind == model.value.MessageKind.NOTE_HIGH) {
			((app.chat.ChatChannel) b).sendNotice(text);
		} else {
			((app.chat.ChatChannel) b).sendMessage(text);
		}
	}

	/** Kind 7: the panel's title shows the count of pending messages, an ellipsis for none. */
	@Override
	public void onCode(int count) {
		app.ui2.ChatPanel panel = (app.ui2.ChatPanel) c_2;
		if (count != panel.selectedIndex) {
			panel.selectedIndex = count;
			panel.titleLabel.setText(count == 0 ? "\u2026" : String.valueOf(count));
		}
	}
}
