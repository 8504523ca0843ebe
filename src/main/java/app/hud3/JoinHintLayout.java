/*
 * Wraps a content layout and, on each update, steers tutorial hint arrows so that at most one
 * points at the next joining step. All arrows are switched off first. When tutor hints are
 * enabled, the first matching case turns one back on: team selector with no pending join, then a
 * team slot while the join button is disabled, then an active toggle, then an enabled join button.
 */
package app.hud3;

import app.boot.StatePlay;
import app.client.GameSettings;
import app.editor3.UnitSelectionPanel;
import app.graphics.Clock;
import app.gui.column.ComponentWrapper;
import app.state.GameRegistry;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.render.SimpleBoxRenderer;
import app.stats.view.TranslatorView;
import app.ui.state.ButtonState;
import app.ui2.JoinButton;
import app.ui8.HintArrow;

public final class JoinHintLayout extends ComponentWrapper {
	public final UnitSelectionPanel screen;
	public final HintArrow selectorHint;
	public final HintArrow secondaryHint;
	public final HintArrow slotHint;
	public final HintArrow toggleHint;
	public final HintArrow joinHint;
	public final TeamSelector teamSelector;
	public final TranslatorView teamSlot;
	public final JoinButton joinButton;
	public final AlignedWidget toggle;

	public JoinHintLayout(UnitSelectionPanel screen, SimpleBoxRenderer context, LinearLayout content,
			HintArrow selectorHint, HintArrow secondaryHint, HintArrow slotHint, HintArrow toggleHint,
			HintArrow joinHint, TeamSelector teamSelector, TranslatorView teamSlot, JoinButton joinButton,
			AlignedWidget toggle) {
		super(context, content, 0);
		this.screen = screen;
		this.selectorHint = selectorHint;
		this.secondaryHint = secondaryHint;
		this.slotHint = slotHint;
		this.toggleHint = toggleHint;
		this.joinHint = joinHint;
		this.teamSelector = teamSelector;
		this.teamSlot = teamSlot;
		this.joinButton = joinButton;
		this.toggle = toggle;
	}

	@Override
	public void update(Clock clock) {
		// The first three arrows may be null and are checked; toggleHint and joinHint are used
		// unchecked, so they must always be supplied.
		if (selectorHint != null) {
			selectorHint.setActive(false);
		}
		if (secondaryHint != null) {
			secondaryHint.setActive(false);
		}
		if (slotHint != null) {
			slotHint.setActive(false);
		}
		toggleHint.setActive(false);
		joinHint.setActive(false);
		// in tutorial mode, point at the next step of joining
		if (((GameSettings) GameRegistry.context.settingsProvider).tutorHints) {
			// selectorHint is activated without a null check, so it must be present whenever
			// teamSelector is; slotHint likewise needs to be present whenever teamSlot is.
			if (teamSelector != null && ((StatePlay) screen.delegate).session.pendingJoin == null) {
				selectorHint.setActive(true);
			} else if (teamSlot != null && joinButton.enabledState == ButtonState.DISABLED) {
				slotHint.setActive(true);
			} else if (toggle.isActive()) {
				toggleHint.setActive(true);
			} else if (joinButton.enabledState == ButtonState.ENABLED) {
				joinHint.setActive(true);
			}
		}
		// The base update runs after the arrows are set for this frame.
		super.update(clock);
	}
}
