/*
 * Menu handler whose onToggleOff acts on the panel's game by kind. Kind 0 asks which StoneColor to
 * play for a new game, through a dialog answered to a MultiListener of this action. Kind 1 swaps
 * the owners of opposing players, and any other kind calls rebuildState on the rules.
 */
package app.ui4;

import app.account.UserId;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.ui8.StateListenerAdapter;
import chess.Game;
import chess.GameState;
import chess.StoneColor;

public final class MenuAction extends StateListenerAdapter
{
	public final int kind;
	public final ControlPanel panel;

	public MenuAction(final ControlPanel panel, final int kind)
	{
		super();
		this.kind = kind; this.panel = panel;
	}

	@Override public final void onToggleOff()
	{
		switch(this.kind)
		{
			case 0:
				CharSequence[] whichSideOptions = new CharSequence[StoneColor.VALUES.length];
				for(int index = 0; index < StoneColor.VALUES.length; ++index)
					whichSideOptions[index] = StoneColor.VALUES[index].toString();
				AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY,
					GameBase.translate("NewGame[i18n]: New Game"),
					GameBase.translate("NewGameWhichSideETC[i18n]: Which side to you want to play?"),
					new MultiListener(this, 8),
					whichSideOptions);
				break;
			case 1:
				final Game game = (Game) this.panel.mainView.rules;
				final int numPlayers = game.getSize();
				// Pairs index with numPlayers - index - 1: with 2 players, 0 and 1 swap owners,
				// and with an odd count the middle player keeps its owner.
				final int pairCount = numPlayers / 2;
				for(int index = 0; index < pairCount; ++index)
				{
					final GameState a = (GameState) game.players.getValue(index);
					final GameState b = (GameState) game.players.getValue(numPlayers - index - 1);
					final UserId tmp = a.owner;
					a.owner = b.owner;
					b.owner = tmp;
				}
				this.panel.moveHistory.dirty = true;
				break;
			default:
				final Game rules = (Game) this.panel.mainView.rules;
				final GameState player = rules.getPlayer(rules.currentBoard.sideToMove);
				// rebuildState runs twice when the side to move has an owner and once otherwise.
				if(player.hasOwner())
					rules.rebuildState();
				rules.rebuildState();
				break;
		}
	}
}
