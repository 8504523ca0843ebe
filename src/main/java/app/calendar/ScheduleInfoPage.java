/*
 * Builds one row of schedule information, page id 28, inside an inset wrapper that getTarget
 * returns. The row is a box with a background. On its left is a column holding the game cards, a
 * push button and a text label. On its right is a details card view fixed at 40 by 40. The push
 * button reports to an EventHandler on this page with code 20. game, background and title are
 * public and left unset by the constructor, and the card views and label start empty.
 */
package app.calendar;

import app.admin.PageProvider;
import app.ui12.LayoutCells;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.codec3.ObjectiveLink;
import app.gameui.GameSettingsMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.advice.TextLabelRenderer;
import app.model4.ContentView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.callback5.PairPredicate;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import widget.Element;

public final class ScheduleInfoPage extends ViewBase {
    public static final PageProvider TYPE_ID;
    public final InsetWidget layout;
    public final ContentView gameCards;
    public final PushButton cardsPanel;
    public final TextLabel listView;
    public final ContentView detailsCards;
    public final LayoutCells searchHandler;
    public ObjectiveLink game;
    public ComponentProvider background;
    public String title;
    /** The description of the event the row shows (EventStatusModel fills it). */
    public final DescriptionLabel descriptionLabel = new DescriptionLabel();

    public ScheduleInfoPage(final IconLinkResolver parent, final LayoutCells searchHandler) {
        super(parent);
        // ScheduleInfoPageFactory passes null here, so this field can be null.
        this.searchHandler = searchHandler;
        final LinearLayout upperBigHalf = GameBase.horizontalBox(8);
        this.layout = GameBase.insets(GameBase.withBackground(402653184, upperBigHalf), 2, 2, 1, 1);
        this.gameCards = new ContentView();
        final Object callback = PushButton.DEFAULT_TARGET;
        final TextLabelRenderer viewLabel = ((AbstractStyleParser) Diagnostics.currentGame).createTextLabel();
        viewLabel.setBaseColor(-4144960);
        this.cardsPanel = new PushButton(viewLabel);
        this.cardsPanel.listener = new EventHandler(this, 20);
        this.listView = new TextLabel((PairPredicate)((AbstractStyleParser) Diagnostics.currentGame).labelStyle());
        this.detailsCards = new ContentView();
        // This child goes first, on the left; the details cards are added after it.
        upperBigHalf.addChild(GameBase.leftMiddle(new GameSettingsMenu("...", new Element[] { new GameSettingsMenu(".-", new Element[] { GameBase.padRight(20, GameBase.leftMiddle(this.gameCards)), GameBase.compact(this.cardsPanel) }, 0), GameBase.horizontalSpacer(4), new GameSettingsMenu("..", new Element[] { GameBase.verticalSpacer(20), GameBase.tinted(-2130706433, this.listView) }, 0) }, 1)), true);
        // The -3 insets pull the 40 by 40 card view outward inside its background.
        upperBigHalf.addChild(GameBase.leftMiddle(GameBase.withBackground(536870912, GameBase.insets(GameBase.sized(this.detailsCards, 40, 40), 0, 0, -3, -3))), false);
    }

    @Override
    public final Element getTarget() {
        return this.layout;
    }

    static {
        TYPE_ID = new PageProvider(28);
    }
}
