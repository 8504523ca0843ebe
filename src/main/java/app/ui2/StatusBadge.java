package app.ui2;

import app.editor3.MissionSummaryScreen;
import app.editor3.TargetFinder;
import app.graphics.Clock;
import app.model4.AlignedWidget;
import app.ui.state.Visibility;
import widget.Element;

/**
 * Holds one of the end-of-mission buttons of the mission summary and shows it once the player's
 * result is in; until then the button takes no space. Kind 1 is the "show final results" button
 * (the button comes first, its placement second), kind 2 the "exit the mission" button (the
 * placement comes first, the button second).
 */
public final class StatusBadge extends AlignedWidget {
	public final MissionSummaryScreen screen;
	public final Element button;
	public final TargetFinder placement;
	public final int kind;

	public StatusBadge(MissionSummaryScreen screen, Element content, Object first, Object second, int kind) {
		super(content);
		this.screen = screen;
		this.kind = kind;
		if (kind == 1) {
			this.button = (Element) first;
			this.placement = (TargetFinder) second;
		} else {
			this.button = (Element) second;
			this.placement = (TargetFinder) first;
		}
	}

	@Override
	public void update(Clock clock) {
		// The player's entry in the target tracker is there once the player's result is known.
		boolean resultIn = this.placement.findBest(true) != null;
		this.button.setVisibility(resultIn ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
		super.update(clock);
	}
}
