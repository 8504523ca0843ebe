/*
 * A single HUD text line with three variants, picked by constructor and stored in kind. layout
 * reads the current goal or unit state into value, or into the shared string array, and clears
 * cachedKey only when something changed, so the text is rebuilt only then. getRawText formats
 * value for the variant, tinting by sign for the supremacy lead.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import text.markup.MarkupFormatter;
import ui.text.TextItem;

public final class DestroyMostStat extends TextItem {
	// 0: arena battle, 1: supremacy, 2: unit that must survive.
	public final int kind;
	/**
	 * Either the owning goal or, for kind 2, a String array whose first slot holds the current
	 * lane text.
	 */
	public final Object data;
	public final Actor unit;
	/**
	 * For kind 0 this starts at -1, so the first layout with a nonnegative total refreshes the
	 * text. For kind 2 it is the index into targetIds and lanes.
	 */
	public int value;

	public DestroyMostStat(ArenaBattleGoal holder, Actor unit) {
		super(1, "DestroyTheMostXETC[i18n]: Destroy the Most: {0}", false);
		this.kind = 0;
		this.data = holder;
		this.unit = unit;
		value = -1;
	}

	public DestroyMostStat(SupremacyGoal holder, Actor unit) {
		super(1, "ControlTheMapXETC[i18n]: Control the Map: {0}", false);
		this.kind = 1;
		this.data = holder;
		this.unit = unit;
		value = 0;
	}

	public DestroyMostStat(Actor unit, int id, String[] strings) {
		super(1, "XMustSurviveETC[i18n]: {0} must survive!", true);
		this.kind = 2;
		this.unit = unit;
		this.value = id;
		data = strings;
	}

	@Override
	public final void layout() {
		Object holder = data;
		Actor unit = this.unit;
		switch (kind) {
			default:
			case 2:
				long   r;
				int    x;
				x = value;
				r = unit.targetIds.timeAt(x);
				// A negative time at the index marks the line as selected.
				setSelected(r < 0);
				String s;
				s = (String) unit.lanes.get(x);
				// The array slot and cache are replaced only when the lane text differs.
				if (!ArrayUtils.equalsNullSafe(((String[]) holder)[0], s)) {((String[]) holder)[0] = s; cachedKey = null;}
				break;
			case 1:
				SupremacyGoal    goal = (SupremacyGoal) holder;
				boolean          state;
				state = goal.scheduler.findEntry(unit).stage == 1;
				setSelected(state);
				int result = 0;
				int rank = Integer.MIN_VALUE;
				int unitScore;
				int i;
				// A grouped unit is measured by its group's score.
				if (unit.hasGroup()) {
					unitScore = goal.groupScores.rankOf(unit.group);
				} else {
					unitScore = goal.unitScores.rankOf(unit);
				}
				// Best score among the enemies, units and groups alike.
				for (i = goal.unitScores.list.size - 1; i >= 0; i--) {
					Actor   actor = (Actor) goal.unitScores.list.get(i);
					if (actor.canTarget(unit)) {
						int score = goal.unitScores.rankOf(actor);
						rank = Math.max(rank, score);
					}
				}
				for (i = goal.groupScores.list.size - 1; i >= 0; i--) {
					Board   group = (Board) goal.groupScores.list.get(i);
					if (!group.contains(unit)) {
						int score = goal.groupScores.rankOf(group);
						rank = Math.max(rank, score);
					}
				}
				// With no enemies found, the lead is measured against 0.
				if (rank == Integer.MIN_VALUE) {
					rank = 0;
				}
				// Integer division truncates toward zero; for example, 62000 against a best enemy
				// of 45000 gives 17, shown as +17%.
				rank = (unitScore - rank) / 1000;
				if (rank != value) {
					this.value = rank;
					this.cachedKey = null;
				}
				break;
			case 0:
				state = ((ArenaBattleGoal) holder).scheduler.findEntry(unit).stage == 1;
				setSelected(state);
				result = 0;
				if (unit.hasGroup()) {
					Board group = unit.group;
					for (i = group.members.length - 1; i >= 0; i--) {
						result += group.members[i].attackCount;
					}
				} else {
					result = unit.attackCount;
				}
				if (result != value) {
					this.value = result;
					this.cachedKey = null;
				}
		}
	}

	@Override
	public final String getRawText() {
		int result;
		switch (kind) {
			default:
			case 2:
				return MarkupFormatter.tint(0xFFFFFFFF, GameBase.translate(((String[]) data)[0]));
			case 1:
				// Zero is white ±0%, a positive lead is green with a plus, and a deficit is orange
				// with a minus sign.
				if ((result = value) == 0) {
					return MarkupFormatter.tint(0xFFFFFFFF, "\u00b10%");
				}
				if (result > 0) {
					return MarkupFormatter.tint(0xff00ff00, "+" + value + "%");
				}
				return MarkupFormatter.tint(0xffff6000, "\u2212" + (-value) + "%");
			case 0:
				return MarkupFormatter.tint(0xFFFFFFFF, String.valueOf(value));
		}
	}
}
