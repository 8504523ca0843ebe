/*
 * On toggle off, kind 0 opens the game information dialog for the match, and any other kind shows
 * the room list for it.
 */
package app.ui12;

import app.collect.ActionTask;
import app.screens.ScreenLauncher;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import icons.Icons;
import media.discovery.MatchRoom;
import widget.AbstractContainer;

public final class ShowAction extends StateListenerAdapter {

    public ShowAction(MatchRoom match, int kind) {
        super();
        this.kind = kind;
        this.match = match;
    }

    @Override
    public final void onToggleOff() {
        int myType = this.kind;
        if (myType == 0) {
            final ViewType key = GameInfoScreen.layoutKey;
            final GameInfoScreen dial = (GameInfoScreen) Icons.DEFAULT.getIcon(key);
            // The match is set before drawing so the dialog taken from Icons.DEFAULT shows this
            // room.
            dial.content.setMatch(this.match);
            final AbstractContainer viewbox = GameBase.SCREEN_SIZE;
            // It is drawn at the screen center; an 800 by 600 screen gives 400 and 300.
            dial.drawTo(viewbox, viewbox.width / 2, viewbox.height / 2);
        } else {
            ScreenLauncher.showRoomList(new ActionTask(this.match));
        }
    }

    public final MatchRoom match;
    public final int kind;

}
