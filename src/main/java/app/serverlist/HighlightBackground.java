/*
 * Paints a panel's background in a colour that reflects how the selection in its source relates to
 * the game's own actor, then draws the panel's content over it.
 */
package app.serverlist;

import actor.Actor;
import actor.Board;
import controller.GameController;
import app.gameui.PanelBase;
import app.graphics.Batch;
import icons.ForwardingView;
import app.widget.ViewSource;

public final class HighlightBackground
        extends PanelBase {
    public final ViewSource source;
    public final GameController game;
    public final int kind;

    public HighlightBackground(ViewSource source, ForwardingView content, GameController game, int kind) {
        this.kind = kind;
        this.source = source;
        this.game = game;
        super(8, content);
    }

    @Override
    public final void render(Batch batch) {
        // kind 0 reads the selected Actor from a FactionDetailsPanel menu; any other kind reads
        // the selected Board from a CoalitionDetailsPanel binder, so source must match.
        switch (this.kind) {
            case 0: {
                int color;
                Actor selected = (Actor)((FactionDetailsPanel)this.source).menu.selectedItem;
                // No selection and selecting the own actor share one colour; otherwise the colour
                // depends on whether the selection can target that actor.
                color = selected != null ? (selected.equals(this.game.getSettings()) ? -14803426 : (selected.canTarget(this.game.getSettings()) ? -8185600 : -16757397)) : -14803426;
                batch.fillRect(0.0f, 0.0f, this.width, this.height, color);
                super.render(batch);
                return;
            }
            default: {
                int color;
                Board board = (Board)((CoalitionDetailsPanel)this.source).binder.selected;
                color = board != null ? board.contains(this.game.getSettings()) ? -16757397 : -8185600 : -14803426;
                batch.fillRect(0.0f, 0.0f, this.width, this.height, color);
                super.render(batch);
                return;
            }
        }
    }
}
