/*
 * Maps an integer index to one UI operation, run when onToggleOff fires. Most branches fetch a
 * screen from Icons.DEFAULT by its key and draw it centered on GameBase.root. Other branches reset
 * the app, save a screenshot, log a localized name, start an AsyncAction, or rebuild a panel's
 * rows before showing it. The index is fixed at construction, and any value outside 0 to 15 opens
 * LegendScreen.
 */
package app.task;

import app.action2.CoinsScreen;
import app.action2.ScreenType;
import app.awards.ScreenController;
import app.awards.VictoriesScreen;
import app.awards.VictoryGuideScreen;
import app.backend2.GoogleSignInProvider;
import app.bundles.ui.LegendScreen;
import app.callback4.MailView;
import app.callback4.WallPanel;
import app.callbacks.ComponentFactory;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor3.BitFlag;
import app.editor6.ControlFactory;
import game.mission.DigestResolver;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.info.AppUtils;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.profile2.PlayerStatsScreen;
import app.profile2.ViewFactory;
import app.release.LocalizedName;
import app.release.SoftwareInfo;
import app.resource.ResourceManager;
import app.room.LayoutPanel;
import app.room.LegendPanel;
import app.screens.RankingGuidePage;
import app.screens.RankingsLoader;
import app.screens.ScreenLauncher;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.stats.view.TranslatorView;
import app.tasks2.AsyncAction;
import app.ui.social.CommunityScreen;
import app.ui13.GameBase;
import app.ui2.AnnouncementsScreen;
import app.ui2.ComponentFactory2;
import app.ui2.MultiplayerHubScreen;
import app.ui2.PeerLevel;
import app.ui8.StateListenerAdapter;
import app.ui8.TextLabel;
import app.wall.CacheEntry;
import icons.IconLinkResolver;
import icons.Icons;
import widget.Element;

// Runs one of the menu actions, chosen by the action index.
public final class MenuAction extends StateListenerAdapter {

    /**
     * Selects the branch in onToggleOff; HelpScreen's Guide button uses 0.
     */
    public final int action;

    public MenuAction(int action) {
        super();
        this.action = action;
    }

    @Override
    public void onToggleOff() {
        // Each case returns after its work, and default is last, so exactly one branch runs per
        // toggle.
        switch (this.action) {
        case 15: {
            // Resets the app object returned by ConfigReport.getApp, and no screen is drawn.
            ConfigReport.getApp().reset();
            return;
        }
        case 14: {
            // If there is no context, no digest is read, and the legend still opens but with an
            // empty abbreviation list.
            ComponentProvider context = GameRegistry.context;
            DigestResolver digest = null;
            if (context != null) {
                digest = ((NetworkManager) context.contextProvider).telemetry.digestResolver;
            }
            LegendPanel legendPanel = (LegendPanel) Icons.DEFAULT.getIcon(LegendPanel.FACTORY);
            // The shared game icons are set back to show every group, and old rows are cleared
            // first, so reopening the legend never duplicates entries.
            legendPanel.gameIcons.showAll();
            LayoutPanel layout = (LayoutPanel) legendPanel.abbreviations.target;
            LinearLayout container = layout.container;
            container.removeAllChildren();
            if (digest != null) {
                BitFlag[] flags = digest.settingBits;

                // Each BitFlag yields one row: its translated primary text, a tinted ": "
                // separator and its translated secondary text, placed between two spacers. With
                // three flags, the container ends up with three rows.
                for (int i = 0; i < flags.length; ++i) {
                    BitFlag flag = flags[i];
                    Element[] parts = new Element[3];
                    parts[0] = new TextLabel(
                            ((AbstractStyleParser) Diagnostics.currentGame).labelFont(),
                            GameBase.translate((String) flag.primary));
                    parts[1] = GameBase.tinted(-2130706433, new TextLabel(
                            ((AbstractStyleParser) Diagnostics.currentGame).labelFont(), ": "));
                    TextLabel targetLabel = new TextLabel(
                            ((AbstractStyleParser) Diagnostics.currentGame).labelFont(),
                            GameBase.translate((String) flag.secondary));
                    parts[2] = Strings.withColor(targetLabel, targetLabel, -2130706433);
                    GameSettingsMenu entryRow = new GameSettingsMenu("..-", parts, 0);
                    Element[] row = new Element[3];
                    row[0] = GameBase.spacer(1);
                    row[1] = entryRow;
                    row[2] = GameBase.spacer(1);

                    GameSettingsMenu rowMenu = new GameSettingsMenu("...", row, 1);
                    container.addChild(rowMenu, false);
                }
            }

            // The center of root is passed as x and y. For a 1281 by 720 root, integer division
            // gives 640 and 360.
            legendPanel.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 13: {
            VictoryGuideScreen guideScreen = (VictoryGuideScreen) Icons.DEFAULT
                    .getIcon(VictoryGuideScreen.FACTORY);
            guideScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 12: {
            // Unlike its neighbours, this case calls the static createMainScreen instead of
            // drawing a resolved screen.
            ScreenController.createMainScreen();
            return;
        }
        case 11: {
            SoftwareInfo info = AppUtils.gameSettings.info;
            // Looks up the entry for the loader's market. If none matches and the list is
            // non-empty, the first entry is used instead.
            LocalizedName name = info.findEntry(ConfigReport.getApp().loader.market);
            if (name == null) {
                if (info.entries.size > 0) {
                    name = (LocalizedName) info.entries.get(0);
                }
            }

            String resolvedName = name.resolveName();
            ResourceManager app = ConfigReport.getApp();
            GoogleSignInProvider signIn = app.input;
            // The resolved name is only passed to logMessage; nothing is drawn.
            app.logMessage(resolvedName);
            return;
        }
        case 10: {
            try {
                // A failure in saveScreenshot or in showing the message goes to showThrowablePopup
                // instead of propagating. The confirmation appears only when a context exists.
                AbstractFontRenderer.saveScreenshot();
                ComponentProvider context = GameRegistry.context;
                if (context != null) {
                    context.getPanel()
                            .showMessage(GameBase.translate("ScreenshotTaken[i18n]: Screenshot Taken"));
                }
            } catch (Exception e) {
                AbstractFontRenderer.showThrowablePopup(e, null);
            }

            return;
        }
        case 9: {
            ViewFactory statsKey = PlayerStatsScreen.KEY;
            PlayerStatsScreen statsScreen = (PlayerStatsScreen) Icons.DEFAULT
                    .getIcon(statsKey);
            statsScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 8: {
            VictoriesScreen victoriesScreen = (VictoriesScreen) Icons.DEFAULT
                    .getIcon(VictoriesScreen.key);
            victoriesScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 7: {
            ((RankingsLoader) Icons.DEFAULT.getIcon(RankingsLoader.KEY))
                    .drawTo(GameBase.root,
                            GameBase.root.width / 2,
                            GameBase.root.height / 2);
            return;
        }
        case 6: {
            NetworkManager network = (NetworkManager) GameRegistry.context.contextProvider;
            // The cache entry comes from the telemetry timer's entryFor with a null argument and
            // feeds the MailView built below.
            CacheEntry entry = network.telemetry.timer
                    .entryFor(null);
            ComponentFactory2 announcementsKey = AnnouncementsScreen.ROW_HEIGHT;
            IconLinkResolver resolver = Icons.DEFAULT;
            AnnouncementsScreen announcements = (AnnouncementsScreen) resolver.getIcon(announcementsKey);
            ColumnLayout feed = announcements.feed;
            // The feed is cleared first, so each open rebuilds it with just the translator view
            // followed by the mail view. The two setChildFlags calls pass different flag triples.
            feed.removeAllChildren();
            TranslatorView translatorView = new TranslatorView(
                    (CommunityScreen) resolver.getIcon(CommunityScreen.STYLE));
            feed.setChildFlags((Element) (new ComponentWrapper(translatorView)),
                    true, true, false);
            WallPanel wallPanel = (WallPanel) resolver.getIcon(WallPanel.wallTypeTag);
            MailView mailView = new MailView(wallPanel, entry);
            wallPanel.active = false;
            feed.setChildFlags((Element) mailView,
                    false, true, true);
            announcements.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 5: {
            ComponentProvider context = GameRegistry.context;
            context.start(new AsyncAction(context, 3));
            return;
        }
        case 4: {
            ScreenLauncher.openRatingScreen(PeerLevel.CONF, null, null, false);
            return;
        }
        case 3: {
            ScreenType coinsKey = CoinsScreen.screenKey;
            CoinsScreen coinsScreen = (CoinsScreen) Icons.DEFAULT.getIcon(coinsKey);
            coinsScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 2: {
            ComponentFactory2 hubKey = MultiplayerHubScreen.factory;
            MultiplayerHubScreen hubScreen = (MultiplayerHubScreen) Icons.DEFAULT
                    .getIcon(hubKey);
            hubScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 1: {
            ComponentProvider context = GameRegistry.context;
            RankingGuidePage guidePage = (RankingGuidePage) Icons.DEFAULT
                    .getIcon(RankingGuidePage.KEY);
            // The page's loader is set to the context current at click time, which may be null,
            // before the page is drawn.
            guidePage.loader = context;
            guidePage.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        case 0: {
            // Opens AdminGuideScreen, whose drawTo ignores these coordinates and centers its
            // window.
            ComponentFactory guideKey = AdminGuideScreen.SCREEN_KEY;
            AdminGuideScreen guideScreen = (AdminGuideScreen) Icons.DEFAULT
                    .getIcon(guideKey);
            guideScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
            return;
        }
        default: {
            // Reached for any index not listed above, including negative values and values above
            // 15.
            ControlFactory legendKey = LegendScreen.FACTORY;
            LegendScreen legendScreen = (LegendScreen) Icons.DEFAULT.getIcon(legendKey);
            legendScreen.drawTo(GameBase.root, GameBase.root.width / 2,
                    GameBase.root.height / 2);
        }
        }
    }
}
