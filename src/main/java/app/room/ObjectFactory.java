/*
 * Maps an integer kind to a screen or panel. create builds a new instance for a resolver, and
 * getType returns the key of the same class. The two switches must stay aligned case by case, so
 * that a built object and its key belong together. Most kinds are a single constructor call. Kind
 * 1 assembles the room admin panel from a room form, a header with a button and a three-entry
 * menu. Kind 5 assembles the help request screen from a contact row, an FAQ box and a translator
 * view, stacked in one layout.
 */
package app.room;

import app.advice.InputRenderer;
import app.advice.LabelRenderer;
import app.advice.TextLabelRenderer;
import app.awards.AddAwardScreen;
import app.awards.AdjustAwardsScreen;
import app.awards.AwardEditScreen;
import app.awards.AwardEditorScreen;
import app.awards.AwardListPanel;
import app.awards.AwardsListScreen;
import app.awards.ItemEditorPanel;
import app.awards.ItemListScreen;
import app.awards.PlaceholderScreen;
import app.awards.ProfileScreen;
import app.awards.SettingsPanel;
import app.awards.StatisticsScreen;
import app.awards.StoreScreen;
import app.awards.VictoriesScreen;
import app.awards.VictoryGuideScreen;
import app.awards.VictoryList;
import app.behavior.ForwardingHandle;
import app.checkout.ActionDispatcher;
import app.checkout.GameFormController;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.AlignedWidget;
import app.model4.AlphaBox;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;
import app.render.PaddedBoxRenderer;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.system.LicenseType;
import app.task.AdminAction;
import app.theme.Theme;
import app.ui.social.CommunityScreen;
import app.ui.social.ForumScreen;
import app.ui.social.HelpRequestScreen;
import app.ui.social.HelpScreen;
import app.ui.social.SocialScreen;
import app.ui.social.UserProfileScreen;
import app.ui.state.ButtonState;
import app.ui11.AccessStatisticsPage;
import app.ui11.AccountMatchesPage;
import app.ui11.CheatInvestigationPage;
import app.ui11.InteractionHistoryPage;
import app.ui11.InvestigationFilterPage;
import app.ui11.RelationsToOtherAccountsPage;
import app.ui11.UserRelationsPage;
import app.ui2.GameMenuView;
import app.ui13.GameBase;
import app.ui2.HelpLinkListener;
import app.ui8.Button;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import widget.Element;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;
import text.markup.MarkupFormatter;

/**
 * Each instance serves exactly one kind, fixed by the final type field, so a caller that needs
 * several kinds needs one ObjectFactory per kind value.
 */
public final class ObjectFactory implements IconFactory<ForwardingHandle> {
    /**
     * Selects the branch in both create and getType; values outside 0 to 28 fall to the default
     * GameMenuView case in both.
     */
    public final int type;

    public ObjectFactory(int type) {
        this.type = type;
    }

    /**
     * Builds a new object on every call; nothing is cached here. The resolver goes to most
     * constructors. Kind 1 also uses it to look up an existing RoomPanelView, while kind 5 ignores
     * it in favour of Icons.DEFAULT.
     */
    @Override
    public ForwardingHandle create(IconLinkResolver linkResolver) {
        // Kinds 0 through 29 each have their own case; any other value, negatives included,
        // reaches the default.
        switch (this.type) {
            case 0: {
                RoomPanelView roomPanel = new RoomPanelView(linkResolver);
                // The room panel's content is a fresh GameBase.createLayout(4); no listeners or
                // other fields are wired for this kind.
                roomPanel.content = GameBase.createLayout(4);
                return roomPanel;
            }
            case 1: {
                AdminPanel adminPanel = new AdminPanel(linkResolver);
                LinearLayout layout = GameBase.linearLayout(4);
                // The form is tied to whatever the resolver returns for RoomPanelView.typeKey,
                // which is the key getType reports for kind 0. The cast throws if that lookup
                // yields a different type.
                GameFormController form = new GameFormController((RoomPanelView) linkResolver.getIcon(RoomPanelView.typeKey), 25);
                // The form starts with no room shown. RoomRemover.onRoomSelected later calls
                // showRoomDetails on this same form, reached through the panel's field, with the
                // chosen room.
                form.showRoomDetails(null);
                adminPanel.panel = form;
                InputRenderer create = Theme.current.buttonStyle();
                String text = Strings.appendTranslated("Admin[i18n]: Admin", "...", new StringBuilder());
                Button button = new Button(create, text, null, null);
                // The button starts enabled and highlighted, and its presses go to an
                // ActionDispatcher bound to this panel with code 16.
                button.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
                button.stateListener = new ActionDispatcher(adminPanel, 16);
                PaddedBoxRenderer panelStyle = Theme.current.panelStyle();
                Spacer formSpacer = GameBase.spacer();
                Spacer headerSpacer = GameBase.spacer();
                app.advice.DefaultLabelFactory labelStyle = Theme.current.labelStyle();
                String title = Strings.appendTranslated("Management[i18n]: Management", ": ", new StringBuilder());
                // Header row, in order: a leading spacer, the centered and tinted title, and the
                // button wrapped in a PaddedWidget with 120 and 0.
                Element[] headerItems = {
                        headerSpacer,
                        GameBase.tint(-2130706433, GameBase.center(new TextLabel(labelStyle, title))),
                        new PaddedWidget(button, 120, 0)
                };
                // Body elements, in order: the room form, a spacer, and the header row wrapped in
                // a background. The header is built from the three header items above.
                Element[] items = {
                        form,
                        formSpacer,
                        GameBase.background(536870912, new GameSettingsMenu("-..", headerItems, 0))
                };
                GameSettingsMenu content = new GameSettingsMenu(".-.", items, 1);
                // The whole body goes into one panel-styled wrapper, added to the layout with
                // true. Kind 5 passes false for the same argument.
                layout.addChild(new ComponentWrapper(panelStyle, content, 1), true);
                Theme theme = Theme.current;
                ReaderOverlay menuStyle = Strings.menuStyle(theme, theme);
                ListMenu menu = new ListMenu(menuStyle);
                // Stored on the panel because AdminPanel.drawTo centers exactly this menu on the
                // screen; a panel with no menu set has nothing for drawTo to place.
                adminPanel.menu = menu;
                menu.title = GameBase.translate("RoomAdmin[i18n]: Room Admin");
                // The layout is shown at a fixed 440 by 250 as the menu's content view.
                menu.setContentView(GameBase.fixedSize(layout, 440, 250));
                // Entry order is 0 Reboot, 1 Config, 2 Remove. The setEntryState calls below
                // address the entries by these indices, so reordering the titles means changing
                // those indices as well.
                menu.setItemTitles(new CharSequence[]{
                        GameBase.translate("Reboot[i18n]: Reboot"),
                        GameBase.translate("Config[i18n]: Config"),
                        GameBase.translate("Remove[i18n]: Remove")
                });
                ButtonState enabled = ButtonState.ENABLED;
                menu.setEntryState(0, enabled);
                menu.setEntryState(1, enabled);
                menu.setEntryState(2, enabled);
                // Menu selections go to an AdminAction built with this panel and code 15.
                // RoomRemover casts its AdminAction's owner to AdminPanel and reads panel, popup
                // and service from it, so those fields must be set before that path runs.
                menu.listener = new AdminAction(adminPanel, 15);
                return adminPanel;
            }
            case 2:
                return new SocialScreen();
            case 3:
                return new UserProfileScreen();
            case 4:
                return new ForumScreen();
            case 5: {
                // This screen is always built with the default resolver.
                IconLinkResolver defaultResolver = Icons.DEFAULT;
                HelpRequestScreen helpScreen = new HelpRequestScreen(defaultResolver);
                LinearLayout layout = GameBase.linearLayout(4);
                // The help screen keeps this layout. Three panel-styled rows are added to it
                // below, in order: the contact row, the FAQ box and the translator view.
                helpScreen.layout = layout;
                PaddedBoxRenderer contactPanelStyle = Theme.current.panelStyle();
                Spacer contactSpacer = GameBase.horizontalSpacer(8);
                app.advice.DefaultLabelFactory contactLabelStyle = Theme.current.labelStyle();
                String contactText = GameBase.localize("ContactTheModerators[i18n]: Contact the Moderators");
                AlignedWidget contactLabel = GameBase.align(GameBase.tint(-2130706433, new TextLabel(contactLabelStyle, contactText)));
                InputRenderer create2 = Theme.current.buttonStyle();
                String text2 = Strings.appendTranslated("Contact[i18n]: Contact", "...", new StringBuilder());
                Button contactButton = new Button(create2, text2, null, null);
                // Contact presses go to an ActionDispatcher bound to the help screen with code 18.
                contactButton.stateListener = new ActionDispatcher(helpScreen, 18);
                Element[] array = {contactSpacer, contactLabel, new PaddedWidget(contactButton, 120, 0)};
                GameSettingsMenu contactRow = new GameSettingsMenu(".-.", array, 0);
                layout.addChild(new ComponentWrapper(contactPanelStyle, contactRow, 1), false);
                TextLabelRenderer howToStyle = Theme.current.linkStyle();
                // Both link labels get the same base color before their push buttons are built.
                howToStyle.setBaseColor(-2039584);
                PushButton howToLink = new PushButton(howToStyle, GameBase.translate("HowTo[i18n]: How to"));
                // The two link listeners differ only in their own button and their second
                // argument, 1 here and 2 for the Where link.
                howToLink.listener = new HelpLinkListener(howToLink, 1);
                TextLabelRenderer whereStyle = Theme.current.linkStyle();
                whereStyle.setBaseColor(-2039584);
                PushButton whereLink = new PushButton(whereStyle, GameBase.translate("Where[i18n]: Where"));
                whereLink.listener = new HelpLinkListener(whereLink, 2);
                PaddedBoxRenderer faqPanelStyle = Theme.current.panelStyle();
                app.advice.DefaultLabelFactory faqLabelStyle = Theme.current.labelStyle();
                // The translated title sits between {LINE} and {/LINE} tokens, which
                // MarkupFormatter.replaceTokens resolves. The trailing colon stays outside the
                // tokens.
                CharSequence faqTitle = MarkupFormatter.replaceTokens("{LINE}"
                        + GameBase.translate("FrequentlyAskedQuestions[i18n]: Frequently asked Questions") + "{/LINE}:");
                AlphaBox faqHeader = GameBase.tint(-2130706433, new TextLabel(faqLabelStyle, faqTitle));
                Spacer faqSpacer = GameBase.verticalSpacer(8);
                app.advice.DefaultLabelFactory loginLabelStyle = Theme.current.labelStyle();
                String loginText = "\u25ba " + GameBase.translate("LoginCrossPlatform[i18n]: Login Cross-Platform") + ": ";
                Element[] loginItems = {GameBase.tint(-2130706433, new TextLabel(loginLabelStyle, loginText)), howToLink};
                GameSettingsMenu menu2 = new GameSettingsMenu("..", loginItems, 0);
                Element mapsRow;
                // The free-maps row appears only when the loader's market mode is something other
                // than LicenseType.FULL. In FULL mode a spacer takes its slot, so the FAQ array
                // always holds four elements.
                if (ConfigReport.getApp().loader.marketMode != LicenseType.FULL) {
                    app.advice.DefaultLabelFactory mapsLabelStyle = Theme.current.labelStyle();
                    String mapsText = Strings.appendTranslated("FREEMaps[i18n]: FREE Maps", ": ", new StringBuilder("\u25ba "));
                    Element[] mapsItems = {GameBase.tint(-2130706433, new TextLabel(mapsLabelStyle, mapsText)), whereLink};
                    mapsRow = GameBase.padLeft(5, new GameSettingsMenu("..", mapsItems, 0));
                } else {
                    mapsRow = GameBase.spacer();
                }
                Element[] elArray = {faqHeader, faqSpacer, menu2, mapsRow};
                // The FAQ rows are header, spacer, login row and maps row, stacked and then inset
                // by 8.
                InsetWidget faqBox = GameBase.inset(8, new GameSettingsMenu("....", elArray, 1));
                layout.addChild(new ComponentWrapper(faqPanelStyle, faqBox, 1), false);
                PaddedBoxRenderer translatorPanelStyle = Theme.current.panelStyle();
                // The translator view is bound to the CommunityScreen that the default resolver
                // returns for CommunityScreen.TYPE, not to anything from the linkResolver
                // argument.
                TranslatorView translatorView = new TranslatorView((CommunityScreen) defaultResolver.getIcon(CommunityScreen.TYPE));
                layout.addChild(new ComponentWrapper(translatorPanelStyle, translatorView, 1), false);
                return helpScreen;
            }
            case 6:
                return new HelpScreen(linkResolver);
            case 7:
                return new InvestigationFilterPage(linkResolver);
            case 8:
                return new CheatInvestigationPage(linkResolver);
            case 9:
                return new AccountMatchesPage(linkResolver);
            case 10:
                return new AccessStatisticsPage(linkResolver);
            case 11:
                return new RelationsToOtherAccountsPage(linkResolver);
            case 12:
                return new UserRelationsPage(linkResolver);
            case 13:
                return new InteractionHistoryPage(linkResolver);
            case 14:
                return new ItemListScreen(linkResolver);
            case 15:
                return new SettingsPanel();
            case 16:
                return new ItemEditorPanel();
            case 17:
                return new AwardEditorScreen(linkResolver);
            case 18:
                return new AdjustAwardsScreen(linkResolver);
            case 19:
                return new AwardEditScreen(linkResolver);
            case 20:
                return new AwardListPanel(linkResolver);
            case 21:
                return new AddAwardScreen(linkResolver);
            case 22:
                return new StoreScreen();
            case 23:
                return new PlaceholderScreen(linkResolver);
            case 24:
                return new AwardsListScreen();
            case 25:
                return new ProfileScreen(linkResolver);
            case 26:
                return new StatisticsScreen(linkResolver);
            case 27:
                return new VictoryGuideScreen(linkResolver);
            case 28:
                return new VictoriesScreen(linkResolver);
            case 29:
                return new VictoryList(linkResolver);
            // Any unlisted kind yields a GameMenuView, matching the default in getType.
            default:
                return new GameMenuView(linkResolver);
        }
    }

    /**
     * Returns the static key of the class that create builds for the same type value, so adding a
     * kind needs a case in both switches. The key fields differ in name across classes (TYPE,
     * FACTORY, key, KEY, BuildTag); kind 1 returns the PresenterFactory held in AdminPanel.TYPE.
     */
    @Override
    public AbstractFontRenderer getType() {
        switch (this.type) {
            case 0:
                return RoomPanelView.typeKey;
            case 1:
                return AdminPanel.TYPE;
            case 2:
                return SocialScreen.TYPE;
            case 3:
                return UserProfileScreen.TYPE;
            case 4:
                return ForumScreen.TYPE;
            case 5:
                return HelpRequestScreen.TYPE;
            case 6:
                return HelpScreen.TYPE;
            case 7:
                return InvestigationFilterPage.FACTORY;
            case 8:
                return CheatInvestigationPage.FACTORY;
            case 9:
                return AccountMatchesPage.FACTORY;
            case 10:
                return AccessStatisticsPage.FACTORY;
            case 11:
                return RelationsToOtherAccountsPage.FACTORY;
            case 12:
                return UserRelationsPage.FACTORY;
            case 13:
                return InteractionHistoryPage.BuildTag;
            case 14:
                return ItemListScreen.key;
            case 15:
                return SettingsPanel.key;
            case 16:
                return ItemEditorPanel.key;
            case 17:
                return AwardEditorScreen.key;
            case 18:
                return AdjustAwardsScreen.KEY;
            case 19:
                return AwardEditScreen.KEY;
            case 20:
                return AwardListPanel.KEY;
            case 21:
                return AddAwardScreen.KEY;
            case 22:
                return StoreScreen.KEY;
            case 23:
                return PlaceholderScreen.KEY;
            case 24:
                return AwardsListScreen.KEY;
            case 25:
                return ProfileScreen.KEY;
            case 26:
                return StatisticsScreen.KEY;
            case 27:
                return VictoryGuideScreen.FACTORY;
            case 28:
                return VictoriesScreen.key;
            case 29:
                return VictoryList.key;
            default:
                return GameMenuView.KEY;
        }
    }
}
