/*
 * Builds one view per typeId for an icon resolver and reports the lookup key for that view type.
 * create and getType are parallel switches over typeIds 0 to 23 with the same fallback: any other
 * id builds a PasswordDialog and reports PasswordDialog.TYPE. Most cases only construct the view.
 * Ids 4, 12, 14, 15 and 16 also assemble its content, style it from StyleRegistry.current and wire
 * listeners. A new id needs a case in both methods so its key matches its view.
 */
package app.editor6;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout;
import app.advice.LabelLayout2;
import app.advice.LabelWidget;
import app.advice.SliderRenderer;
import app.awards.ScreenController;
import app.behavior.ForwardingHandle;
import app.bundles.ui.ActionHandler;
import app.bundles.ui.BundleUploadScreen;
import app.bundles.ui.ConfirmDialogScreen;
import app.bundles.ui.HelpContentTask;
import app.bundles.ui.MapSubmitScreen;
import app.bundles.ui.PendingMapsScreen;
import app.callbacks.StateUpdater;
import app.dashboard.ChartPage;
import app.dashboard.ContentPage;
import app.dashboard.DashboardPage;
import app.dashboard.DetailPage;
import app.dashboard.EmptyPage;
import app.dashboard.MetricsPage;
import app.dashboard.RefreshTask;
import app.dashboard.ServerDashboardPage;
import app.dashboard.ServerListPage;
import app.dashboard.ServerListPanel;
import app.dashboard.ServerStatusPage;
import app.dashboard.StatsPage;
import app.dashboard.UptimeLabel;
import app.editor.AbstractFontRenderer;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import locale.AppLocale;
import app.layout.ReaderOverlay;
import app.layout2.Orientation;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.showcase.AnimationShowcaseScreen;
import app.skin.AbstractStyleParser;
import app.style.StyleRegistry;
import app.task.ActionTask2;
import app.tutorial.TutorialCanvas;
import app.tutorial.TutorialDiagram;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui8.ImageButton;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import callbacks.CallbackDispatcher;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;
import net.rallaro.ProxyType;
import ui.password.PasswordDialog;
import widget.Element;

public final class ModuleFactory implements IconFactory
{
    /**
     * Fixed at construction; selects both the view create builds and the key getType returns.
     */
    public final int typeId;

    public ModuleFactory(int typeId)
    {
        this.typeId = typeId;
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver factory)
    {
        switch (this.typeId)
        {
            case 0:
                // Pairs with CutFramesDialog.TYPE in getType; ActionRunner kind 1 casts the view
                // fetched under that key to CutFramesDialog.
                return new CutFramesDialog(factory);
            case 1:
                // Ids 1 and 3 build the same screen class and report the same key.
                return new app.bundles.ui.MapPreviewScreen(factory);
            case 2:
                return new app.bundles.ui.LegendScreen(factory);
            case 3:
                return new app.bundles.ui.MapPreviewScreen(factory);
            case 4:
            {
                // Builds a dialog with explanatory text and Feature and Reset to Normal buttons,
                // stored in the screen's featureButtons before returning; button presses go to an
                // ActionHandler on the screen with code 0.
                app.bundles.ui.FeatureChoiceScreen screen = new app.bundles.ui.FeatureChoiceScreen(factory);
                LinearLayout content = GameBase.verticalBox(8);
                DefaultLabelFactory labelFactory = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
                content.addChild(new app.ui8.TextLabel(labelFactory, "Below are your admin-options to feature bundles or reset them to normal status.\n\nIMPORTANT: Please make sure to always have at least one featured map showing, otherwise the featured list is empty! Feature a new map first before resetting an existing featured map."), false);
                AbstractStyleParser style = (AbstractStyleParser) StyleRegistry.current;
                ReaderOverlay overlay = Strings.dialogStyle(style, style);
                app.dialogs.DialogPanel dialog = new app.dialogs.DialogPanel(overlay);
                screen.featureButtons = dialog;
                dialog.title = GameBase.translate("BundleDisplay[i18n]: Bundle Display");
                dialog.setContentView(GameBase.sized(content, 400, 200));
                dialog.setItemTitles(new CharSequence[] { GameBase.translate("Feature[i18n]: Feature"), GameBase.translate("ResetToNormal[i18n]: Reset to Normal") });
                dialog.buttonListener = new ActionHandler(screen, 0);
                return screen;
            }

            case 5:
                return new MapSubmitScreen(factory);
            case 6:
                return new PendingMapsScreen(factory);
            case 7:
                return new ConfirmDialogScreen(factory);
            case 8:
                return new BundleUploadScreen(factory);
            case 9:
                return new StatsPage(factory);
            case 10:
                return new ChartPage(factory);
            case 11:
                return new DashboardPage(factory);
            case 12:
            {
                // pollCount starts at 0. The four panels are added to the StateUpdater root in the
                // order nameLabel, ipLabel, uptimeLabel, statusPanel. Each asks the resolver for
                // the MenuScreen under MenuScreen.FACTORY, so that key must resolve before this id
                // is built.
                ServerStatusPage v = new ServerStatusPage(factory);
                v.pollCount = 0;
                StateUpdater root = new StateUpdater(v, 25);
                v.root = root;
                // The three MainPanel entries differ only in SelectionMode and starting text: NONE
                // with "...", MODE with "online", MODE_NEGATIVE_PART with "recovery".
                v.nameLabel = new MainPanel((MenuScreen) factory.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, "...");
                root.addChild(v.nameLabel, false);
                v.ipLabel = new MainPanel((MenuScreen) factory.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, "online");
                root.addChild(v.ipLabel, false);
                v.uptimeLabel = new UptimeLabel(v, (MenuScreen) factory.getIcon(MenuScreen.FACTORY));
                root.addChild(v.uptimeLabel, false);
                v.statusPanel = new MainPanel((MenuScreen) factory.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE_PART, "recovery");
                root.addChild(v.statusPanel, false);
                return v;
            }
            case 13:
                return new MetricsPage(factory);
            case 14:
            {
                DetailPage page = new DetailPage(factory);
                // The body is a building box over a HelpContentTask with code 14, the same number
                // as this typeId.
                page.body = MainPanel.createBuildingBox(new HelpContentTask(14), false);
                return page;
            }
            case 15:
            {
                Object pageType = ServerListPage.PAGE_KEY;
                // Built with the factory passed in; pageType is never read.
                ServerListPage page = new ServerListPage(factory);
                // Holds, from top to bottom: the intro text, a horizontal separator, a row with
                // the toggle and the proxy type list, and a row with the host and port fields.
                LinearLayout body = GameBase.verticalBox(16);
                page.body = body;
                DefaultLabelFactory labelFactory = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
                String intro = GameBase.translate("InputCustomProxySettingsETC[i18n]: Input custom proxy settings if you have trouble connecting normally. This can make your connection much slower.");
                body.addChild(GameBase.wrapped(GameBase.leftTop(new TextLabel(labelFactory, intro))), true);
                AbstractStyleParser style = (AbstractStyleParser) StyleRegistry.current;
                LabelLayout2 separatorStyle = Strings.separatorStyle(style, style);
                body.addChild(new OrientedBox(separatorStyle, Orientation.HORIZONTAL), false);
                AbstractStyleParser style2 = (AbstractStyleParser) StyleRegistry.current;
                SliderRenderer toggleStyle = Strings.toggleStyle(style2, style2);
                SimpleToggle toggle = new SimpleToggle(toggleStyle);
                page.toolbar = toggle;
                // The toggle is kept as page.toolbar and reports to an ActionTask2 on the page
                // with code 7.
                toggle.listener = new ActionTask2(page, 7);
                DefaultLabelFactory labelFactory2 = ((AbstractStyleParser) StyleRegistry.current).getLabelFactory();
                String defaultProxy = new StringBuilder(" ").append("DefaultProxy[i18n]: Default Proxy").toString();
                TextLabel defaultLabel = new app.ui8.TextLabel(labelFactory2, defaultProxy);
                Element[] toggleRow = { toggle, Strings.coloredLabel(defaultLabel, defaultLabel, -2130706433) };
                page.listPanel = new GameSettingsMenu("..", toggleRow, 0);
                LabelLayout listLayout = ((AbstractStyleParser) StyleRegistry.current).getLabelLayout();
                // Capacity equals ProxyType.VALUES.length, and the loop below adds one item per
                // entry of that array, in array order, using each type's displayName.
                page.detailPanel = new app.ui8.ListMenu(listLayout, ProxyType.VALUES.length);
                page.detailPanel.listener = new CallbackDispatcher(page, 11);
                for (int i = 0; i < ProxyType.VALUES.length; i++)
                {
                    app.ui8.ListMenu list = page.detailPanel;
                    ProxyType proxyType = ProxyType.VALUES[i];
                    AppLocale.getCurrent();
                    list.addItem(proxyType.displayName, null, null);
                }
                LabelWidget hostStyle = ((AbstractStyleParser) StyleRegistry.current).getLabelWidget();
                // Host and port are hinted inputs kept in page.startButton and page.stopButton;
                // their RefreshTask listeners carry codes 0 and 1 on the page.
                ImageButton hostField = new ImageButton(hostStyle);
                page.startButton = hostField;
                hostField.setHint("<host, e.g. \"203.0.113.51\">");
                hostField.listener = new RefreshTask(page, 0);
                LabelWidget portStyle = ((AbstractStyleParser) StyleRegistry.current).getLabelWidget();
                ImageButton portField = new ImageButton(portStyle);
                page.stopButton = portField;
                portField.setHint("<port, e.g. 80>");
                portField.listener = new RefreshTask(page, 1);
                // Both rows give their right-hand element a fixed width of 140.
                page.body.addChild(new GameSettingsMenu("-.", new Element[]{page.listPanel, GameBase.fixedWidth(140, page.detailPanel)}, 0), false);
                page.body.addChild(new GameSettingsMenu("-.", new Element[]{hostField, GameBase.fixedWidth(140, portField)}, 0), false);
                return page;
            }
            case 16:
            {
                ContentPage page = new ContentPage(factory);
                LinearLayout content = GameBase.verticalBox(4);
                // This id needs the resolver to return a ServerListPage under
                // ServerListPage.PAGE_KEY, the key that typeId 15 reports.
                ServerListPage listPage = (ServerListPage) factory.getIcon(ServerListPage.PAGE_KEY);
                ScreenController presenter = new ScreenController(listPage, 25);
                // Wiring runs both ways: the list page's refresher dispatches to the presenter
                // with code 10, and the presenter's callback dispatches to this page with code 13.
                listPage.refresher = new CallbackDispatcher(presenter, 10);
                // Called once with two nulls before the presenter is placed in the dialog content.
                presenter.updateServerSelection(null, null);
                page.presenter = presenter;
                presenter.callback = new CallbackDispatcher(page, 13);
                content.addChild(presenter, true);
                AbstractStyleParser style = (AbstractStyleParser) StyleRegistry.current;
                ReaderOverlay overlay = Strings.dialogStyle(style, style);
                // The dialog is 420 by 190 with Apply and Cancel buttons, handled by an
                // ActionHandler on the page with code 2.
                ListMenu dialog = new ListMenu(overlay);
                page.view = dialog;
                dialog.title = GameBase.translate("ProxyEditor[i18n]: Proxy Editor");
                dialog.setContentView(GameBase.sized(content, 420, 190));
                dialog.setItemTitles(new CharSequence[] { GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Cancel[i18n]: Cancel") });
                dialog.listener = new ActionHandler(page, 2);
                return page;
            }
            case 17:
                // Ids 17, 19, 20 and 22 construct their views without the resolver.
                return new ServerListPanel();
            case 18:
                return new ServerDashboardPage(factory);
            case 19:
                return new EmptyPage();
            case 20:
                return new AnimationShowcaseScreen();
            case 21:
                return new app.showcase.TweenEditor(factory);
            case 22:
                return new TutorialCanvas();
            case 23:
                return new TutorialDiagram(factory);
            default:
                // Fallback for any unknown id, matching the return after getType's switch.
                return new PasswordDialog(factory);
        }
    }

    @Override
    public final AbstractFontRenderer getType()
    {
        // Must return the key of the view that create builds for the same typeId, so the two
        // switches stay matched case for case.
        switch (this.typeId)
        {
            case 0:
                return CutFramesDialog.TYPE;
            case 1:
                return app.bundles.ui.MapPreviewScreen.FACTORY;
            case 2:
                return app.bundles.ui.LegendScreen.FACTORY;
            case 3:
                return app.bundles.ui.MapPreviewScreen.FACTORY;
            case 4:
                return app.bundles.ui.FeatureChoiceScreen.FEATURE_KEY;
            case 5:
                return MapSubmitScreen.LOADING_KEY;
            case 6:
                return PendingMapsScreen.FACTORY;
            case 7:
                return ConfirmDialogScreen.CONFIRM_KEY;
            case 8:
                return BundleUploadScreen.UPLOAD_KEY;
            case 9:
                return StatsPage.PAGE_KEY;
            case 10:
                return ChartPage.PAGE_KEY;
            case 11:
                return DashboardPage.PAGE_KEY;
            case 12:
                return ServerStatusPage.PAGE_KEY;
            case 13:
                return MetricsPage.PAGE_KEY;
            case 14:
                return DetailPage.PAGE_KEY;
            case 15:
                return ServerListPage.PAGE_KEY;
            case 16:
                return ContentPage.PAGE_KEY;
            case 17:
                return ServerListPanel.PAGE_KEY;
            case 18:
                return ServerDashboardPage.PAGE_KEY;
            case 19:
                return EmptyPage.PAGE_KEY;
            case 20:
                return AnimationShowcaseScreen.ITEM_FACTORY;
            case 21:
                return app.showcase.TweenEditor.FACTORY;
            case 22:
                return TutorialCanvas.KEY;
            case 23:
                return TutorialDiagram.KEY;
        }
        // Reached by any id outside 0 to 23, mirroring create's default branch.
        return PasswordDialog.TYPE;
    }
}
