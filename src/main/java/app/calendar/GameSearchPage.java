/*
 * Builds a page, registered under provider id 25, whose content is one GameSettingsMenu row
 * created in the constructor. The row holds the layout manager's second cell, a 5-unit spacer, and
 * a status label padded by 25. getTarget returns that row. searchStart and searchEnd start at
 * zero, and searchHandler starts as null, for other code to set.
 */
package app.calendar;

import app.admin.PageProvider;
import app.ui12.LayoutCells;
import app.chat.ChatModule;
import app.gui.column.Strings;
import app.gameui.GameSettingsMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.PaddedWidget;
import app.screens.StatusLabel;
import app.ui13.GameBase;
import widget.Element;

public final class GameSearchPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public long searchStart;
    public long searchEnd;
    public final GameSettingsMenu searchLayout;
    public ChatModule searchHandler;

    public GameSearchPage(final IconLinkResolver decorable, final LayoutCells layoutManager) {
        super(decorable);
        this.searchStart = 0L;
        this.searchEnd = 0L;
        final StatusLabel cancelLabel = new StatusLabel(this);
        this.searchLayout = new GameSettingsMenu("...", new Element[] { Strings.alignedCell(layoutManager.cell2), GameBase.verticalSpacer(5), new PaddedWidget(GameBase.leftMiddle(cancelLabel), 25, 0) }, 0);
    }

    @Override
    public final Element getTarget() {
        return this.searchLayout;
    }

    static {
        TYPE_ID = new PageProvider(25);
    }
}
