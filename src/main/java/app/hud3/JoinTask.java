/*
 * On toggle off, gathers the player's join choices and submits a join through the session, with a
 * progress label. It finds the player's actor and maps the team slot selection to a visible
 * scenario root. It takes an optional name from the panel, saving it to settings when changed, and
 * a rank from the second slot. These go into a JoinRequest, which is passed to session.join with a
 * TaskRunner bound to this listener.
 */
package app.hud3;

import app.boot.StatePlay;
import actor.Actor;
import actor.ActorRef;
import app.boot.DispatchTask;
import app.client.GameSettings;
import app.daemon.ComponentProvider;
import app.editor3.UnitSelectionPanel;
import app.gameui.Label;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.pulse.JoinRequest;
import app.stats.view.TranslatorView;
import app.task.TaskRunner;
import app.ui8.ImageButton;
import app.ui8.StateListenerAdapter;
import app.util.ArrayUtils;
import game.Scenario;

public final class JoinTask extends StateListenerAdapter {
	public final UnitSelectionPanel screen;
	public final TranslatorView fromSlot;
	public final AlignedWidget button;
	public final ImageButton panel;
	public final TranslatorView toSlot;
	public final DispatchTask[] items;
	public final ComponentProvider listener;

	public JoinTask(UnitSelectionPanel screen, TranslatorView fromSlot, AlignedWidget button, ImageButton panel,
			TranslatorView toSlot, DispatchTask[] items, ComponentProvider listener) {
		super();
		this.screen = screen;
		this.fromSlot = fromSlot;
		this.button = button;
		this.panel = panel;
		this.toSlot = toSlot;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public void onToggleOff() {
		Actor inputActor = ((StatePlay) screen.delegate).session.findViewByAccount();
		int teamIndex = -1;
		// teamIndex stays -1, meaning no spawn portal, when there is no team slot or the actor
		// cannot be placed.
		if (fromSlot != null && screen.canPlaceAt(inputActor))
			teamIndex = fromSlot.getSelectedIndex();

		// The name is taken from the panel only while the button is active; otherwise it is null.
		String colorName = button.isActive() ? panel.getTextString() : null;
		// rank is the index of the button matching the second slot's selection, or 0 when there is
		// no second slot.
		int rank = toSlot != null ? UnitSelectionPanel
				.findNthMatchingButton(screen, items, inputActor, toSlot.getSelectedIndex()).index : 0;

		if (button.isActive()) {
			GameSettings pSettings = (GameSettings) listener.settingsProvider;
			// Settings are written only when the stored name differs, compared null-safely.
			if (!ArrayUtils.equalsNullSafe(pSettings.identify, colorName)) {
				pSettings.identify = colorName;
				pSettings.save();
			}
		}

		Scenario gameMode = ((StatePlay) screen.delegate).session.tracker.currentWorld().scenario;
		ActorRef spawnPortal = null;

		// the selected index counts only visible roots, starting at 1
		if (teamIndex >= 0) {
			// Walks visible roots only; for example, teamIndex 2 gives index 1, skips the first
			// visible root and picks the second. teamIndex 0 starts at -1 and never reaches 0, so
			// no portal is chosen.
			int index = teamIndex - 1;
			for (int i = 0; i < gameMode.roots.list.size; i++) {
				if (gameMode.getRootAt(i).visible) {
					if (index == 0) {
						spawnPortal = gameMode.getRootAt(i);
						break;
					}
					index--;
				}
			}
		}

		// Only description, value and tech carry data in the final request; tech is the chosen
		// root's id, or null when none matched.
		JoinRequest request = new JoinRequest();
		request.tech = null;
		request.name = null;
		request.primaryPicture = null;
		request.description = colorName;
		request.secondaryPicture = null;
		request.value = rank;
		request.tech = spawnPortal != null ? spawnPortal.id : null;
		request.name = null;
		request.primaryPicture = null;

		Label progressLabel = Strings.createLabel("joining[i18n]: joining",
				new StringBuilder(), "...", false);
		// The runner wraps this listener and the progress label and is handed to the session as
		// the join's callback.
		TaskRunner cb = new TaskRunner(this, progressLabel, 28);
		((StatePlay) screen.delegate).session.join(cb, inputActor, request);

	}
}
