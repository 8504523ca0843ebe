/*
 * Text label that refreshes its text in one of three modes, and only when the tracked value in
 * lastValue changes. Mode 0 shows the searcher's evaluation of the current board and mode 1 the
 * numbered move list, both recomputed only when the board's Zobrist hash changes; starting at
 * Long.MIN_VALUE makes the first update compute them unless a hash equals it. Any other mode, set
 * by the OptionsScreen constructor, shows a count from the stats state.
 */
package app.ui4;

import app.admin.OptionsScreen;
import app.advice.DefaultLabelFactory;
import app.callback5.PairPredicate;
import app.collect.TextBuilder;
import app.format.ScaledFormat;
import app.graphics.Clock;
import app.client.Inventory;
import async.ThreadGuard;
import app.ui8.TextLabel;
import chess.Board;
import chess.Game;
import chess.Move;
import chess.engine.SearcherHolder;
import chess.engine.Zobrist;
import icons.ViewBase;

public final class GameInfoLabel extends TextLabel
{
	public final int mode;
	public long lastValue;
	public final ViewBase owner;

	public GameInfoLabel(final ControlPanel panel, DefaultLabelFactory myVal, final int mode)
	{
		super((PairPredicate) myVal);
		this.mode = mode;
		this.lastValue = Long.MIN_VALUE;
		this.owner = panel;
	}

	@Override public final void update(final Clock g)
	{
		switch(this.mode)
		{
			case 0:
				final ControlPanel panel = (ControlPanel) this.owner;
				final Game game = (Game) panel.mainView.rules;
				final Board localState = game.currentBoard;
				final long newKey = Zobrist.hash(localState);
				if(newKey != this.lastValue)
				{
					this.lastValue = newKey;
					final int score = SearcherHolder.searcher.evaluate(localState);
					this.setText(ScaledFormat.SIGNED_HUNDREDS.formatLong(score));
				}
				break;
			case 1:
				final ControlPanel panel2 = (ControlPanel) this.owner;
				final Game game2 = (Game) panel2.mainView.rules;
				final Board localState2 = game2.currentBoard;
				final long newKey2 = Zobrist.hash(localState2);
				if(newKey2 != this.lastValue)
				{
					this.lastValue = newKey2;
					// Capacity guess of 16 characters per move.
					final TextBuilder buffer = new TextBuilder(game2.history.moves.size * 16);
					for(int index = 0; index < game2.history.moves.size; ++index)
					{
						if(index > 0)
							buffer.append(" ");
						// Even indices open a new move number: index 0 writes "1. ", index 2 " 2.
						// ", giving "1. w b 2. w".
						if((index & 1) == 0)
						{
							buffer.append(index / 2 + 1);
							buffer.append(". ");
						}
						final Move m = game2.history.get(index);
						// the snapshot holds the position before the move being written
						if(game2.snapshot == null)
						{
							game2.snapshot = (Board) Board.pieceHasher.copy(game2.startBoard);
							game2.moveCount = 0;
						}
						// The snapshot and moveCount live on the game; whenever moveCount differs
						// from index, the snapshot is reset to startBoard and moves 0..index-1
						// replayed, e.g. index 3 applies moves 0, 1 and 2. The snapshot is not
						// advanced after a move is written, so each later index replays from the
						// start.
						if(index != game2.moveCount)
						{
							game2.snapshot.copyFrom(game2.startBoard);
							game2.moveCount = index;
							for(int k = 0; k < index; ++k)
							{
								final Move prev = game2.history.get(k);
								prev.apply(game2.snapshot);
							}
						}
						buffer.append(m.toNotation(game2.snapshot, false));
					}
					this.setText(buffer.toString());
				}
				break;
			default:
				final OptionsScreen owner = (OptionsScreen) this.owner;
				if(owner.statsState != null)
				{
					ThreadGuard.check();
					if(owner.statsState.current != null)
					{
						// The break below leaves the switch, so the "-" fallback applies only when
						// there is no stats state or no current entry.
						final long previous = this.lastValue;
						ThreadGuard.check();
						if(previous != owner.statsState.counters.objectsInRange)
						{
							ThreadGuard.check();
							// Zero or negative counts show a fixed symbol; positive ones show "+"
							// and the inventory amount times the count.
							if((this.lastValue = owner.statsState.counters.objectsInRange) <= 0L)
								setText(String.valueOf('\u2205'));
							else
								setText("+" + ((Inventory) owner.keyboardState.clockProvider).getInventory().amount
								                * this.lastValue);
						}
						break;
					}
				}
				// lastValue -1 marks "-" as shown, so the text is set once rather than on every
				// update.
				if(this.lastValue != -1L)
				{
					this.lastValue = -1L;
					this.setText("-");
				}
				break;
		}
	}

	public GameInfoLabel(final OptionsScreen panel, DefaultLabelFactory item)
	{
		super((PairPredicate) item);
		this.mode = 2;
		this.lastValue = -1L;
		this.owner = panel;
	}
}
