/*
 * Shows a modal popup titled Matchmaking, registered under page id 24, with no content set in the
 * constructor. drawTo centers it on the target and ignores the width and height it is given.
 */
package app.calendar;

import app.admin.PageProvider;
import app.crash.Diagnostics;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.menu2.PopupWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import widget.Widget;

public final class MatchmakingPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public final PopupWidget content;

    public MatchmakingPage(final IconLinkResolver parent) {
        super(parent);
        (this.content = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).popupStyle(), null, null, null)).label = GameBase.translate("Matchmaking[i18n]: Matchmaking");
        this.content.setModal(true);
    }

    @Override
    public final void drawTo(final Widget target, final int width, final int height) {
        target.placeCentered(this.content);
    }

    static {
        TYPE_ID = new PageProvider(24);
    }
}
