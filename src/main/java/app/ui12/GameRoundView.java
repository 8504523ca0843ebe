package app.ui12;

import app.codec5.Play;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * One round of a schedule: its title and status labels above the round information. The grid
 * and cells sources may be null, as PairFactory passes them on unchanged.
 */
public final class GameRoundView extends ViewBase {

    public static final ViewType FACTORY = new ViewType(12);

    public final LayoutGrid grid;
    public final LayoutCells cells;
    public final LinearLayout content;
    public final TextLabel titleLabel;
    public final TextLabel statusLabel;
    /** The round's state; null until a round is bound. */
    public Play gameState;
    /** Wraps the TargetHolder with the round's schedule entry, and forwards a round's selection. */
    public ActionCallback roundInfo;
    /** The round's own game, forwarded with the round's state when the round is selected. */
    public app.codec5.Game roundTracker;
    public final RefreshState state = new RefreshState();

    public GameRoundView(IconLinkResolver resolver, LayoutGrid grid, LayoutCells cells) {
        super(resolver);
        this.grid = grid;
        this.cells = cells;
        this.content = GameBase.verticalBox(4);
        this.titleLabel = new TextLabel();
        this.statusLabel = new TextLabel();
        this.content.addChild(this.titleLabel, false);
        this.content.addChild(this.statusLabel, false);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /**
     * Refreshes the title and status from the bound round; called on every draw of the row
     * background, so it only reads the state.
     */
    public final void updateStatusLabels() {
        Play play = this.gameState;
        if (play == null) {
            this.titleLabel.setText(null);
            this.statusLabel.setText(null);
            return;
        }
        this.titleLabel.setText(play.title != null ? GameBase.translate(play.title) : null);
        String status;
        if (this.state.active) {
            status = GameBase.translate("loading[i18n]: loading") + "...";
        } else if (play.finished) {
            status = GameBase.translate("Finished[i18n]: Finished");
        } else {
            status = GameBase.translate("Running[i18n]: Running");
        }
        this.statusLabel.setText(status);
    }

    /** Whether a refresh of the round is under way; cleared when the refreshed round arrives. */
    public static final class RefreshState {
        public boolean active;
    }
}
