/*
 * Plays moves for a side whose player has no owner, polled through update. When no search is
 * running, the game is READY and the side to move has no owner, update records the board's Zobrist
 * hash, clears pendingMove and schedules a BackgroundTask at minimum priority with a board copy
 * and this object. Later calls read searchKey and pendingMove under the lock. Once a move is
 * present, it is added only if the hash, game state and ownership still match those at launch.
 * Either way searching is then cleared, so the next call can start a new search.
 */
package app.ui4;

import app.advice.InputRenderer;
import app.callbacks.BackgroundTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.graphics.Clock;
import app.async.Priority;
import app.ui8.Button;
import chess.Board;
import chess.Game;
import chess.GameState;
import chess.GameState2;
import chess.Move;
import chess.engine.Zobrist;

public final class AiMoveTask extends Button
{
	/**
	 * Guards searching, searchKey and pendingMove; update reads and writes them only while holding
	 * it.
	 */
	public final Object lock;
	public long searchKey;
	public boolean searching;
	public Move pendingMove;
	public final ControlPanel owner;
	
	public AiMoveTask(final ControlPanel panel,
		final InputRenderer bg,
		final String choice)
	{
		super(bg, choice, null, null);
		this.lock = new Object();
		this.owner = panel;
	}

	@Override public final void update(final Clock g)
	{
		final Game game = (Game) this.owner.mainView.rules;
		final Board localState = game.currentBoard;
		final GameState participant = game.getPlayer(localState.sideToMove);
		final boolean isSearching;
		synchronized(this.lock)
		{
			isSearching = this.searching;
		}
		if(isSearching)
		{
			final long searchedKey;
			final Move result;
			synchronized(this.lock)
			{
				searchedKey = this.searchKey;
				result = this.pendingMove;
			}
			if(result != null)
			{
				/* answer available */
				if(searchedKey != Zobrist.hash(localState)
					|| game.state != GameState2.READY
					|| participant.hasOwner())
				{
					Diagnostics.logTrace("Chess AI: board configuration changed.");
				}
				else
				{
					try
					{
						game.addMove(result);
					}
					catch(final Exception ex)
					{
						AbstractFontRenderer.showThrowablePopup(ex, null);
					}
				}
				synchronized(this.lock)
				{
					this.searching = false;
				}
			}
		}
		else
		{
			/* launch new search */
			if(game.state == GameState2.READY  &&  !participant.hasOwner())
			{
				final long newSearchKey = Zobrist.hash(localState);
				synchronized(this.lock)
				{
					this.searching = true;
					this.searchKey = newSearchKey;
					// Cleared before scheduling so a move left from an earlier search is never
					// taken as this search's answer.
					this.pendingMove = null;
				}
				final Board copy = (Board) Board.pieceHasher.copy(localState);
				final BackgroundTask task = new BackgroundTask(this, copy, 7);
				ConfigReport.getApp().schedule(task, Priority.MIN);
			}
		}
	}
}
