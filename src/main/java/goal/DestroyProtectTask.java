package goal;

import app.collect.Buffer2;
import text.markup.MarkupFormatter;
import app.model5.Piece;
import ui.text.TextItem;
import app.ui13.GameBase;

// Kinds 0 and 1 follow a SurvivalGoal target, any other kind an EnforcerGoal target.
public final class DestroyProtectTask extends TextItem
{
	public final Goal goal;
	public final int index;
	public final int kind;

	/**
	 * Used as a protect entry for a SurvivalGoal. The index selects both the label and the marker
	 * hash.
	 */
	public DestroyProtectTask(SurvivalGoal destroyGoal, int index) {
		this.kind = 0;
		this.goal = destroyGoal;
		this.index = index;
		super(1, "ProtectXETC[i18n]: Protect: {0}.", true);
	}

	/**
	 * Used as a destroy entry. Kind 0 or 1 requires a SurvivalGoal, and any other kind requires an
	 * EnforcerGoal, or the casts below fail.
	 */
	public DestroyProtectTask(Goal goal, int index, int kind) {
		this.kind = kind;
		this.goal = goal;
		this.index = index;
		super(1, "DestroyXETC[i18n]: Destroy: {0}.", false);
	}

	@Override
	public final String getRawText() {
		switch(this.kind) {
			case 0:
				return MarkupFormatter.tint(-1, GameBase.translate((String)((SurvivalGoal)this.goal).labels.get(this.index)));
			case 1:
				return MarkupFormatter.tint(-1, GameBase.translate((String)((SurvivalGoal)this.goal).labels.get(this.index)));
			default:
				return MarkupFormatter.tint(-1, GameBase.translate((String)((GoalEnforcer)this.goal).enforcerSetup.get(this.index)));
		}
	}

	@Override
	public final void layout() {
		switch(this.kind) {
			case 0: {
				SurvivalGoal destroyGoal = (SurvivalGoal)this.goal;
				Piece piece = destroyGoal.world.findPieceById(((Buffer2)destroyGoal.objectives.primary).valueAt(this.index));
				// A missing piece is treated the same as one whose model is no longer safe.
				this.setSelected((piece == null) || (!piece.model.isSafe()));
				return;
			}
			case 1: {
				SurvivalGoal destroyGoal = (SurvivalGoal)this.goal;
				Piece piece = destroyGoal.world.findPieceById(((Buffer2)destroyGoal.objectives.primary).valueAt(this.index));
				this.setSelected((piece == null) || (!piece.model.isSafe()));
				return;
			}
			default: {
				GoalEnforcer enforcerGoal = (GoalEnforcer)this.goal;
				Piece piece = enforcerGoal.world.findPieceById(((Buffer2)enforcerGoal.markers.primary).valueAt(this.index));
				this.setSelected((piece == null) || (!piece.model.isSafe()));
				return;
			}
		}
	}
}
