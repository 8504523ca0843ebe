/*
 * Implements one callback object that many UI parts share, acting on the object passed in as
 * `target`. The integer `kind`, fixed at construction, picks the branch in the methods that switch
 * on it. Each callback method casts `target` to the type it expects, so a handler must only be
 * registered for callbacks that match its target. The work covers several unrelated screens: it
 * builds the localized ratings guide, asks for confirmation before kicking a player, toggles
 * widget visibility, opens profiles, summarizes unit scores as text, requests player stats,
 * exports a unit comparison table to a file, and shows or applies the Remove Models dialog. Apart
 * from `client`, no state changes after construction.
 */
package app.avatar2;

import ai.scoring.ChainScore;
import ai.scoring.UnitKind;
import app.codec.Altitude;
import app.asset.AssetCache;
import app.callbacks.SettingsPanel;
import app.behavior.ForwardingHandle;
import app.callback.RemoteClient;
import game.Scenario;
import app.client.ClientBase;
import app.codec.CodecRegistry;
import app.collect.Builder;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.RankedList;
import app.combat.MountBay;
import app.daemon.ComponentProvider;
import app.client.DownloadQueue;
import app.codec7.ModeLabelProvider;
import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.editor2.ActionRunner;
import app.editor2.EditorDialog;
import app.editor2.MenuActionHandler;
import app.editor2.OptionsDialog;
import app.editor2.RemoveModelsAction;
import app.editor2.ScenarioEditor;
import app.editor2.ToolbarAction;
import app.editor2.UnitOrderPanel;
import game.assets.Campaign;
import app.effects.FixedSizeWrapper;
import app.export.CsvExporter;
import app.gameui.Callback;
import app.gameui.Label;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.i18n.ActiveBundle;
import app.layout2.Orientation;
import app.list.ListStyle;
import app.ids.SmallInt;
import locale.AppLocale;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model5.Model;
import app.network.NetworkManager;
import app.pair.Category;
import app.pair.CategoryTable;
import app.pair.Level;
import app.pair.SlotB;
import app.parse.TaskDispatcher;
import preview.ModelPreview;
import app.account.UserId;
import app.avatar2.ProfileId;
import app.pair.RatingSource;
import context.ClientContext;
import app.screens.ComponentHolder;
import app.screens.ListItem;
import app.screens.ListScreen;
import app.screens.MainScreen;
import app.screens.MeetupActions;
import app.screens.PickerController;
import app.screens.PlayerListScreen;
import app.screens.RankingGuidePage;
import app.screens.StatsPage;
import app.skin.Skin;
import app.state.GameRegistry;
import app.row.TableRow;
import app.task.CallbackHolder;
import task.DispatchCallback;
import app.task.ProgressHandler;
import app.team.Team;
import app.theme.Themes;
import app.ui.state.MessageType;
import app.ui.state.Visibility;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.ui3.ActionCallback;
import app.ui3.ColorsCallback;
import app.ui8.Button;
import app.ui8.CheckList;
import app.ui8.OrientedBox;
import app.ui8.StringListener;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.util.ArrayUtils;
import icons.IconLinkResolver;
import logging.MessageSupplier;
import markup.TextBuilder;
import stock.StockItem;
import widget.Element;
import widget.AbstractContainer;

/**
 * Implements several callback interfaces, and each one reaches a different kind of target. Which
 * methods are valid for an instance depends on the runtime type of `target`; a call that does not
 * match that type fails with a ClassCastException.
 */
public final class ActionHandler implements ActionCallback, app.ui8.Callback, StringListener, MessageSupplier, Callback, ColorsCallback
{
    /**
     * Selector compared against literal values in `refresh`, `onChange` and `onProgress`, such as
     * 9 and 25. Any other value takes the default branch there.
     */
    public final int kind;
    /**
     * The object this handler acts on. Its type varies by use: ActionRunner, RankingGuidePage,
     * ListItem, PickerController, UnitOrderPanel, ComponentHolder, TaskDispatcher, StatsPage or
     * MenuActionHandler.
     */
    public final Object target;
    /** The client of the context whose screen this handler serves (the rankings board's); null where none is set. */
    public Object client;

    /**
     * Stores the target and selector and nothing else. `client` stays null until it is assigned
     * separately.
     */
    public ActionHandler(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    private final void releaseResources()
    {
    }

    private final void initListeners()
    {
    }

    @Override
    public void onDone()
    {
        int value = this.kind;
    }

    /**
     * Refreshes the view of the ActionRunner's window, whichever kind is set.
     */
    public void refresh()
    {
        switch (this.kind)
        {
            case 28:
                ((ActionRunner) this.target).window.getView().refresh();
                return;
            default:
                ((ActionRunner) this.target).window.getView().refresh();
                return;
        }
    }

    /**
     * Builds the ratings and rankings guide as a TextBuilder document, then hands it to
     * `callback.onSuccess`. The sections are added in a fixed order: categories, sub-categories,
     * what is rated, score types, user types, optional play speeds, who is rated, who is ranked,
     * classification and algorithm. Every text is looked up through the active bundle for the
     * current locale. The document passes to the callback only after every section has been
     * appended.
     */
    @Override
    public void onAction(DispatchCallback callback)
    {
        // The arrays are sized to the exact number of entries filled below: three user types, four
        // score types and two rated-game kinds. A change to the entries must change these sizes to
        // match.
        String[] userTypes = new String[3];
        String[] scoreTypes = new String[4];
        String[] ratedKinds = new String[2];
        AppLocale locale = AppLocale.getCurrent();
        // Reaches the rating source through the page's loader chain. Its `levels` feed the
        // category tables used further down.
        RatingSource ratings = (RatingSource) ((app.client.UsageTracker) ((RankingGuidePage) this.target).loader.executorProvider).listener.delegate;
        TextBuilder doc = TextBuilder.createWithText(8, null);
        doc.appendHeading(1, ActiveBundle.current.localize("RatingsAndRankings[i18n]: Ratings & Rankings", locale));
        doc.appendText(ActiveBundle.current.localize("RatingsAndRankingsOverviewETC[i18n]: This document outlines the basic workings of the rating and ranking system. This is suggested reading for ranked players.",
                locale));
        doc.appendHeading(2, ActiveBundle.current.localize("GameCategories[i18n]: Game Categories", locale));
        doc.appendText(ActiveBundle.current.localize("GameCategoriesETC[i18n]: The games are categorized as follows.", locale));
        String[] categories = new String[6];
        // Each category line follows the pattern long label, translated "or", short label, " : ",
        // then a translated description.
        categories[0] = Team.LONE_LABEL + " " + GameBase.translate("or[i18n]: or") + " " + Team.LONE_SHORT_LABEL + " : "
                + GameBase.translate("GameLoneTagInfoETC[i18n]: solo game without clans (no friends allowed).");
        categories[1] = Team.SOLE_LABEL + " " + GameBase.translate("or[i18n]: or") + " " + Team.SOLE_SHORT_LABEL + " : "
                + GameBase.translate("GameSoloTagInfoETC[i18n]: solo game with maximum one player per clan (still no friends allowed).");
        categories[2] = Team.HERD_LABEL + " " + GameBase.translate("or[i18n]: or") + " " + Team.HERD_SHORT_LABEL + " : "
                + GameBase.translate("GameBandTagInfoETC[i18n]: everyone can join including friends playing together. A setup where playing together is desired, e.g. a team or 1 vs. 1 match.");
        // The dark gang label is kept in `gangTag` because the GANG score entry below uses it
        // again as the `{1}` argument.
        String gangTag = Team.GANG_LABEL_DARK;
        categories[3] = gangTag + " " + GameBase.translate("or[i18n]: or") + " " + Team.GANG_SHORT_LABEL_DARK + " : "
                + GameBase.translate("GameGangTagInfoETC[i18n]: everyone can join including friends playing together. Ganging is expected.");
        categories[4] = Team.CLAN_LABEL_DARK + " " + GameBase.translate("or[i18n]: or") + " " + Team.CLAN_SHORT_LABEL_DARK + " : "
                + GameBase.translate("GameClanTagInfoETC[i18n]: a balanced clan-only game.");
        categories[5] = Team.CLAN_LABEL_LIGHT + " " + GameBase.translate("or[i18n]: or") + " " + Team.CLAN_SHORT_LABEL_LIGHT + " : "
                + GameBase.translate("GameClanBadInfoETC[i18n]: An unbalanced clan-only game where ganging is expected.");
        doc.appendList(1, categories, 0);
        doc.appendText(ActiveBundle.current.localize("FAQGameCategoriesLowerETC[i18n]: Sub-categories for games.", locale));
        String[] subCategories = new String[3];
        // The duel, team and huge suffixes are kept in locals so the score-type entries can reuse
        // them. For example, the SOLO entry receives `hugeTag` as `{1}`.
        String dualTag = Team.DUEL_SUFFIX;
        subCategories[0] = dualTag + " : " + GameBase.translate("GameDualTagInfoETC[i18n]: A two-player game, i.e. a 1 vs. 1.");
        String teamTag = Team.TEAM_SUFFIX;
        subCategories[1] = teamTag + " : " + GameBase.translate("GameTeamTagInfoETC[i18n]: A game played in teams.");
        String hugeTag = Team.HUGE_SUFFIX;
        subCategories[2] = hugeTag + " : " + GameBase.translate("GameHugeTagInfoETC[i18n]: A game with large number of players.");
        doc.appendList(1, subCategories, 0);
        doc.appendHeading(2, ActiveBundle.current.localize("RankingSystemWhatIsRated[i18n]: What is Rated", locale));
        doc.appendText(ActiveBundle.current.localize("RankingSystemWhatIsRatedOverviewETC[i18n]: All rated games that finish will produce a rating update for the corresponding category they are for.",
                locale));
        Object[] rateIcon = {IconLinkResolver.refLink(":play-rate:")};
        ratedKinds[0] = ActiveBundle.current.localizeFormat(locale, "RatingForRatedGameETC[i18n]: {LINE}Rated Game{/LINE} [{0}]: regular rated game.", rateIcon);
        Object[] dareIcon = {IconLinkResolver.refLink(":play-dare:")};
        ratedKinds[1] = ActiveBundle.current.localizeFormat(locale,
                "RatingForRankedEventETC[i18n]: {LINE}Ranked Event{/LINE} [{0}]: a rated game specially designed for TOP-ranked players.",
                dareIcon);
        doc.appendList(1, ratedKinds, 0);
        doc.appendText(ActiveBundle.current.localize("RankingSystemWhatIsRatedScoresETC[i18n]: The following ratings are recorded. For clarity, the actual rating recorded is also displayed for each game in the information panel.",
                locale));
        // Each label gets a trailing space before it fills `{0}`. So the SOLO label becomes "SOLO
        // " followed by ": played solo incl. …".
        StringBuilder soloBuilder = new StringBuilder();
        Object[] soloArgs = {soloBuilder.append(Team.SOLO_LABEL).append(" ").toString(), hugeTag};
        scoreTypes[0] = ActiveBundle.current.localizeFormat(locale, "RankingSystemScoreSOLOETC[i18n]: {0}: played solo incl. {1}.", soloArgs);
        StringBuilder teamBuilder = new StringBuilder();
        Object[] teamArgs = {teamBuilder.append(Team.TEAM_LABEL).append(" ").toString(), teamTag};
        scoreTypes[1] = ActiveBundle.current.localizeFormat(locale, "RankingSystemScoreTEAMETC[i18n]: {0}: a {1} game.", teamArgs);
        StringBuilder duelBuilder = new StringBuilder();
        Object[] duelArgs = {duelBuilder.append(Team.DUEL_LABEL).append(" ").toString(), dualTag};
        scoreTypes[2] = ActiveBundle.current.localizeFormat(locale, "RankingSystemScoreDUELETC[i18n]: {0}: a {1} game.", duelArgs);
        StringBuilder gangBuilder = new StringBuilder();
        Object[] gangArgs = {gangBuilder.append(Team.GANG_LABEL).append(" ").toString(), gangTag};
        scoreTypes[3] = ActiveBundle.current.localizeFormat(locale, "RankingSystemScoreGANGETC[i18n]: {0}: a {1} or unbalanced clan-only game.", gangArgs);
        doc.appendList(1, scoreTypes, 0);
        doc.appendText(ActiveBundle.current.localize("RankingSystemWhatIsRatedUsersETC[i18n]: The following user types recorded.", locale));
        StringBuilder userBuilder = new StringBuilder();
        Object[] userArgs = {userBuilder.append(Team.USER_LABEL).append(" ").toString()};
        userTypes[0] = ActiveBundle.current.localizeFormat(locale, "RankingSystemTypeUserETC[i18n]: {0}: user rankings.", userArgs);
        StringBuilder clanBuilder = new StringBuilder();
        Object[] clanArgs = {clanBuilder.append(Team.CLAN_LABEL).append(" ").toString()};
        userTypes[1] = ActiveBundle.current.localizeFormat(locale, "RankingSystemTypeClanETC[i18n]: {0}: clan rankings.", clanArgs);
        StringBuilder botsBuilder = new StringBuilder();
        Object[] botsArgs = {botsBuilder.append(Team.BOTS_LABEL).append(" ").toString()};
        userTypes[2] = ActiveBundle.current.localizeFormat(locale, "RankingSystemTypeBotsETC[i18n]: {0}: AI rankings.", botsArgs);
        doc.appendList(1, userTypes, 0);
        // The categories are scanned in order, and the scan stops at the first one whose maxValue
        // is not below the threshold. If no category qualifies, or the table is empty, the whole
        // play-speeds paragraph is left out.
        CategoryTable table = new CategoryTable(ratings.levels);
        int count = table.entries.list.size;
        int index = 0;
        // The play-speed section is added once, for the first category reaching the threshold.
        while (index < count)
        {
            if (((Category) table.entries.get(index)).maxValue < 13392000000L)
            {
                index++;
                continue;
            }
            doc.appendText(ActiveBundle.current.localize("RankingSystemWhatIsRatedSpeedETC[i18n]: The following play-speeds are recorded.", locale));
            StringBuilder fastBuilder = new StringBuilder();
            String fastLabel = fastBuilder.append(Team.FAST_LABEL).append(" ").toString();
            String[] speeds = new String[2];
            Object[] fastArgs = {fastLabel};
            speeds[0] = ActiveBundle.current.localizeFormat(locale, "RankingSystemTypeFastETC[i18n]: {0}: fast games played real-time.", fastArgs);
            StringBuilder slowBuilder = new StringBuilder();
            Object[] slowArgs = {slowBuilder.append(Team.SLOW_LABEL).append(" ").toString()};
            speeds[1] = ActiveBundle.current.localizeFormat(locale, "RankingSystemTypeSlowETC[i18n]: {0}: slow games with daily turns and such.", slowArgs);
            doc.appendList(1, speeds, 0);
            break;
        }
        doc.appendHeading(2, ActiveBundle.current.localize("RankingSystemWhoIsRated[i18n]: Who is Rated", locale));
        doc.appendText(ActiveBundle.current.localize("RankingSystemUserRatingsETC[i18n]: A {BOLD}user's{/BOLD} rating is updated every time a player finishes a rated game.",
                locale));
        doc.appendText(ActiveBundle.current.localize("RankingSystemClanRatingsETC[i18n]: The {BOLD}clan{/BOLD} rating is based on the {BOLD}average rating{/BOLD} of selected clan members. The following clan rating rules apply.",
                locale));
        // The minimum member count (4) and the number of top members averaged (8) are passed as
        // format arguments. The numbers shown to players come from these literals.
        Integer minMembers = 4;
        String[] clanRules = new String[3];
        String membersRule = GameBase.formatTranslated("RankingSystemClanRatingMinMembersETC[i18n]: {LINE}Clan Members{/LINE}: a clan needs to have {0} or more members to receive a rating.",
                minMembers);
        clanRules[0] = ActiveBundle.current.localize(membersRule, locale);
        String averageRule = GameBase.formatTranslated("RankingSystemClanRatingAverageETC[i18n]: {LINE}Average Rating{/LINE}: the clan's average rating is calculated using the average of the top {0} rated members of a clan (or less if the clan doesn't have that many players).",
                8);
        clanRules[1] = ActiveBundle.current.localize(averageRule, locale);
        String updateRule = GameBase.translate("RankingSystemClanRatingUpdateETC[i18n]: {LINE}Rating Update{/LINE}: a clan's average rating is updated every time a clan member finished a rated game.");
        clanRules[2] = ActiveBundle.current.localize(updateRule, locale);
        doc.appendList(1, clanRules, 0);
        doc.appendHeading(2, ActiveBundle.current.localize("RankingSystemWhoIsRanked[i18n]: Who is Ranked", locale));
        // The ranked-player count is passed as a long into the `{0}` slot, so the text reads
        // "ranks the 1000 highest rated players".
        Object[] rankedArgs = {1000L};
        doc.appendText(ActiveBundle.current.localizeFormat(locale,
                "RankingSystemWhoIsRankedETC[i18n]: The ranking system ranks the {0} highest rated players. The following rules apply.",
                rankedArgs));
        String[] rankingRules = new String[3];
        String expiredRule = GameBase.translate("RankingSystemOldRatingsETC[i18n]: {LINE}Expired Ratings{/LINE}: Old ratings that have not been updated for a while will not be considered.");
        rankingRules[0] = ActiveBundle.current.localize(expiredRule, locale);
        String sortingRule = GameBase.translate("RankingSystemSortingETC[i18n]: {LINE}Sorting{/LINE}: Ratings are sorted by (1) the score, (2) volatility, where lower is better and (3) by competitions, where more is better.");
        rankingRules[1] = ActiveBundle.current.localize(sortingRule, locale);
        String refreshRule = GameBase.translate("RankingSystemRefreshETC[i18n]: {LINE}Refresh Interval{/LINE}: the rankings are not refreshed live, rather they are updated several times a day.");
        rankingRules[2] = ActiveBundle.current.localize(refreshRule, locale);
        doc.appendList(1, rankingRules, 0);
        // A second table is built over the same levels. The loop only dereferences each entry and
        // adds nothing to the document.
        CategoryTable table2 = new CategoryTable(ratings.levels);
        int count2 = table2.entries.list.size;
        for (int i = 0; i < count2; i++)
        {
            ((Category) table2.entries.get(i)).getClass();
        }
        doc.appendHeading(2, ActiveBundle.current.localize("RankingSystemClassification[i18n]: Classification", locale));
        // The unclassified threshold (7 competitions) fills `{0}`. The list after it holds nine
        // entries, from unclassified through level 7, each described with `describe(true)`.
        Object[] classificationArgs = {7L};
        doc.appendText(ActiveBundle.current.localizeFormat(locale,
                "RankingSystemClassificationETC[i18n]: A player is considered 'unclassified' if less than {0} competitions have been completed. The following classification levels are defined.",
                classificationArgs));
        doc.appendList(1, new String[]{Level.UNCLASSIFIED.describe(true), Level.LEVEL_0.describe(true), Level.LEVEL_1.describe(true),
                Level.LEVEL_2.describe(true), Level.LEVEL_3.describe(true), Level.LEVEL_4.describe(true), Level.LEVEL_5.describe(true),
                Level.LEVEL_6.describe(true), Level.LEVEL_7.describe(true)}, 0);
        doc.appendHeading(2, ActiveBundle.current.localize("RankingSystemAlgorithm[i18n]: Algorithm", locale));
        Object[] linkArgs = {"https://en.wikipedia.org/wiki/Elo_rating_system"};
        doc.appendText(ActiveBundle.current.localizeFormat(locale,
                "RankingSystemAlgorithmETC[i18n]: The rating system is similar to the {LINK:{0}}Elo Rating System (Wikipedia){/LINK}. In laymen's terms, the rating shows your skill level relative to other players. You get larger rating increases winning against higher rated players and smaller increases winning against lower rated players. Vice versa for losing games. The volatility represents by how much your rating is adjusted when you lose or win. The higher the volatility the bigger the rating change.",
                linkArgs));
        doc.appendText(ActiveBundle.current.localize("RankingSystemAlgorithmMoreETC[i18n]: The rating doesn't care about how long you play the game. New players can gain a high rating by playing just a few games against top rated players. Also note, your rating only represents your calculated skill level. Your actual skill level will be similar but not be an exact match to your calculated skills.",
                locale));
        // The callback receives the finished document only after every section has been added.
        callback.onSuccess(doc);
    }

    /**
     * Asks for confirmation before kicking `profile`. It goes from the list item's click handler
     * to the player list screen, then to the handler held by its kick binding. If either step
     * yields null, nothing is shown.
     */
    public void onCode(ProfileId profile)
    {
        ActionHandler listener = ((ListItem) this.target).clickHandler;
        if (listener != null)
        {
            ActionHandler handler = (ActionHandler) ((CallbackHolder) ((PlayerListScreen) listener.target).kickBinding.owner).handler;
            if (handler != null)
            {
                // Shows an inquiry with Kick and Cancel buttons. The Builder carries the resolved
                // handler, the profile and the selector 21, and acts on the button the user picks.
                AbstractFontRenderer.showChoice(MessageType.INQUIRY, GameBase.translate("KickPlayer[i18n]: Kick Player"),
                        GameBase.translate("KickPlayerETC[i18n]: Do you want to kick the player from the game."),
                        new Builder(handler, profile, 21),
                        new CharSequence[]{GameBase.translate("Kick[i18n]: Kick"), GameBase.translate("Cancel[i18n]: Cancel")});
            }
        }
    }

    /**
     * Kind 9 passes the change on to the picker's rank spinner when one exists. Every other kind
     * updates the tile index of a UnitOrderPanel.
     */
    @Override
    public void onChange()
    {
        switch (this.kind)
        {
            case 9:
            {
                app.ui8.Callback spinner = ((PickerController) this.target).rankSpinner;
                if (spinner != null)
                {
                    spinner.onChange();
                }
                return;
            }
            default:
            {
                UnitOrderPanel panel = (UnitOrderPanel) this.target;
                // The tile index is shown only when the order list holds more than two items. With
                // 2 items it is set to INVISIBLE_GONE; with 3 it becomes VISIBLE.
                if (panel.orderList.getItemCount() <= 2)
                {
                    panel.tileIndex.setVisibility(Visibility.INVISIBLE_GONE);
                }
                else
                {
                    panel.tileIndex.setVisibility(Visibility.VISIBLE);
                }
                return;
            }
        }
    }

    /**
     * Opens the profile page for `profile`. It resolves a chain from the component holder's
     * handler, through the list screen's profile binding, to a forwarding delegate, and does
     * nothing if either handler is null.
     */
    public void openDetails(ProfileId profile)
    {
        ActionHandler handler = ((ComponentHolder) this.target).handler;
        if (handler != null)
        {
            ActionHandler forward = (ActionHandler) ((ForwardingHandle) ((ListScreen) handler.target).profileBinding.owner).delegate;
            if (forward != null)
            {
                ((ClientBase) ((MainScreen) ((DispatchCallback) forward.target).target).board.client).getClass();
                // The profile is cast to UserId to build the Account. A ProfileId of any other
                // runtime type fails here.
                PageFactory.openProfile(GameRegistry.context, new app.account.Account((app.account.UserId) profile));
            }
        }
    }

    /**
     * Returns a text listing of the units grouped by each UnitKind. The scores come from
     * `target.second`, a ChainScore array per kind, indexed in the same order as UnitKind.ALL.
     */
    @Override
    public String get()
    {
        // The initial capacity is 256 characters per unit kind. This only presizes the buffer, and
        // longer output still grows it.
        app.collect.TextBuilder buffer = new app.collect.TextBuilder(UnitKind.ALL.length * 256);
        int kindIndex = 0;
        while (true)
        {
            UnitKind[] kinds = UnitKind.ALL;
            if (kindIndex >= kinds.length)
            {
                return buffer.toString();
            }
            UnitKind unitKind = kinds[kindIndex];
            // Every kind starts a new line, so the output begins with a newline. Example: "\n -
            // KIND: A, B/alt".
            buffer.append("\n - ");
            buffer.appendObject(unitKind);
            buffer.append(": ");
            int scoreIndex = 0;
            while (true)
            {
                ChainScore[] scores = ((ChainScore[][]) ((TaskDispatcher) this.target).second)[kindIndex];
                if (scoreIndex >= scores.length)
                {
                    break;
                }
                ChainScore score = scores[scoreIndex];
                for (int unitIndex = 0; unitIndex < score.size(); unitIndex++)
                {
                    Model unit = score.unitAt(unitIndex);
                    // A comma goes before every unit except the very first one of the kind. Units
                    // from several ChainScores of one kind therefore run together into one
                    // comma-separated list.
                    if (scoreIndex > 0 || unitIndex > 0)
                    {
                        buffer.append(", ");
                    }
                    // The name is translated, and `/displayName` is appended only when a display
                    // name is set. Example: name A with display name x gives "A/x"; with none,
                    // just "A".
                    StringBuilder builder = new StringBuilder().append(GameBase.translate(unit.name));
                    String suffix;
                    if (unit.displayName != null)
                    {
                        StringBuilder slashBuilder = new StringBuilder("/");
                        suffix = slashBuilder.append(unit.displayName).toString();
                    }
                    else
                    {
                        suffix = "";
                    }
                    buffer.append(builder.append(suffix).toString());
                    // Only the FORGE kind shows each unit's score for that kind, as a percentage
                    // in parentheses.
                    if (unitKind == UnitKind.FORGE)
                    {
                        buffer.append(" (");
                        buffer.append(score.scoreFor(unitKind, false));
                        buffer.append("%)");
                    }
                }
                scoreIndex++;
            }
            kindIndex++;
        }
    }

    /**
     * Requests stats for the page's listener and loader through the network client. Nothing is
     * sent when the settings panel has no meetup actions. The `value` argument is not read.
     */
    @Override
    public void onValue(String value)
    {
        StatsPage page = (StatsPage) this.target;
        ActionHandler callback = page.callback;
        UserId listener = page.listener;
        SmallInt loader = page.loader;
        MeetupActions actions = (MeetupActions) ((SettingsPanel) callback.target).callback;
        if (actions != null)
        {
            // The loading label goes to the AsyncCallback, which handles the reply. The selector 3
            // and the SlotB pair of loader and listener go along with the request.
            Label progress = Strings.progress("loading[i18n]: loading", new StringBuilder(), "...", false);
            ComponentProvider provider = actions.app;
            NetworkManager network = ((ClientContext) provider.context).network;
            AsyncCallback request = new AsyncCallback(provider, progress, loader, listener, 3);
            RemoteClient client = network.client;
            // Calling getClass on the client makes a null client throw before any request is sent.
            client.getClass();
            client.sendRequest(request, new SlotB(loader, listener), false);
        }
    }

    /**
     * Exports a CSV comparison of the scenario's units to the first chosen file. A null or empty
     * array does nothing, and any files after the first are ignored.
     */
    @Override
    public void onColors(app.vfs.VfsFile[] files)
    {
        if (files != null && files.length >= 1)
        {
            app.vfs.VfsFile file = files[0];
            Label progress = Strings.progress("exporting[i18n]: exporting", new StringBuilder(), "...", false);
            Scenario catalog = ((MenuActionHandler) this.target).owner.getPalette().map.info.scenario;
            // The TaskDispatcher built from the scenario supplies both the model store (`first`)
            // and the per-model ChainScore through `getGroup`.
            TaskDispatcher dispatcher = new TaskDispatcher(catalog);
            OrderedStore store;
            ObjectList units = new ObjectList((store = (OrderedStore) dispatcher.first).list.size, true);
            int modelIndex = 0;
            while (true)
            {
                ObjectList list = store.list;
                if (modelIndex >= list.size)
                {
                    break;
                }
                Model model = (Model) list.get(modelIndex);
                // Only models that are own and hit are kept. Among them, an isAmoFight model is
                // always kept. A non-fighting model is kept only if it is a mover mount whose bay
                // has a spare and either reach or mount supply.
                if (model.isOwn && model.isHit)
                {
                    if (!model.isAmoFight)
                    {
                        if (model.isMovMount)
                        {
                            MountBay bay = model.trapData;
                            if (bay.hasSpare && (bay.hasReach || bay.mntSupply))
                            {
                                units.add(model);
                            }
                        }
                    }
                    else
                    {
                        units.add(model);
                    }
                }
                modelIndex++;
            }
            // Stock items flagged as grid are left out. Every other item gets its own cost column.
            ObjectList stockItems = new ObjectList(catalog.getStockItemCount(), true);
            for (int itemIndex = 0; itemIndex < catalog.getStockItemCount(); itemIndex++)
            {
                StockItem item = catalog.getStockItemAt(itemIndex);
                if (!item.grid)
                {
                    stockItems.add(item);
                }
            }
            UnitKind[] troopKinds = {UnitKind.TROOP_DEF, UnitKind.TROOP_ARM, UnitKind.TROOP_AID};
            int unitCount;
            // The column count is 7 fixed columns (Type, Weight, three troop weights, Relative
            // Cost, Avg. Combat), plus one per stock item, one per altitude and one per kept unit.
            // For example, 2 items, 3 altitudes and 4 units give 16 columns. The second argument
            // is the row count, one per unit.
            DownloadQueue table = new DownloadQueue(7 + stockItems.size + Altitude.VALUES.length + (unitCount = units.size), unitCount);
            table.column(0).label = "Type";
            table.column(1).label = "Weight";
            int column = 2;
            int troopIndex = 0;
            while (troopIndex < 3)
            {
                table.column(column).label = "Weight (" + troopKinds[troopIndex] + ")";
                troopIndex++;
                column++;
            }
            // Columns are laid out in order: 0 Type, 1 Weight, 2 to 4 troop weights, 5 Relative
            // Cost, then the stock costs, Avg. Combat, one per altitude, and one per opponent
            // unit. Each loop carries its running index into the next block.
            int costColumn = column + 1;
            table.column(column).label = "Relative Cost";
            int stockIndex = 0;
            while (stockIndex < stockItems.size)
            {
                table.column(costColumn).label = "Cost: " + ((StockItem) stockItems.get(stockIndex)).toString();
                stockIndex++;
                costColumn++;
            }
            int combatColumn = costColumn + 1;
            table.column(costColumn).label = "Avg. Combat";
            int typeIndex = 0;
            while (true)
            {
                Altitude[] types = Altitude.VALUES;
                if (typeIndex >= types.length)
                {
                    break;
                }
                table.column(combatColumn).label = "Combat: " + types[typeIndex].code;
                typeIndex++;
                combatColumn++;
            }
            int unitIndex = 0;
            while (unitIndex < units.size)
            {
                table.column(combatColumn).label = ((Model) units.get(unitIndex)).getLabel(false);
                unitIndex++;
                combatColumn++;
            }
            // Each row fills its cells in the same order as the headers. The indices advance the
            // same way, so the values stay aligned with their labels.
            for (int rowIndex = 0; rowIndex < units.size; rowIndex++)
            {
                Model unit = (Model) units.get(rowIndex);
                ChainScore score = dispatcher.getGroup((Model) units.get(rowIndex));
                TableRow row = table.addRow();
                row.setLabel(unit.getLabel(false));
                row.setValue(0, unit.position.alt.code);
                row.setValue(1, score.weight);
                int troop = 0;
                int valueColumn = 2;
                while (troop < 3)
                {
                    row.setValue(valueColumn, score.scoreFor(troopKinds[troop], false));
                    troop++;
                    valueColumn++;
                }
                int itemColumn = valueColumn + 1;
                row.setValue(valueColumn, score.weight);
                int item = 0;
                while (item < stockItems.size)
                {
                    StockItem stockItem = (StockItem) stockItems.get(item);
                    int nextColumn = itemColumn + 1;
                    // A unit that is not isGen gets 0 in every stock cost column. Otherwise the
                    // column holds its initial price in that item.
                    row.setValue(itemColumn, unit.isGen ? unit.buildInfo.iniPrice.getAmount(stockItem) : 0);
                    item++;
                    itemColumn = nextColumn;
                }
                int rankColumn = itemColumn + 1;
                row.setValue(itemColumn, score.averageCost / 100.0F);
                int type = 0;
                RankedList combat;
                while (true)
                {
                    Altitude[] types = Altitude.VALUES;
                    int length = types.length;
                    // `combat` is taken from the unit's priorities on each pass. The opponent loop
                    // after it uses the last value read when the altitude loop ends.
                    combat = score.priorities;
                    if (type >= length)
                    {
                        break;
                    }
                    int nextColumn = rankColumn + 1;
                    Altitude unitType = types[type];
                    int entry = 0;
                    int counted = 0;
                    int total = 0;
                    // Averages the ranks of the priority entries at this altitude, leaving out
                    // values of 0 or below and 1000000 or above. The average uses integer division
                    // before it is scaled by 100. Example: ranks 250 and 351 give 601 / 2 = 300,
                    // which is written as 3.0. With no qualifying entries, 0 is written.
                    while (true)
                    {
                        ObjectList list = combat.list;
                        if (entry >= list.size)
                        {
                            break;
                        }
                        if (((Model) list.get(entry)).position.alt == unitType)
                        {
                            int rating = combat.rankAt(entry);
                            if (rating > 0 && rating < 1000000)
                            {
                                total += rating;
                                counted++;
                            }
                        }
                        entry++;
                    }
                    if (counted > 0)
                    {
                        total /= counted;
                    }
                    row.setValue(rankColumn, total / 100.0F);
                    type++;
                    rankColumn = nextColumn;
                }
                for (int opponent = 0; opponent < units.size; opponent++)
                {
                    // Each opponent column holds this unit's rank against that opponent divided by
                    // 100. For example, 275 is written as 2.75.
                    int rating = combat.rankOf((Model) units.get(opponent));
                    int nextColumn;
                    // 1000000 marks an unbounded value.
                    if (rating == 1000000)
                    {
                        nextColumn = rankColumn + 1;
                        row.setValue(rankColumn, Double.POSITIVE_INFINITY);
                    }
                    else
                    {
                        nextColumn = rankColumn + 1;
                        row.setValue(rankColumn, rating / 100.0F);
                    }
                    rankColumn = nextColumn;
                }
            }
            // The CSV text is encoded, the codec registry's key bytes are placed in front, and the
            // result is handed to the asset cache with the exporting progress label.
            byte[] encoded = CodecRegistry.encoder.encode(CsvExporter.toCsv(table));
            byte[] data = ArrayUtils.concatBytes(CodecRegistry.key, encoded);
            AssetCache.loadFromBytes(new ProgressHandler(progress, 1), data, file);
            return;
        }
    }

    /**
     * Runs after a choice dialog. For each branch, choice 0 is the only answer that does anything,
     * and any other choice returns at once.
     */
    @Override
    public void onProgress(int choice)
    {
        Object source = this.target;
        switch (this.kind)
        {
            case 25:
                if (choice == 0)
                {
                    // Kind 25 builds a 340×220 Remove Models dialog over the current palette and
                    // shows it on the game screen. The dialog holds a multi-select check list of
                    // every model, an information line, and an Erase button.
                    AbstractContainer screen = GameBase.screen;
                    MapValidatedBundle state = ((MenuActionHandler) source).owner.getPalette();
                    String title = GameBase.translate("RemoveModels[i18n]: Remove Models");
                    OptionsDialog dialog = new OptionsDialog(state, title, 340, 220, null);
                    LinearLayout content = GameBase.verticalPanel(16);
                    Scenario catalog = state.map.info.scenario;
                    Object style = CheckList.DEFAULT_LAYOUT;
                    int modelCount = catalog.getModelCount();
                    Skin skin = (Skin) Themes.current;
                    skin.getClass();
                    ListStyle listStyle = new ListStyle(skin);
                    CheckList list = new CheckList(listStyle, modelCount);
                    list.clearItems();
                    list.multiSelect = true;
                    // Each model gets a row with its label and an 80×80 preview, shown in two
                    // slots of the row.
                    for (int modelIndex = 0; modelIndex < catalog.getModelCount(); modelIndex++)
                    {
                        Model model = catalog.getModelAt(modelIndex);
                        String label = model.getLabel(false);
                        ModelPreview preview = new ModelPreview(state, model);
                        FixedSizeWrapper wrapper = new FixedSizeWrapper(80, 80, preview);
                        list.addItem(label, wrapper, wrapper);
                    }
                    content.addChild(list, true);
                    FixedSizeView infoGap = GameBase.horizontalGap(6);
                    String info = GameBase.formatTranslated("RemoveModelInformationETC[i18n]: Corresponding assets will also be removed for supposedly unpublished maps that show version {0}.",
                            Campaign.VERSION);
                    // The info line and the button row use the layout strings ".-" and ".-." for
                    // their cells, one cell per element in each array: gap and text, then gap,
                    // label and button.
                    Element[] infoRow = {infoGap, GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(info)))};
                    content.addChild(new GameSettingsMenu(".-", infoRow, 0), false);
                    content.addChild(GameBase.verticalGap(5), false);
                    Orientation orientation = Orientation.HORIZONTAL;
                    content.addChild(new OrientedBox(0), false);
                    String eraseLabel = GameBase.translate("Erase[i18n]: Erase");
                    // The Erase button acts on the check list. Its RemoveModelsAction receives the
                    // list, palette and scenario, so it removes the models ticked at the moment it
                    // runs.
                    Button erase = new ToolbarAction(eraseLabel, list, 2);
                    erase.stateListener = new RemoveModelsAction(list, state, catalog);
                    FixedSizeView buttonGap = GameBase.horizontalGap(6);
                    String removeLabel = Strings.withSuffix("RemoveModel[i18n]: Remove Model", ":", new StringBuilder());
                    Element[] buttonRow = {buttonGap, GameBase.leftMiddle(GameBase.withColor(-2130706433, new TypedLabel(removeLabel))), new PaddedWidget(erase, 140, 0)};
                    content.addChild(new GameSettingsMenu(".-.", buttonRow, 0), false);
                    dialog.setContent(content, true);
                    screen.show(dialog);
                }
                return;
            default:
                // Any other kind clears the map's changed flag, reloads the palette, and then
                // clears the choice type, the choice index and the selected unit. The palette is
                // fetched again after `reload`, so the clearing applies to what `getPalette`
                // returns at that point.
                if (choice == 0)
                {
                    MenuActionHandler handler = (MenuActionHandler) source;
                    handler.owner.getPalette().map.setChanged(false);
                    ScenarioEditor editor = handler.owner;
                    editor.getPalette().reload();
                    MapValidatedBundle state = editor.getPalette();
                    state.choiceType = null;
                    state.choiceIndex = 0;
                    state.selectedUnit = null;
                }
                return;
        }
    }
}
