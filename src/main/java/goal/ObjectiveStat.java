/*
 * HUD objective line shared by several goal types. Each constructor fixes kind and the concrete
 * holder type, and layout and getRawText cast holder according to kind. layout sets the selected
 * flag or the numeric state from the goal's current data. getRawText formats kinds 4, 2 and 1 and
 * falls back to the superclass text for the rest.
 */
package goal;

import actor.Actor;
import app.model5.Piece;
import text.markup.MarkupFormatter;
import ui.text.TextItem;

public final class ObjectiveStat extends TextItem {
	public final Object holder;
	public final Actor unit;
	/**
	 * 0 battle royale, 1 piece capture, 2 capture the flag, 3 escort, 4 king of the hill, 5
	 * rescue.
	 */
	public final int kind;

	public ObjectiveStat(CaptureTheFlagGoal holder, int n, Actor unit) {
		super(n, "CaptureFlagsXETC[i18n]: Capture Flags: {0}.", false);
		this.kind = 2;
		this.holder = holder;
		this.unit = unit;
	}

	public ObjectiveStat(Actor unit, Piece owner) {
		super(1, "CaptureXETC[i18n]: Capture: {0}.", false);
		this.kind = 1;
		this.unit = unit;
		holder = owner;
	}

	public ObjectiveStat(GoalKingOfTheHill holder, Actor unit) {
		super(1, "CaptureAndHoldXETC[i18n]: Capture & Hold: {0}.", false);
		this.kind = 4;
		this.holder = holder;
		this.unit = unit;
	}

	public ObjectiveStat(GoalEscort holder, Actor unit) {
		super(1, "GuideTheConvoyToTargetETC[i18n]: Guide the Convoy to Target.", false);
		this.kind = 3;
		this.holder = holder;
		this.unit = unit;
	}

	public ObjectiveStat(RescueGoal holder, Actor unit) {
		super(1, "PreventRescueETC[i18n]: Prevent Rescue.", true);
		this.kind = 5;
		this.holder = holder;
		this.unit = unit;
	}

	public ObjectiveStat(BattleRoyaleGoal holder, Actor unit) {
		super(1, "LastManStandingETC[i18n]: Last Man Standing.", false);
		this.kind = 0;
		this.holder = holder;
		this.unit = unit;
	}

	@Override
	public final void layout() {
		Object holder = this.holder;
		Actor unit = this.unit;
		boolean ge;
		switch (kind) {
			case 0:
				// The scheduler stage is checked only after the owner tracker reports over; until
				// then the state is reset to 0.
				ge = ((BattleRoyaleGoal) holder).world.state.owner.isOver();
				if (ge) {
					setSelected(((BattleRoyaleGoal) holder).scheduler.findEntry(unit).stage == 1);
				} else {
					setState(0);
				}
				break;
			// Reached by kind 5; for a rescue goal, a stage above 1 counts as selected.
			default:
				ge = ((RescueGoal) holder).world.state.owner.isOver();
				if (ge) {
					setSelected(((RescueGoal) holder).scheduler.findEntry(unit).stage > 1);
				} else {
					setState(0);
				}
				break;
			case 4:
				ge = unit.hasGroup();
				GoalKingOfTheHill foo = (GoalKingOfTheHill) holder;
				// Held time is compared against duration divided by 1000, so both are assumed to
				// be in the same scaled units.
				setSelected((ge ? foo.otherTimes.rankOf(unit.group) : foo.ownerTimes.rankOf(unit)) >= foo.duration / 1000);
				break;
			case 3:
				boolean state = ((GoalEscort) holder).world.state.owner.isOver();
				if (state) {
					setSelected(((Goal) holder).scheduler.findEntry(unit).stage == 1);
				} else {
					setState(0);
				}
				break;
			case 2:
				ge = unit.hasGroup();
				CaptureTheFlagGoal goal = (CaptureTheFlagGoal) holder;
				// The state holds the flag count for the group or the unit, and getRawText reads
				// it back.
				setState(ge ? goal.droppedFlags.rankOf(unit.group) : goal.carriedFlags.rankOf(unit));
				break;
			case 1:
				// Grouped units are tested through the region's group check, single units through
				// the unit check.
				setSelected(unit.hasGroup() ? ((Piece) holder).region.leftTop(unit.group) : ((Piece) holder).region.fillXTop(unit));
				break;
		}
	}

	@Override
	public String getRawText() {
		Object holder = this.holder;
		Piece   u;
		switch (kind) {
			default:
				return super.getRawText();
			case 4:
				return MarkupFormatter.tint(0xFFFFFFFF, ((GoalKingOfTheHill) holder).hill.toString());
			case 2:
				StringBuilder    str;
				int    x;
				str = new StringBuilder();
				x = state;
				// Capped at maxWidth; for example, state 5 with maxWidth 3 shows 3/3.
				x = Math.min(x, maxWidth);
				str.append(x).append("/").append(maxWidth);
				return MarkupFormatter.tint(0xFFFFFFFF, str.toString());
			case 1:
				u = (Piece) holder;
				String name = u.getName();
				// Falls back to the model's label when the piece has no name.
				return MarkupFormatter.tint(0xFFFFFFFF, name == null ? u.model.getLabel(true) : name);
		}
	}
}
