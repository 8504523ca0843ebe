/*
 * Shows whose turn it is, or the translated game.name when one is set, rebuilding the text only
 * when the board, the side's ownership or the name changes.
 */
package app.ui4;

import app.advice.DefaultLabelFactory;
import app.callback5.PairPredicate;
import app.graphics.Clock;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import chess.Board;
import chess.Game;
import chess.GameState;
import chess.engine.Zobrist;

public final class TurnStatusLabel extends TextLabel
{
	public long lastKey;
	public String lastStatus;
	public final ControlPanel owner;

	public TurnStatusLabel(final ControlPanel panel, DefaultLabelFactory playMsg)
	{
		super((PairPredicate) playMsg);
		this.lastKey = Long.MIN_VALUE;
		this.lastStatus = null;
		this.owner = panel;
	}
	
	@Override public final void update(final Clock g)
	{
		final Game game = (Game) this.owner.mainView.rules;
		final Board localState = game.currentBoard;
		final GameState sideToMove = game.getPlayer(localState.sideToMove);
		// Folding ownership into the low bit makes a change of owner alone, on an unchanged board,
		// refresh the text.
		final long newKey = Zobrist.hash(localState)  ^  (sideToMove.hasOwner() ? 1L : 0L);
		// game.name is compared by reference, so a new string with equal content also triggers a
		// refresh.
		if(newKey != this.lastKey  ||  game.name != this.lastStatus)
		{
			this.lastKey = newKey;
			this.lastStatus = game.name;
			if(game.name != null)
				this.setText(GameBase.translate(game.name));
			else
			{
				if(sideToMove.hasOwner())
					this.setText(GameBase.translate("yourTurn[i18n]: your Turn"));
				else
					this.setText(GameBase.translate("AIsTurn[i18n]: AI's Turn"));
			}
		}
	}
}
