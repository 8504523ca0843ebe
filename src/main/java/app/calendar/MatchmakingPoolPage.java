/*
 * Builds the screen shown while waiting in a matchmaking pool, inside a GameStatusRow pane that
 * getTarget exposes. The pane's first child is a column of four rows: a leave button, a "Players
 * in Pool:" caption with a count label, an info box, and a balance widget. The info box holds
 * three status lines and a note that games are set up automatically. The second child is a padded
 * players label. The three status lines start hidden, so code that reports pool progress must make
 * them visible. The leave button sends presses to an ActionDispatcher with code 3, and the balance
 * widget uses an EventHandler with code 16.
 */
package app.calendar;

import app.admin.PageProvider;
import app.checkout.ActionDispatcher;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.render.SpacerRenderer;
import gameui.BackgroundBox;
import app.gameui.GameSettingsMenu;
import app.ui.MainPanel;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.style.LabelStyle;
import app.advice.DefaultLabelFactory;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.InsetWidget;
import app.model4.PaddedWidget;
import app.ui3.DrawerPanel;
import pool.PoolState;
import app.callback5.PairPredicate;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.timecontrol.TimeClass;
import transitions.TransitionSpec;
import app.ui13.GameBase;
import widget.Element;

public final class MatchmakingPoolPage extends ViewBase {
    public static final PageProvider PAGE_TYPE;
    public long lastUpdate;
    public long lastPoll;
    public final GameStatusRow pane;
    public final AlignedWidget playersLabel;
    public final AlphaBox connectedText;
    public final TextLabel preparingText;
    public final TextLabel advanceText;
    public final TextLabel playerCount;
    public final Button leaveButton;
    public EventHandler listener;
    public ComponentProvider background;
    public TimeClass topBar;
    public TimeClass bottomBar;
    public PoolState status;
    public boolean leaving;
    /** Keeps the pool screen that this page has open, so leaving the pool can close it. */
    public final Handle handle = new Handle();

    @Override
    public final Element getTarget() {
        return this.pane;
    }

    public MatchmakingPoolPage(final IconLinkResolver parentIcon) {
        super(parentIcon);
        // Long.MIN_VALUE compares below any real timestamp, so both fields count as older than any
        // time they are checked against.
        this.lastUpdate = Long.MIN_VALUE;
        this.lastPoll = Long.MIN_VALUE;
        this.leaving = false;
        final AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        final SpacerRenderer columnStyle = Strings.columnStyle(style, style);
        final TransitionSpec transition = new TransitionSpec(600, 5);
        this.pane = new GameStatusRow(this, columnStyle, transition);
        this.playersLabel = GameBase.emptyAligned();
        final LabelStyle connectedStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        final CharSequence connectedCaption = GameBase.translate("ConnectedToPool[i18n]: Connected to pool");
        this.connectedText = GameBase.tinted(-2130706433, new TextLabel(connectedStyle, connectedCaption));
        // One INVISIBLE_GONE value hides all three status lines, so they take no space until they
        // are shown.
        final Visibility hidden = Visibility.INVISIBLE_GONE;
        this.connectedText.setVisibility(hidden);
        final LabelStyle preparingStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        final CharSequence preparingCaption = GameBase.translate("PreparingGame[i18n]: Preparing game");
        this.preparingText = new TextLabel(preparingStyle, preparingCaption);
        this.preparingText.setVisibility(hidden);
        final DefaultLabelFactory advanceStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        // The colour is set on the style object returned here before the advance label is built
        // from it.
        advanceStyle.color = -40960;
        this.advanceText = new TextLabel(advanceStyle);
        this.advanceText.setVisibility(hidden);
        final LabelStyle countStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        this.playerCount = new TextLabel((PairPredicate) countStyle);
        final MainPanel balanceWidget = new MainPanel((DrawerPanel) parentIcon.getIcon(DrawerPanel.typeKey), new EventHandler(this, 16), false);
        this.leaveButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), Strings.withSuffix("LeaveMatchmaker[i18n]: Leave Matchmaker", " \u27b2", new StringBuilder()), null, null);
        this.leaveButton.stateListener = new ActionDispatcher(this, 3);
        final Object panelStyle = ((AbstractStyleParser) Diagnostics.currentGame).panelStyle();
        final PaddedWidget leaveRow = new PaddedWidget(this.leaveButton, 0, 60);
        final LabelStyle playersStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        final String playersCaption = Strings.withSuffix("PlayersInPool[i18n]: Players in Pool", ": ", new StringBuilder());
        // The caption comes first and the count label follows it, so the number appears after
        // "Players in Pool: ".
        final Element[] playersRow = { GameBase.padded(10, GameBase.tinted(-2130706433, new TextLabel(playersStyle, playersCaption))), this.playerCount };
        final InsetWidget playersBox = GameBase.insets(GameBase.centerMiddle(new GameSettingsMenu("..", playersRow, 0)), 0, 0, 10, 30);
        // This array fixes the stacking order: connected, preparing, then advance.
        final Element[] statusLines = { this.connectedText, this.preparingText, this.advanceText };
        final AlignedWidget statusColumn = GameBase.leftTop(GameBase.padded(5, new GameSettingsMenu("...", statusLines, 1)));
        final Element[] infoLines = { statusColumn, GameBase.emptySpacer(), GameBase.leftTop(GameBase.tinted(-2130706433, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), GameBase.translate("GamesWillBeAutoSetupETC[i18n]: Games will be auto setup. Please wait until enough players are in the matchmaking pool."), 0))) };
        final BackgroundBox infoBox = GameBase.withBackground(536870912, new GameSettingsMenu(".-.", infoLines, 1));
        final AlignedWidget balanceBox = GameBase.centerMiddle(GameBase.tinted(-2130706433, balanceWidget));
        // The row order is leave button, player count, info box, then the balance widget padded by
        // 42.
        final Element[] rows = { leaveRow, playersBox, infoBox, new PaddedWidget(balanceBox, 0, 42) };
        final GameSettingsMenu content = new GameSettingsMenu("..-.", rows, 1);
        // The order of these two setChildFlags calls gives the order of the pane's children: the
        // panel content first, the players label second.
        this.pane.setChildFlags(new ComponentWrapper((app.render.PaddedBoxRenderer) panelStyle, content, 1), false, true, true);
        this.pane.setChildFlags(GameBase.wrap(GameBase.padded(3, this.playersLabel)), true, true, true);
    }

    static {
        PAGE_TYPE = new PageProvider(23);
    }
}
