/*
 * HUD line for AnnihilationGoal showing how the unit or its group stands against the best-scoring
 * enemy. layout computes the percentage margin and an enemy count value from the goal's score
 * lists, and clears cachedKey when either changes. getRawText shows the count once the goal is
 * complete and the signed margin otherwise.
 */
package goal;

import actor.Actor;
import actor.Board;
import text.markup.MarkupFormatter;
import ui.text.TextItem;

public final class DominationEnemiesStat extends TextItem {
	public final AnnihilationGoal goal;
	public final Actor            unit;
	public int  value      = 0;
	public int  percentage = 0;
	
	public DominationEnemiesStat(AnnihilationGoal goal, Actor unit) {
		super(1, "DominationXEnemiesETC[i18n]: Domination: {0} Enemies", false);
		this.goal = goal;
		this.unit = unit;
	}
	
	@Override
	public final void layout() {
		int result = 0;
		int rank   = Integer.MIN_VALUE;
		int unitScore;
		int i;
		boolean state;
		state = goal.scheduler.findEntry(unit).stage == 1;
		setSelected(state);
		if (unit.hasGroup()) {
			unitScore = goal.groupScores.rankOf(unit.group);
		} else {
			unitScore = goal.unitScores.rankOf(unit);
		}
		// Best score among the enemies, units and groups alike.
		for (i = goal.unitScores.list.size - 1; i >= 0; i--) {
			Actor   actor = (Actor) goal.unitScores.list.get(i);
			if (actor.canTarget(unit)) {
				// result is overwritten on each match, so value ends up holding the counts of the
				// last matching entry visited; a matching group, visited later, takes precedence.
				result = actor.plainCount + actor.debuffCount;
				int score = goal.unitScores.rankOf(actor);
				rank = Math.max(rank, score);
			}
		}
		for (i = goal.groupScores.list.size - 1; i >= 0; i--) {
			Board   group = (Board) goal.groupScores.list.get(i);
			if (!group.contains(unit)) {
				result = group.rawCount() + group.weight();
				int score = goal.groupScores.rankOf(group);
				rank = Math.max(rank, score);
			}
		}
		// Example: own 62000 against a best of 45000 gives +17; with no enemies the margin is 0.
		rank = rank == Integer.MIN_VALUE ? 0 : (unitScore - rank) / 1000;
		if (rank != percentage || result != value) {
			this.value      = result;
			this.percentage = rank;
			this.cachedKey  = null;
		}
	}
	
	@Override
	public final String getRawText() {
		// Once complete, the count is shown green when not behind and orange when behind.
		if (goal.isComplete()) {
			return MarkupFormatter.tint(percentage >= 0 ? 0xff00ff00 : 0xffff6000, String.valueOf(value));
		}
		if (percentage == 0) {
			return MarkupFormatter.tint(0xFFFFFFFF, "\u00b10%");
		}
		if (percentage > 0) {
			return MarkupFormatter.tint(0xff00ff00, "+" + percentage + "%");
		}
		return MarkupFormatter.tint(0xffff6000, "\u2212" + (-percentage) + "%");
	}
}
