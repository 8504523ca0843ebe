/*
 * Shows a read-only summary of one game's settings as a stack of rows: a title with a copy button,
 * a description block, the game form, award and sponsorship flags, players, owner and dates, turn
 * timing, and map and setup details. The constructor builds every row once and appends it to
 * rootItem in display order, keeping most rows or their value labels in fields. bindEntry then
 * reads a GameForm, GameConfig and GameSettings, writes the value texts and switches each row
 * between VISIBLE and INVISIBLE_GONE. It also empties and refills the rated, ranked, prize and
 * betting option lists. clear hides the rows and drops their texts, and getTarget exposes rootItem
 * as the panel's element.
 */
package app.ui12;

import java.util.Date;

import accounts.Accounts;
import actions.GameAction;
import app.layout2.HorizontalFit;
import app.layout2.Orientation;
import app.layout2.VerticalFit;
import app.core.App;
import app.advice.ButtonStyle;
import catalog.Catalog;
import categories.CategorySource;
import categories.LocalCategorySource;
import app.client.MapStore;
import categorizing.Categorizer;
import coins.CoinStyle;
import game2.AiDifficulty;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.ClampedWidget;
import elements.ImageBox;
import elements.ItemList;
import app.model4.Spacer;
import app.model4.AlphaBox;
import app.version.ReleaseInfo;
import errors.StateException;
import app.advice.ButtonSkin;
import app.font.FontMetrics;
import fonts.LinkFont;
import app.advice.LabelLayout2;
import app.format.Ratio;
import games.BasicForm;
import games.EntryFee;
import app.codec7.GameConfig;
import games.GameForm;
import games.GameSettings;
import games.LeagueForm;
import games.NeverEndingForm;
import games.Payout;
import games.PlayerRequirements;
import games.Prize;
import app.codec7.Awards;
import games.SingleMatchForm;
import app.codec7.Sponsorship;
import games.TournamentForm;
import helpers.Helpers;
import app.i18n.Localizer;
import i18n.ScenarioNames;
import app.film.Picture;
import labeling.LabelProvider;
import labels.CopyButton;
import labels.Label;
import labels.LinkLabel;
import app.ui8.OrientedBox;
import locale.AppLocale;
import locale.Language;
import app.gameui.GameSettingsMenu;
import listeners.DetailsListener;
import app.markup.Markup;
import panels.Panel;
import panels.PanelContext;
import app.platform.Platform;
import registry.Registry;
import restrictions.RestrictionInfo;
import rows.CopySource;
import rows.RowList;
import schedule.Schedule;
import app.session.Session;
import setup.SetupDescriber;
import app.skin.Skin;
import suppliers.TextSupplier;
import app.time.DateTime;
import app.time.DateFormat;
import app.time.Weekday;
import titles.Titles;
import app.timecontrol.TurnLimit;
import app.timecontrol.ClockSettings;
import app.ui.Ui;
import app.account.UserId;
import userviews.UserViews;
import app.ui.state.Visibility;
import widget.Widget;

/**
 * The widget tree is fixed after construction; later calls change only texts, visibility, the
 * owner child and the contents of four option lists. bindEntry can run again for another game
 * because it first empties each option list and sets the visibility of each row it controls.
 */
public final class GameDetailsView extends Panel {

    public static final Spacing DEFAULT_SPACING = new Spacing(2);

    public DetailsListener eventListener;

    public GameConfig config;

    /**
     * Holds every row of the view and is what getTarget returns; rows are appended in the
     * constructor's addRow order, ending with addLastRow for the setup options row.
     */
    public final RowList rootItem = new RowList((Object) this, 14);

    /**
     * Supplies the text that the CopyButton in the title row copies; bindEntry fills its content
     * when a link may be shown, and otherwise nulls it and hides it.
     */
    public final CopySource headerBlock;

    public final Label titleText;

    public final Label subtitleText;

    public final ImageBox iconView;

    public final LinkLabel websiteLink;

    /**
     * Wraps the "Link:" caption and websiteLink; bindEntry hides it whenever websiteLink has no
     * text.
     */
    public final GameSettingsMenu websiteRow;

    /**
     * Groups the tinted subtitle, the website row and the trailing icon; bindEntry hides it only
     * when description, image and website are all null.
     */
    public final GameSettingsMenu infoBlock;

    public final Label playersText;

    public long playersVersion;

    public final Label playersPerGameText;

    public final GameSettingsMenu playInTeamsRow;

    public final Label rankingText;

    public final GameSettingsMenu rankingRow;

    public final Label ratingText;

    public final GameSettingsMenu ratingRow;

    public final GameSettingsMenu incognitoRow;

    public final GameSettingsMenu publiclyViewableRow;

    /**
     * Holds a single child that bindEntry replaces with either an anonymous owner line or the row
     * built by UserViews.ownerRow; clear sets the child to null.
     */
    public final AlignedWidget ownerView;

    public final Label startDateText;

    public final GameSettingsMenu startDateRow;

    public final Label currentRoundText;

    public final GameSettingsMenu currentRoundRow;

    public long startDateVersion;

    public long currentRoundVersion;

    /**
     * Unlike most rows, the advancing row has no fixed caption: bindEntry writes this label and
     * advancingValue for tournaments and nulls both otherwise.
     */
    public final Label advancingLabel;

    public final Label advancingValue;

    public final GameSettingsMenu advancingRow;

    public final Label turnsText;

    public final Label maxTurnText;

    public final GameSettingsMenu maxTurnRow;

    public final Label turnDaysText;

    public final Label turnHoursText;

    /**
     * Shown instead of mapValue when the map id is not found in the MapStore; its onClick is
     * replaced on every bind.
     */
    public final LinkLabel mapLink;

    public final Label mapValue;

    public final Label mapScenarioText;

    public final Label difficultyText;

    public final Label engineText;

    public final Label setupText;

    public final Label setupOptionsText;

    public final GameSettingsMenu matchNeverEndingRow;

    public final GameSettingsMenu singleMatchRow;

    public final GameSettingsMenu tournamentRow;

    public final GameSettingsMenu leaguePlayRow;

    public final GameSettingsMenu passwordProtectedRow;

    /**
     * Indented list under the rated-game line; bindEntry empties it and adds a category row when
     * the game is rated but not ranked.
     */
    public final ItemList ratedGameOptions;

    public final GameSettingsMenu ratedGameRow;

    /**
     * Indented list under the ranked-event line; it receives the category row when the game is
     * both rated and ranked.
     */
    public final ItemList rankedEventOptions;

    public final GameSettingsMenu rankedEventRow;

    public final GameSettingsMenu sponsoredMapRow;

    /**
     * Gets one row per prize, labelled with the place of the prize group the prize belongs to.
     */
    public final ItemList sponsoredPrizesOptions;

    public final GameSettingsMenu sponsoredWithPrizesRow;

    /**
     * Filled with one row per entry fee, followed by one row per payout showing that place's
     * percentage share.
     */
    public final ItemList bettingOptions;

    public final GameSettingsMenu bettingCoinsRow;

    public final GameSettingsMenu mapScenarioRow;

    public final GameSettingsMenu difficultyRow;

    public final GameSettingsMenu engineRow;

    public final GameSettingsMenu setupRow;

    public final GameSettingsMenu setupOptionsRow;

    /**
     * Builds the whole widget tree with no game data, so every varying text starts as an empty
     * label until bindEntry fills it; icons supplies the images for the flag and players rows.
     * Most rows share one shape: a 28-wide indent or icon cell, a tinted caption from
     * Helpers.labelText ending in ": ", and the value label wrapped by Ui.withValue. Rows stored
     * in fields can be hidden later, while rows built inline stay present and only their value
     * labels change.
     */
    public GameDetailsView(PanelContext panelContext, LayoutCells icons) {
        super(panelContext);
        // The input style from the panel context is what the CopySource is built with.
        ButtonStyle buttonStyle = (ButtonStyle) panelContext.getStyle(app.advice.InputRenderer.TYPE);
        headerBlock = new CopySource(buttonStyle);
        titleText = new Label(((Skin) App.skin).font());
        subtitleText = new Label(((Skin) getSkin()).font());
        iconView = new ImageBox();
        websiteLink = new LinkLabel(((Skin) getSkin()).linkFont());
        Spacer websiteSpacer = Ui.horizontalSpacer(5);
        FontMetrics labelFont = ((Skin) getSkin()).font();
        // Helpers.labelText is given the key and the ": " suffix; the same call builds nearly
        // every caption in this constructor.
        String linkLabel = Helpers.labelText("Link[i18n]: Link", ": ", new StringBuilder());
        Widget[] linkItems = {Ui.tinted(-2130706433, new Label(labelFont, linkLabel)), websiteLink};
        // The inner menu pairs the tinted "Link:" caption with websiteLink, and a 5 spacer is
        // placed ahead of it inside websiteRow.
        websiteRow = new GameSettingsMenu("..", new Widget[] {websiteSpacer, new GameSettingsMenu("..", linkItems, 0)}, 1);
        Widget[] textItems = {Ui.tinted(-2130706433, subtitleText), websiteRow};
        Widget[] blockItems = {new GameSettingsMenu("..", textItems, 1), Ui.verticalSpacer(3), Ui.imageTrailing(iconView)};
        // The subtitle, website row and icon sit in one inner menu, followed by a 20 spacer, so
        // hiding infoBlock removes that spacer as well.
        infoBlock = new GameSettingsMenu("..", new Widget[] {new GameSettingsMenu("-..", blockItems, 0), Ui.horizontalSpacer(20)}, 1);

        playersText = new Label(((Skin) getSkin()).font());
        playersVersion = Long.MIN_VALUE;
        playersPerGameText = new Label(((Skin) getSkin()).font());

        // PlayInTeams
        ClampedWidget teamsIndent = Ui.withWidth(28, Ui.spacer());
        // This row's value is a fixed translated "yes"; the row is shown or hidden as a whole, so
        // there is no per-game value label to keep. The incognito and publicly viewable rows below
        // follow the same pattern.
        AlphaBox teamsLabel = Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Helpers.labelText("PlayInTeams[i18n]: Play in Teams", ": ", new StringBuilder())));
        Label teamsValue = new Label(((Skin) getSkin()).font(), Ui.translate("yes[i18n]: yes"));
        playInTeamsRow = new GameSettingsMenu("..-", new Widget[] {teamsIndent, teamsLabel,
                Ui.withValue(teamsValue.getItemCount(), teamsValue)}, 0);

        // Ranking
        rankingText = new Label(((Skin) getSkin()).font());
        // rankingText is the only per-game part of this row; bindEntry writes it from the player
        // requirements' ranking bounds.
        rankingRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Ranking[i18n]: Ranking", ": ", new StringBuilder()))),
                Ui.withValue(rankingText.getItemCount(), rankingText)}, 0);

        // Rating
        ratingText = new Label(((Skin) getSkin()).font());
        ratingRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Rating[i18n]: Rating", ": ", new StringBuilder()))),
                Ui.withValue(ratingText.getItemCount(), ratingText)}, 0);

        // Incognito
        ClampedWidget incognitoIndent = Ui.withWidth(28, Ui.spacer());
        AlphaBox incognitoLabel = Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Helpers.labelText("Incognito[i18n]: Incognito", ": ", new StringBuilder())));
        Label incognitoValue = new Label(((Skin) getSkin()).font(), Ui.translate("yes[i18n]: yes"));
        incognitoRow = new GameSettingsMenu("..-", new Widget[] {incognitoIndent, incognitoLabel,
                Ui.withValue(incognitoValue.getItemCount(), incognitoValue)}, 0);

        // PubliclyViewable
        ClampedWidget publicIndent = Ui.withWidth(28, Ui.spacer());
        AlphaBox publicLabel = Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Helpers.labelText("PubliclyViewable[i18n]: Publicly Viewable", ": ", new StringBuilder())));
        Label publicValue = new Label(((Skin) getSkin()).font(), Ui.translate("yes[i18n]: yes"));
        publiclyViewableRow = new GameSettingsMenu("..-", new Widget[] {publicIndent, publicLabel,
                Ui.withValue(publicValue.getItemCount(), publicValue)}, 0);

        // Owner
        ownerView = new AlignedWidget(((Skin) getSkin()).createAlignedWidgetStyle(), null, HorizontalFit.LEFT, VerticalFit.MIDDLE);

        // Start Date
        startDateText = new Label(((Skin) getSkin()).font());
        startDateRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("StartDate[i18n]: Start Date", ": ", new StringBuilder()))),
                Ui.withValue(startDateText.getItemCount(), startDateText)}, 0);

        // Current Round
        currentRoundText = new Label(((Skin) getSkin()).font());
        currentRoundRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("CurrentRound[i18n]: Current Round", ": ", new StringBuilder()))),
                Ui.withValue(currentRoundText.getItemCount(), currentRoundText)}, 0);

        startDateVersion = Long.MIN_VALUE;
        currentRoundVersion = Long.MIN_VALUE;

        // Advancing
        advancingLabel = new Label(((Skin) getSkin()).font());
        advancingValue = new Label(((Skin) getSkin()).font());
        // The caption cell here is advancingLabel itself, tinted like the fixed captions, so the
        // caption text can be cleared along with the value.
        advancingRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, advancingLabel),
                Ui.withValue(advancingValue.getItemCount(), advancingValue)}, 0);

        // Turns
        turnsText = new Label(((Skin) getSkin()).font());
        maxTurnText = new Label(((Skin) getSkin()).font());
        // maxTurnText is filled only when the clock's turn limit is not unlimited; otherwise the
        // whole row is hidden.
        maxTurnRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("MaxTurn[i18n]: Max Turn", ": ", new StringBuilder()))),
                Ui.withValue(maxTurnText.getItemCount(), maxTurnText)}, 0);
        turnDaysText = new Label(((Skin) getSkin()).font());
        turnHoursText = new Label(((Skin) getSkin()).font());

        // Map
        LinkFont mapFont = ((Skin) App.skin).linkFont();
        mapFont.setColor(-5197648);
        mapLink = new LinkLabel(mapFont);
        mapValue = new Label(((Skin) getSkin()).font());
        mapScenarioText = new Label(((Skin) getSkin()).font());
        difficultyText = new Label(((Skin) getSkin()).font());
        engineText = new Label(((Skin) getSkin()).font());
        setupText = new Label(((Skin) getSkin()).font());
        setupOptionsText = new Label(((Skin) getSkin()).font());

        // Title with copy-to-clipboard button
        AlignedWidget copyableTitle = Helpers.wrap(titleText, titleText);
        Skin buttonSkinSource = (Skin) getSkin();
        ButtonSkin buttonSkin = new ButtonSkin(buttonSkinSource);
        String copyLabel = Ui.translate("CopyToClipboardETC[i18n]: Copy to Clipboard.");
        rootItem.addRow(new GameSettingsMenu("-.", new Widget[] {copyableTitle, new CopyButton(buttonSkin, headerBlock, copyLabel)}, 0),
                false);
        // Title row, spacer, separator, spacer and infoBlock are added first, in that order, ahead
        // of the form-kind rows.
        rootItem.addRow(Ui.horizontalSpacer(5), false);
        Skin separatorSkinSource = (Skin) getSkin();
        LabelLayout2 separatorSkin = Helpers.separatorSkin(separatorSkinSource, separatorSkinSource);
        rootItem.addRow(new OrientedBox(separatorSkin, Orientation.HORIZONTAL), false);
        rootItem.addRow(Ui.horizontalSpacer(5), false);
        rootItem.addRow(infoBlock, false);

        // MatchNeverEnding
        Spacer matchTop = Ui.horizontalSpacer(1);
        // Never-ending and single matches both use singleMatchIcon; tournament and league rows
        // both use competitionIcon.
        ClampedWidget matchIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.singleMatchIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        Widget[] matchLine = {matchIcon, Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Ui.translate("MatchNeverEnding[i18n]: Match (never ending)")))};
        // Each form-kind row is a spacer, the icon-and-caption line and another spacer; at most
        // one of the four is visible after a bind.
        matchNeverEndingRow = new GameSettingsMenu("...", new Widget[] {matchTop, new GameSettingsMenu("..", matchLine, 0), Ui.horizontalSpacer(1)},
                1);
        rootItem.addRow(matchNeverEndingRow, false);

        // SingleMatch
        Spacer singleTop = Ui.horizontalSpacer(1);
        ClampedWidget singleIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.singleMatchIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        Widget[] singleLine = {singleIcon, Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Ui.translate("SingleMatch[i18n]: Single Match")))};
        singleMatchRow = new GameSettingsMenu("...", new Widget[] {singleTop, new GameSettingsMenu("..", singleLine, 0), Ui.horizontalSpacer(1)}, 1);
        rootItem.addRow(singleMatchRow, false);

        // Tournament
        Spacer tournamentTop = Ui.horizontalSpacer(1);
        ClampedWidget tournamentIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.competitionIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        Widget[] tournamentLine = {tournamentIcon, Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Ui.translate("Tournament[i18n]: Tournament")))};
        tournamentRow = new GameSettingsMenu("...",
                new Widget[] {tournamentTop, new GameSettingsMenu("..", tournamentLine, 0), Ui.horizontalSpacer(1)}, 1);
        rootItem.addRow(tournamentRow, false);

        // LeaguePlay
        Spacer leagueTop = Ui.horizontalSpacer(1);
        ClampedWidget leagueIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.competitionIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        Widget[] leagueLine = {leagueIcon, Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Ui.translate("LeaguePlay[i18n]: League Play")))};
        leaguePlayRow = new GameSettingsMenu("...", new Widget[] {leagueTop, new GameSettingsMenu("..", leagueLine, 0), Ui.horizontalSpacer(1)}, 1);
        rootItem.addRow(leaguePlayRow, false);

        rootItem.addRow(Ui.horizontalSpacer(5), false);

        // PasswordProtected
        ClampedWidget passwordIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.passwordProtectedIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        Widget[] passwordLine = {passwordIcon, Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Ui.translate("PasswordProtected[i18n]: Password Protected")))};
        // The password row has only the icon line and a spacer, with no option list beneath it.
        passwordProtectedRow = new GameSettingsMenu("..", new Widget[] {new GameSettingsMenu("..", passwordLine, 0), Ui.horizontalSpacer(5)}, 1);
        rootItem.addRow(passwordProtectedRow, false);

        // RatedGame
        ratedGameOptions = new ItemList(Orientation.VERTICAL, 4);
        ClampedWidget ratedIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.ratedGameIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        GameSettingsMenu ratedLine = new GameSettingsMenu("..", new Widget[] {ratedIcon, Ui.tinted(-2130706433, new Label(
                ((Skin) getSkin()).font(), Ui.translate("RatedGame[i18n]: Rated Game")))}, 0);
        GameSettingsMenu ratedOptionsLine = new GameSettingsMenu("..", new Widget[] {Ui.withWidth(28, Ui.spacer()), ratedGameOptions}, 0);
        // Rows of this shape stack the icon line, an indented option list and a spacer; the list
        // is the part bindEntry rebuilds for each game. The ranked, prize and betting rows below
        // repeat it.
        ratedGameRow = new GameSettingsMenu("...", new Widget[] {ratedLine, ratedOptionsLine, Ui.horizontalSpacer(5)}, 1);
        rootItem.addRow(ratedGameRow, false);

        // RankedEvent
        rankedEventOptions = new ItemList(Orientation.VERTICAL, 4);
        ClampedWidget rankedIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.rankedEventIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        GameSettingsMenu rankedLine = new GameSettingsMenu("..", new Widget[] {rankedIcon, Ui.tinted(-2130706433, new Label(
                ((Skin) getSkin()).font(), Ui.translate("RankedEvent[i18n]: Ranked Event")))}, 0);
        GameSettingsMenu rankedOptionsLine = new GameSettingsMenu("..", new Widget[] {Ui.withWidth(28, Ui.spacer()), rankedEventOptions}, 0);
        rankedEventRow = new GameSettingsMenu("...", new Widget[] {rankedLine, rankedOptionsLine, Ui.horizontalSpacer(5)}, 1);
        rootItem.addRow(rankedEventRow, false);

        // SponsoredMap
        ClampedWidget sponsoredMapIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {
                Helpers.iconView(icons.sponsoredMapIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        Widget[] sponsoredMapLine = {sponsoredMapIcon, Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                Ui.translate("SponsoredMap[i18n]: Sponsored Map")))};
        sponsoredMapRow = new GameSettingsMenu("..", new Widget[] {new GameSettingsMenu("..", sponsoredMapLine, 0), Ui.horizontalSpacer(5)}, 1);
        rootItem.addRow(sponsoredMapRow, false);

        // SponsoredWithPrizes
        sponsoredPrizesOptions = new ItemList(Orientation.VERTICAL, 4);
        ClampedWidget prizesIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.sponsoredCoinsIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        GameSettingsMenu prizesLine = new GameSettingsMenu("..", new Widget[] {prizesIcon, Ui.tinted(-2130706433, new Label(
                ((Skin) getSkin()).font(), Ui.translate("SponsoredWithPrizes[i18n]: Sponsored (coins/prizes)")))}, 0);
        GameSettingsMenu prizesOptionsLine = new GameSettingsMenu("..", new Widget[] {Ui.withWidth(28, Ui.spacer()), sponsoredPrizesOptions}, 0);
        sponsoredWithPrizesRow = new GameSettingsMenu("...", new Widget[] {prizesLine, prizesOptionsLine, Ui.horizontalSpacer(5)}, 1);
        rootItem.addRow(sponsoredWithPrizesRow, false);

        // BettingCoins
        bettingOptions = new ItemList(Orientation.VERTICAL, 4);
        ClampedWidget bettingIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.bettingCoinsIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        GameSettingsMenu bettingLine = new GameSettingsMenu("..", new Widget[] {bettingIcon, Ui.tinted(-2130706433, new Label(
                ((Skin) getSkin()).font(), Ui.translate("BettingCoins[i18n]: Betting (Coins)")))}, 0);
        GameSettingsMenu bettingOptionsLine = new GameSettingsMenu("..", new Widget[] {Ui.withWidth(28, Ui.spacer()), bettingOptions}, 0);
        bettingCoinsRow = new GameSettingsMenu("...", new Widget[] {bettingLine, bettingOptionsLine, Ui.horizontalSpacer(5)}, 1);
        rootItem.addRow(bettingCoinsRow, false);

        rootItem.addRow(Ui.horizontalSpacer(5), false);

        // Players
        ClampedWidget playersIcon = Ui.withWidth(28, new GameSettingsMenu(".-", new Widget[] {Helpers.iconView(icons.numberOfPlayersIcon),
                Ui.trailing(Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(), "-")))}, 0));
        // The players and players-per-game rows are not stored, so they always stay in the tree;
        // only playersText and playersPerGameText change.
        rootItem.addRow(new GameSettingsMenu("..-", new Widget[] {playersIcon,
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Players[i18n]: Players", ": ", new StringBuilder()))),
                Ui.withValue(playersText.getItemCount(), playersText)}, 0), false);
        rootItem.addRow(new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Players per Game[i18n]: Players per Game", ": ", new StringBuilder()))),
                Ui.withValue(playersPerGameText.getItemCount(), playersPerGameText)}, 0), false);
        rootItem.addRow(playInTeamsRow, false);
        rootItem.addRow(rankingRow, false);
        rootItem.addRow(ratingRow, false);
        rootItem.addRow(incognitoRow, false);
        rootItem.addRow(publiclyViewableRow, false);

        rootItem.addRow(Ui.horizontalSpacer(5), false);

        // The owner row has no caption of its own; the child that bindEntry puts into ownerView
        // carries the "Owner:" caption.
        rootItem.addRow(new GameSettingsMenu(".-", new Widget[] {Ui.verticalSpacer(28), ownerView}, 0), false);
        rootItem.addRow(startDateRow, false);
        rootItem.addRow(currentRoundRow, false);
        rootItem.addRow(advancingRow, false);

        rootItem.addRow(Ui.horizontalSpacer(5), false);

        // The turns, turn days and turn hours rows are not stored and always stay in the tree;
        // bindEntry writes their value labels on every call.
        rootItem.addRow(new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Turns[i18n]: Turns", ": ", new StringBuilder()))),
                Ui.withValue(turnsText.getItemCount(), turnsText)}, 0), false);
        rootItem.addRow(maxTurnRow, false);
        rootItem.addRow(new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("TurnDays[i18n]: Turn Days", ": ", new StringBuilder()))),
                Ui.withValue(turnDaysText.getItemCount(), turnDaysText)}, 0), false);
        rootItem.addRow(new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("TurnHours[i18n]: Turn Hours", ": ", new StringBuilder()))),
                Ui.withValue(turnHoursText.getItemCount(), turnHoursText)}, 0), false);

        rootItem.addRow(Ui.horizontalSpacer(5), false);

        // The map row holds both mapLink and mapValue after the caption; bindEntry makes exactly
        // one of them visible.
        rootItem.addRow(new GameSettingsMenu("....", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Map[i18n]: Map", ": ", new StringBuilder()))),
                Ui.linkCell(mapLink), Ui.withValue(mapValue.getItemCount(), mapValue)}, 0), false);
        mapScenarioRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("MapScenario[i18n]: Map Scenario", ": ", new StringBuilder()))),
                Ui.withValue(mapScenarioText.getItemCount(), mapScenarioText)}, 0);
        rootItem.addRow(mapScenarioRow, false);
        difficultyRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Difficulty[i18n]: Difficulty", ": ", new StringBuilder()))),
                Ui.withValue(difficultyText.getItemCount(), difficultyText)}, 0);
        rootItem.addRow(difficultyRow, false);
        engineRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Engine[i18n]: Engine", ": ", new StringBuilder()))),
                Ui.withValue(engineText.getItemCount(), engineText)}, 0);
        rootItem.addRow(engineRow, false);
        setupRow = new GameSettingsMenu("..-", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("Setup[i18n]: Setup", ": ", new StringBuilder()))),
                Ui.withValue(setupText.getItemCount(), setupText)}, 0);
        rootItem.addRow(setupRow, false);
        GameSettingsMenu setupOptionsTitle = new GameSettingsMenu("..", new Widget[] {Ui.withWidth(28, Ui.spacer()),
                Ui.tinted(-2130706433, new Label(((Skin) getSkin()).font(),
                        Helpers.labelText("SetupOptions[i18n]: Setup Options", ": ", new StringBuilder())))}, 0);
        // Unlike the other caption rows, the setup options title sits above its own indented line,
        // because the options text can be long; Ui.box joins the two into one row.
        setupOptionsRow = Ui.box("..", setupOptionsTitle,
                new GameSettingsMenu(".-", new Widget[] {Ui.withWidth(28, Ui.spacer()), setupOptionsText}, 0));
        // addLastRow marks this as the final row of rootItem.
        rootItem.addLastRow(setupOptionsRow);
    }

    /**
     * Fills the view for one game. link drives several rows: the copy header needs it, the players
     * text is written only when it is null, and the start date and current round rows appear only
     * when it is non-null. session supplies the user for access checks and the setup describer. A
     * StateException is thrown for a form kind other than the five handled, or for a clock mode
     * ordinal above 4; by then the rows handled earlier in this method have already been updated.
     */
    public final void bindEntry(Session session, boolean passwordProtected, UserId owner, String link,
            String linkLabelKey, String descriptionKey, Picture image, String website, GameForm form,
            GameConfig gameConfig, GameSettings settings) {
        config = gameConfig;

        // Copy text is offered only with a link, and for incognito games only when
        // Accounts.canAccess allows the session user.
        if (link != null && (!form.incognito || Accounts.canAccess(session.user, false))) {
            headerBlock.setVisibility(Visibility.VISIBLE);
            String label = Ui.translate(linkLabelKey);
            // The copied content combines the raw link with the translated link label through
            // App.join.
            String content = App.join(link, label);
            headerBlock.content = new TextSupplier(content, 7);
        } else {
            headerBlock.setVisibility(Visibility.INVISIBLE_GONE);
            headerBlock.content = null;
        }
        // The title is Titles.title for the form, requirements and settings, then
        // Titles.SEPARATOR, then the translated link label padded with spaces and wrapped in
        // colour and shadow markup before Markup.parse.
        titleText.setText(Markup.parse(Titles.title(form, gameConfig.requirements, settings, false) + Titles.SEPARATOR
                + Markup.colored(-10461088, Markup.shadowed(-16777216, " " + Ui.translate(linkLabelKey) + " "))));
        subtitleText.setText(Ui.translate(descriptionKey));
        iconView.setContent(image);
        // A website is linked only when the platform reports no active restriction; a null
        // RestrictionInfo counts as unrestricted.
        if (website != null) {
            RestrictionInfo restrictions = Platform.getInstance().settings.restrictions;
            if (restrictions != null && restrictions.restricted) {
                websiteLink.setLinkText(null);
                websiteRow.setVisibility(Visibility.INVISIBLE_GONE);
            } else {
                websiteLink.setLinkText(Ui.translate("gotoWebsite[i18n]: goto Website!"));
                websiteLink.url = website;
                websiteRow.setVisibility(Visibility.VISIBLE);
            }
        } else {
            websiteLink.setLinkText(null);
            websiteRow.setVisibility(Visibility.INVISIBLE_GONE);
        }
        // infoBlock stays visible if any one of description, image or website is present, even
        // when the website row itself is hidden by restrictions.
        if (descriptionKey == null && image == null && website == null) {
            infoBlock.setVisibility(Visibility.INVISIBLE_GONE);
        } else {
            infoBlock.setVisibility(Visibility.VISIBLE);
        }

        // All four form rows are hidden first so that at most the one matching the form kind is
        // shown; a BasicForm leaves all four hidden, and any other unmatched kind throws after the
        // hiding.
        Visibility gone = Visibility.INVISIBLE_GONE;
        matchNeverEndingRow.setVisibility(gone);
        singleMatchRow.setVisibility(gone);
        tournamentRow.setVisibility(gone);
        leaguePlayRow.setVisibility(gone);
        if (form.getKind() == NeverEndingForm.KIND) {
            matchNeverEndingRow.setVisibility(Visibility.VISIBLE);
        } else if (form.getKind() == SingleMatchForm.KIND) {
            singleMatchRow.setVisibility(Visibility.VISIBLE);
        } else if (form.getKind() == TournamentForm.KIND) {
            tournamentRow.setVisibility(Visibility.VISIBLE);
        } else if (form.getKind() == LeagueForm.KIND) {
            leaguePlayRow.setVisibility(Visibility.VISIBLE);
        } else if (form.getKind() != BasicForm.KIND) {
            throw new StateException("Info not available for form " + form, 0);
        }

        passwordProtectedRow.setVisibility(passwordProtected ? Visibility.VISIBLE : gone);

        Awards ratedMode = gameConfig.awards;
        // The two award rows split on the ranked flag: rated and not ranked shows the rated-game
        // row, rated and ranked shows the ranked-event row, and an unrated game shows neither,
        // whatever ranked says.
        ratedGameRow.setVisibility(!ratedMode.ranked && ratedMode.rated ? Visibility.VISIBLE : gone);
        // Both option lists are emptied before any refill, so a second bind never keeps rows from
        // the previous game.
        ratedGameOptions.removeAll();
        Awards rankedMode = gameConfig.awards;
        rankedEventRow.setVisibility(rankedMode.ranked && rankedMode.rated ? Visibility.VISIBLE : gone);
        rankedEventOptions.removeAll();
        // A category row is built only for rated games and only when Registry.instance exists; the
        // categorizer picks the category from form, requirements and settings, and its label is
        // translated and parsed as markup.
        if (gameConfig.awards.rated) {
            Catalog catalog = Registry.instance;
            if (catalog != null) {
                Categorizer categorizer = ((LocalCategorySource) (CategorySource) catalog.categories).categorizer;
                FontMetrics labelFont = ((Skin) App.skin).font();
                String label = Helpers.labelText("Category[i18n]: Category", ": ", new StringBuilder());
                AlphaBox categoryLabel = Ui.tinted(-2130706433, new Label(labelFont, label));
                FontMetrics valueFont = ((Skin) App.skin).font();
                CharSequence category = Markup.parse(Ui.translate(((LabelProvider) categorizer.labels)
                        .label(categorizer.categoryOf(form, gameConfig.requirements, settings))));
                Widget[] items = {categoryLabel, new Label(valueFont, category)};
                GameSettingsMenu categoryRow = new GameSettingsMenu("..", items, 0);
                // The category row goes into whichever of the two award lists is visible,
                // following the same ranked split as the row visibility above.
                if (gameConfig.awards.ranked) {
                    rankedEventOptions.addChild(categoryRow, false);
                } else {
                    ratedGameOptions.addChild(categoryRow, false);
                }
            }
        }

        Sponsorship sponsorship = gameConfig.sponsorship;
        sponsoredMapRow.setVisibility(sponsorship.sponsoredMap ? Visibility.VISIBLE : gone);
        // Whether the prizes row shows depends on hasPrizes, not on the sponsored-map flag, so the
        // two sponsorship rows are independent.
        sponsoredWithPrizesRow.setVisibility(sponsorship.hasPrizes() ? Visibility.VISIBLE : gone);
        sponsoredPrizesOptions.removeAll();
        if (gameConfig.sponsorship.hasPrizes()) {
            // Every prize in a group is labelled with that group's place; for example, a group for
            // place 1 holding two prizes yields two "Prize for 1. Place:" rows, each with its own
            // coin amount.
            for (int group = 0; group < sponsorship.prizeGroups.size; group++) {
                long place = sponsorship.prizeGroup(group).place;
                for (int index = 0; index < sponsorship.prizeGroup(group).prizes.size; index++) {
                    Prize prize = sponsorship.prizeGroup(group).prize(index);
                    FontMetrics font = ((Skin) App.skin).font();
                    String label = Ui.formatTranslated("PrizeForXPlace[i18n]: Prize for {0}. Place", place) + ": ";
                    AlphaBox prizeLabel = Ui.tinted(-2130706433, new Label(font, label));
                    // Each prize gets a fresh CoinAmountView styled from the panel context's
                    // CoinStyle, showing the prize amount.
                    CoinAmountView amount = new CoinAmountView(
                            (CoinStyle) context.getStyle(CoinStyle.key));
                    amount.setAmount(prize.amount);
                    Widget[] items = {prizeLabel, Ui.valueCell(amount)};
                    sponsoredPrizesOptions.addChild(new GameSettingsMenu("..", items, 0), false);
                }
            }
        }
        // The betting row and its list depend on hasBetting only; the list is cleared first, as
        // with the award and prize lists.
        bettingCoinsRow.setVisibility(sponsorship.hasBetting() ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        bettingOptions.removeAll();
        if (gameConfig.sponsorship.hasBetting()) {
            // Entry fee rows come first, one per entry fee, each showing the fee amount in a
            // CoinAmountView.
            for (int index = 0; index < sponsorship.entryFees.size; index++) {
                FontMetrics font = ((Skin) App.skin).font();
                String label = Helpers.labelText("EntryFee[i18n]: Entry Fee", ": ", new StringBuilder());
                AlphaBox feeLabel = Ui.tinted(-2130706433, new Label(font, label));
                CoinAmountView amount = new CoinAmountView(
                        (CoinStyle) context.getStyle(CoinStyle.key));
                amount.setAmount(((EntryFee) sponsorship.entryFees.get(index)).amount);
                Widget[] items = {feeLabel, Ui.valueCell(amount)};
                bettingOptions.addChild(new GameSettingsMenu("..", items, 0), false);
            }
            // payouts holds Payout arrays; each payout in each array adds a "Take for N. Place:"
            // row, so places from different arrays appear one after another in list order.
            for (int group = 0; group < sponsorship.payouts.size; group++) {
                for (int index = 0; index < ((Payout[]) sponsorship.payouts.get(group)).length; index++) {
                    Payout payout = ((Payout[]) sponsorship.payouts.get(group))[index];
                    FontMetrics font = ((Skin) App.skin).font();
                    String label = Ui.formatTranslated("TakeForXPlace[i18n]: Take for {0}. Place", payout.place) + ": ";
                    AlphaBox payoutLabel = Ui.tinted(-2130706433, new Label(font, label));
                    FontMetrics valueFont = ((Skin) App.skin).font();
                    StringBuilder builder = new StringBuilder();
                    Ratio share = payout.share;
                    // The share becomes a whole percent through numerator * 100 / denominator cast
                    // to int; a 3/4 share gives "75%", and a 1/3 share gives "33%".
                    String percent = builder
                            .append((int) (share.numerator * 100 / share.denominator)).append("%").toString();
                    Widget[] items = {payoutLabel, new Label(valueFont, percent)};
                    bettingOptions.addChild(new GameSettingsMenu("..", items, 0), false);
                }
            }
        }

        // The players text is written only when link is null; with a limit text L it reads
        // "<players> (L)", and with no limit just the player count.
        if (link == null) {
            String limit = gameConfig.requirements.playerLimitText();
            String suffix = limit == null ? "" : " (" + limit + ")";
            playersText.setText(form.players + suffix);
        }
        playersPerGameText.setText(String.valueOf(settings.playersPerGame));
        playInTeamsRow.setVisibility(settings.teams != null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        PlayerRequirements ranking = gameConfig.requirements;
        // The ranking row is hidden only when both the minimum and maximum ranking are null; one
        // bound alone is enough to show it, with text from rankingText.
        if (ranking.minRanking == null && ranking.maxRanking == null) {
            rankingRow.setVisibility(Visibility.INVISIBLE_GONE);
            rankingText.setText(null);
        } else {
            rankingText.setText(ranking.rankingText());
            rankingRow.setVisibility(Visibility.VISIBLE);
        }
        PlayerRequirements rating = gameConfig.requirements;
        // Same rule for rating: shown when either rating bound is set, with text from ratingText.
        if (rating.minRating == null && rating.maxRating == null) {
            ratingRow.setVisibility(Visibility.INVISIBLE_GONE);
            ratingText.setText(null);
        } else {
            ratingText.setText(rating.ratingText());
            ratingRow.setVisibility(Visibility.VISIBLE);
        }
        incognitoRow.setVisibility(form.incognito ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        publiclyViewableRow.setVisibility(form.publiclyViewable ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);

        // When owner is null or equals Accounts.NONE this block changes nothing, and ownerView
        // keeps whatever child it already had; clear is what empties it.
        if (owner != null && !Accounts.NONE.equals(owner)) {
            // For incognito games, users that Accounts.canAccess rejects see an "Owner:" line with
            // a translated anonymous name instead of the real owner row.
            if (form.incognito && !Accounts.canAccess(session.user, false)) {
                FontMetrics font = ((Skin) App.skin).font();
                String label = Helpers.labelText("Owner[i18n]: Owner", ": ", new StringBuilder());
                AlphaBox ownerLabel = Ui.tinted(-2130706433, new Label(font, label));
                FontMetrics valueFont = ((Skin) App.skin).font();
                String anonymous = Ui.translate("anon[i18n]: anon");
                Widget[] items = {ownerLabel, new Label(valueFont, anonymous)};
                ownerView.setSingleChild(new GameSettingsMenu("..", items, 0));
            } else {
                ownerView.setSingleChild(UserViews.ownerRow(session.user, owner,
                        Helpers.labelText("Owner[i18n]: Owner", ": ", new StringBuilder()), false));
            }
        }

        DateTime startDate;
        // The assignment to startDate runs only when link is non-null because of the
        // short-circuit, so without a link the row is hidden even if the form has a start date.
        if (link != null && (startDate = form.startDate) != null) {
            startDateText.setText(startDate.format("{d}.{M}.{yyyy} @ {hh}:{mm}"));
            startDateRow.setVisibility(Visibility.VISIBLE);
        } else {
            startDateText.setText(null);
            startDateRow.setVisibility(Visibility.INVISIBLE_GONE);
        }

        // The current round row needs both a round-based form kind and a link.
        if (form.getKind().hasRounds()) {
            currentRoundRow.setVisibility(link != null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
        } else {
            currentRoundRow.setVisibility(Visibility.INVISIBLE_GONE);
        }

        // Only tournaments show the advancing row; with advancing 4 and maximum 16 the value reads
        // "4 / max. 16", the "max." part being translated.
        if (form.getKind() == TournamentForm.KIND) {
            TournamentForm tournament = (TournamentForm) form;
            advancingRow.setVisibility(Visibility.VISIBLE);
            advancingLabel.setText(Ui.translate("Advancing[i18n]: Advancing") + ": ");
            advancingValue.setText(tournament.advancing + " / " + Ui.translate("maximumABB[i18n]: max.") + " "
                    + tournament.maximum);
        } else {
            advancingRow.setVisibility(Visibility.INVISIBLE_GONE);
            advancingLabel.setText(null);
            advancingValue.setText(null);
        }

        ClockSettings turns = settings.turns;
        turnsText.setText(turns.describe(false));
        // An unlimited turn limit hides the max turn row; otherwise the value text depends on the
        // clock mode.
        if (turns.turnLimit.isUnlimited()) {
            maxTurnRow.setVisibility(Visibility.INVISIBLE_GONE);
            maxTurnText.setText(null);
        } else {
            maxTurnRow.setVisibility(Visibility.VISIBLE);
            TurnLimit maxTurn = turns.turnLimit;
            AppLocale language = Language.current();
            long value = maxTurn.value;
            String maxTurnValue;
            // Modes with ordinals 0 to 3 show the limit as a plain count, mode 4 shows it as a
            // duration, and any other ordinal throws.
            switch (turns.mode.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Long.MAX_VALUE is still shown as the translated "unlimited" here, even
                    // though isUnlimited returned false.
                    maxTurnValue = value == Long.MAX_VALUE
                            ? Localizer.INSTANCE.get("unlimited[i18n]: unlimited", language)
                            : String.valueOf(value);
                    break;
                case 4:
                    maxTurnValue = value == Long.MAX_VALUE
                            ? Localizer.INSTANCE.get("unlimited[i18n]: unlimited", language)
                            : DateFormat.toTimeString(turns.getSpan() * value, false);
                    break;
                default:
                    throw new StateException("Type not implemented: " + turns.mode, 0);
            }
            maxTurnText.setText(maxTurnValue);
        }

        // Either every weekday is enabled, or the enabled weekdays are listed.
        Schedule daySchedule = turns.schedule;
        // everyday stays true only if every weekday's bit is set; the first cleared day ends the
        // scan.
        boolean everyday = true;
        for (Weekday weekday : Weekday.VALUES) {
            if (!daySchedule.days.get(weekday.ordinal())) {
                everyday = false;
                break;
            }
        }
        String days;
        if (everyday) {
            days = Ui.translate("everyday[i18n]: everyday");
        } else {
            days = null;
            // Enabled days are joined with ", " in Weekday.VALUES order; if no day is enabled,
            // days stays null and the label is cleared.
            for (Weekday weekday : Weekday.VALUES) {
                if (daySchedule.days.get(weekday.ordinal())) {
                    days = new StringBuilder().append(days == null ? "" : days.concat(", ")).append(weekday.label)
                            .toString();
                }
            }
        }
        turnDaysText.setText(days);

        Schedule hourSchedule = turns.schedule;
        String hours;
        // isAllDay short-cuts the minute scan; otherwise the active minutes are turned into ranges
        // such as "start-end, start-end".
        if (hourSchedule.isAllDay()) {
            hours = Ui.translate("allday[i18n]: all day");
        } else {
            // Join the active minutes of the day into comma-separated ranges.
            boolean inRange = false;
            String ranges = null;
            for (int minute = 0; minute < Schedule.MINUTES_PER_DAY; minute++) {
                boolean active;
                // The loop locks the schedule for each minute because it reads and rewrites the
                // schedule's shared calendar, which is created on first use.
                synchronized (hourSchedule) {
                    if (hourSchedule.calendar == null) {
                        hourSchedule.calendar = new DateTime(0L);
                    }
                    DateTime calendar = hourSchedule.calendar;
                    int hour = minute / 60;
                    int minuteOfHour = minute % 60;
                    // Each minute index is placed on one fixed date, so only the time of day
                    // varies; for example minute 90 becomes hour 1, minute 30.
                    DateTime.validate(2000, 1, 7, hour, minuteOfHour, 0, 0);
                    long millis = DateTime.toMillis(2000, 1, 7, hour, minuteOfHour, 0);
                    if (calendar.date == null) {
                        calendar.date = new Date();
                    }
                    calendar.date.setTime(millis);
                    // The date's timezone offset, in minutes times 60000, is added to the millis
                    // before the hour and minute are read back, and that minute-of-day indexes the
                    // schedule's minutes bits.
                    calendar.millis = calendar.date.getTimezoneOffset() * 60000L + millis + 0;
                    int minuteOfDay = calendar.getHour() * 60 + calendar.getMinute();
                    active = hourSchedule.minutes.get(minuteOfDay);
                }
                // A range opens at the first active minute after an inactive one and closes at the
                // next inactive minute; active minutes 480 to 719 open at 480 and close at 720,
                // giving formatMinute(480) + "-" + formatMinute(720).
                if (active) {
                    if (!inRange) {
                        ranges = new StringBuilder().append(ranges == null ? "" : ranges.concat(", "))
                                .append(Schedule.formatMinute(minute)).toString();
                        inRange = true;
                    }
                } else if (inRange) {
                    ranges = new StringBuilder().append(ranges).append("-").append(Schedule.formatMinute(minute)).toString();
                    inRange = false;
                }
            }
            // A range still open after the last minute is closed with formatMinute(1439); if no
            // minute was active, hours stays null and the label is cleared.
            hours = inRange
                    ? new StringBuilder().append(ranges).append("-").append(Schedule.formatMinute(1439)).toString()
                    : ranges;
        }
        turnHoursText.setText(hours);

        // A map id found in the MapStore is shown as plain translated text; an unknown id is shown
        // as a clickable link with the same translated name.
        if (((MapStore) Registry.instance.maps).find(settings.mapId) != null) {
            mapLink.setVisibility(Visibility.INVISIBLE_GONE);
            mapLink.setLinkText(null);
            mapValue.setVisibility(Visibility.VISIBLE);
            mapValue.setText(Ui.translate(settings.mapName));
        } else {
            mapLink.setVisibility(Visibility.VISIBLE);
            mapLink.setLinkText(Ui.translate(settings.mapName));
            mapValue.setVisibility(Visibility.INVISIBLE_GONE);
            mapValue.setText(null);
        }
        // The click action is replaced on every bind, whether or not the link is visible.
        mapLink.onClick = new GameAction(settings, 24);

        SetupDescriber describer = session.setupDescriber;
        AppLocale scenarioLanguage = Language.current();
        String scenarioKey = settings.scenario;
        String scenario;
        // The scenario name is looked up only for a non-null key; a null key or a null lookup
        // result hides the scenario row.
        if (scenarioKey != null) {
            scenario = ScenarioNames.INSTANCE.get(scenarioKey, scenarioLanguage);
        } else {
            scenario = null;
        }
        if (scenario != null) {
            mapScenarioRow.setVisibility(Visibility.VISIBLE);
            mapScenarioText.setText(scenario);
        } else {
            mapScenarioRow.setVisibility(Visibility.INVISIBLE_GONE);
            mapScenarioText.setText(null);
        }
        // Difficulty and engine rows show their values' toString and are hidden when the value is
        // null.
        AiDifficulty difficulty = settings.difficulty;
        if (difficulty != null) {
            difficultyRow.setVisibility(Visibility.VISIBLE);
            difficultyText.setText(difficulty.toString());
        } else {
            difficultyRow.setVisibility(Visibility.INVISIBLE_GONE);
            difficultyText.setText(null);
        }
        ReleaseInfo engine = settings.engine;
        if (engine != null) {
            engineRow.setVisibility(Visibility.VISIBLE);
            engineText.setText(engine.toString());
        } else {
            engineRow.setVisibility(Visibility.INVISIBLE_GONE);
            engineText.setText(null);
        }
        // The session's setup describer builds both setup texts; a null result hides the matching
        // row.
        String setup = describer.describe(settings, Language.current());
        if (setup != null) {
            setupRow.setVisibility(Visibility.VISIBLE);
            setupText.setText(setup);
        } else {
            setupRow.setVisibility(Visibility.INVISIBLE_GONE);
            setupText.setText(null);
        }
        String setupOptions = describer.describeOptions(settings, false);
        if (setupOptions != null) {
            setupOptionsRow.setVisibility(Visibility.VISIBLE);
            setupOptionsText.setText(setupOptions);
        } else {
            setupOptionsRow.setVisibility(Visibility.INVISIBLE_GONE);
            setupOptionsText.setText(null);
        }
    }

    /**
     * Exposes rootItem as this panel's target element.
     */
    @Override
    public final widget.Element getTarget() {
        return rootItem;
    }

    /**
     * Hides the rows and nulls the texts so no game is shown; a later bindEntry fills them again.
     * The option lists' children, the advancing label texts and the map link and map label are
     * left as they were; bindEntry resets those itself.
     */
    public final void clear() {
        Visibility gone = Visibility.INVISIBLE_GONE;
        headerBlock.setVisibility(gone);
        titleText.setText(null);
        subtitleText.setText(null);
        // The icon is emptied through setCanvas here, while bindEntry sets it through setContent.
        iconView.setCanvas(null);
        infoBlock.setVisibility(gone);
        websiteLink.setLinkText(null);
        websiteRow.setVisibility(gone);
        matchNeverEndingRow.setVisibility(gone);
        singleMatchRow.setVisibility(gone);
        tournamentRow.setVisibility(gone);
        leaguePlayRow.setVisibility(gone);
        passwordProtectedRow.setVisibility(gone);
        ratedGameRow.setVisibility(gone);
        rankedEventRow.setVisibility(gone);
        sponsoredMapRow.setVisibility(gone);
        sponsoredWithPrizesRow.setVisibility(gone);
        bettingCoinsRow.setVisibility(gone);
        // Drops the owner child, which bindEntry does not do when the owner is null or
        // Accounts.NONE.
        ownerView.setSingleChild(null);
        startDateText.setText(null);
        startDateRow.setVisibility(gone);
        playersText.setText(null);
        playersPerGameText.setText(null);
        playInTeamsRow.setVisibility(gone);
        rankingRow.setVisibility(gone);
        rankingText.setText(null);
        ratingRow.setVisibility(gone);
        ratingText.setText(null);
        incognitoRow.setVisibility(gone);
        publiclyViewableRow.setVisibility(gone);
        currentRoundRow.setVisibility(gone);
        currentRoundText.setText(null);
        advancingRow.setVisibility(gone);
        turnsText.setText(null);
        maxTurnRow.setVisibility(gone);
        maxTurnText.setText(null);
        turnDaysText.setText(null);
        turnHoursText.setText(null);
        mapScenarioRow.setVisibility(gone);
        mapScenarioText.setText(null);
        difficultyRow.setVisibility(gone);
        difficultyText.setText(null);
        engineRow.setVisibility(gone);
        engineText.setText(null);
        setupRow.setVisibility(gone);
        setupText.setText(null);
        setupOptionsRow.setVisibility(gone);
        setupOptionsText.setText(null);
    }
}
