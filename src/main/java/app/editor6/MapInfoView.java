/*
 * Forwarding view whose behaviour depends on an integer mode set by each constructor. The
 * dedicated constructors fill a target screen directly: a key-and-mouse help panel, a map version
 * badge, a server dashboard card or a map browser. setChangeListener and applyValue later push a
 * new editor or network service into an already built target. Each mode casts the forwarded target
 * to a different concrete type, so those methods only work on an instance whose mode matches the
 * target it wraps. The dashboard constructor chains cards together by calling applyValue on its
 * nested server and metrics views.
 */
package app.editor6;

import app.account.Account;
import app.account.AccountMode;
import app.advice.DefaultLabelFactory;
import app.bundles.ui.BaseScreen;
import app.bundles.ui.MapBrowserScreen;
import app.bundles.ui.MapPreviewScreen;
import app.client.MapStore;
import app.collect.ActionTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.menu.ContinueOptions;
import app.daemon.ComponentProvider;
import app.dashboard.DashboardPage;
import app.dashboard.MetricsPage;
import app.dashboard.ServerStatusPage;
import app.editor5.ImageEditor;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.model4.PaddedWidget;
import app.model4.WrapLayout;
import app.modpack.MapVersion;
import app.modpack.ModInfo;
import app.network.NetworkService;
import app.pixel.Canvas;
import app.shortcuts.ModifierKey;
import app.shortcuts.ShortcutModifier;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.tasks2.ClientHolder;
import app.ui.CellGrid;
import app.ui.MainPanel;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui3.SplitPaneView;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import app.gameui.GameSettingsMenu;
import chat.UserManager;
import icons.ForwardingView;
import icons.Icons;
import icons.IconLinkResolver;
import icons.ViewBase;
import markup.TextBuilder;
import net.rallaro.HostPortList;
import app.math.MathUtil;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import ui.widget.ViewGroup;
import ui.widget.Widget;
import widget.Element;

public final class MapInfoView extends ForwardingView implements ContinueOptions {
   /**
    * Selects the branch in setChangeListener and applyValue; the dedicated constructors fix it at
    * 27, 14, 20 or 16.
    */
   public final int mode;

   /**
    * The caller's mode must fit the owner's type. In setChangeListener, 0 expects a CanvasPanel
    * and any other mode an EditorPane; in applyValue, 21 expects a ServerStatusPage and any other
    * mode a MetricsPage.
    */
   public MapInfoView(ViewBase owner, int mode) {
      super(owner);
      this.mode = mode;
   }

   /**
    * Static; concatenates six configuration reports in a fixed order: control, graphic, machine,
    * network, storage, then service.
    */
   public static TextBuilder createOptions() {
      TextBuilder builder = TextBuilder.createWithText(16, null);
      builder.appendText(ConfigReport.controlConfiguration());
      builder.appendText(ConfigReport.graphicConfiguration());
      builder.appendText(ConfigReport.machineConfiguration());
      builder.appendText(ConfigReport.networkConfiguration());
      builder.appendText(ConfigReport.storageConfiguration());
      builder.appendText(ConfigReport.serviceConfiguration());
      return builder;
   }

   /**
    * Rebinds every sub-panel of the target to the given editor. Mode 0 sets the CanvasPanel's
    * tooltip, the palette toolbar's view, the layer toolbar's document and the track of the audio
    * panel reached through child 0 of child 0 of the tabs. Other modes set the EditorPane's
    * document, its color-transform presenter and that presenter's two sides.
    */
   public void setChangeListener(ImageEditor editor) {
      switch (this.mode) {
         case 0:
            CanvasPanel canvasPanel = (CanvasPanel)this.target;
            canvasPanel.tooltip = editor;
            ((FrameToolbar)canvasPanel.paletteModel.target).view = editor;
            ((TimelineToolbar)canvasPanel.layerModel.target).document = editor;
            ((AudioPanel)((MapInfoView)canvasPanel.tabs.getChild(0).getChild(0)).target).track = editor;
            break;
         default:
            EditorPane editorPane = (EditorPane)this.target;
            editorPane.document = editor;
            ColorTransformPanel transformPanel = (ColorTransformPanel)editorPane.presenter.target;
            transformPanel.document = editor;
            ((PreviewPanel)transformPanel.sideA.target).timeline = editor;
            ((TitlePanel)transformPanel.sideB.target).editor = editor;
      }

   }

   /**
    * Resets the page only when the service differs by reference, so repeating the same service
    * keeps its current state. Passing null after a real service also resets it.
    */
   public void applyValue(NetworkService service) {
      switch (this.mode) {
         case 21:
            ServerStatusPage statusPage = (ServerStatusPage)this.target;
            if (statusPage.settings != service) {
               statusPage.settings = service;
               // Long.MIN_VALUE as the last-update time, together with a zero poll count, clears
               // the page's refresh bookkeeping for the new service.
               statusPage.lastUpdate = Long.MIN_VALUE;
               statusPage.pollCount = 0;
               // Only the name label is left shown; the IP, uptime and status widgets are hidden.
               statusPage.nameLabel.setVisibility(Visibility.VISIBLE);
               statusPage.ipLabel.setVisibility(Visibility.INVISIBLE_GONE);
               statusPage.uptimeLabel.setVisibility(Visibility.INVISIBLE_GONE);
               statusPage.statusPanel.setVisibility(Visibility.INVISIBLE_GONE);
            }
            break;
         default:
            MetricsPage metricsPage = (MetricsPage)this.target;
            if (metricsPage.settings != service) {
               metricsPage.settings = service;
               metricsPage.lastUpdate = Long.MIN_VALUE;
               // Every metric field goes back to the "..." placeholder, so no value from the
               // previous service remains.
               metricsPage.xValue.setText("...");
               metricsPage.xLabel.setText("...");
               metricsPage.infoValue.setText("...");
               metricsPage.rValue.setText("...");
               metricsPage.eValue.setText("...");
               metricsPage.upValue.setText("...");
               metricsPage.cpuValue.setText("...");
               metricsPage.raidValue.setText("...");
               metricsPage.raidBar.setText("...");
            }
      }

   }

   /**
    * Builds the mode-27 help panel on the shared SplitPaneView: two sections of rows, each pairing
    * an icon with a translated description. A task with an Integer target shows that grid cell. A
    * task with a null target renders its key as a text label instead.
    */
   public MapInfoView() {
      super((SplitPaneView)Icons.DEFAULT.getIcon(SplitPaneView.SHARED_CACHE));
      this.mode = 27;
      ActionTask[] primaryActions = new ActionTask[]{ActionTask.of(2, GameBase.translate("Select[i18n]: Select")), ActionTask.of(0, GameBase.translate("MapDragOrBoxSelect[i18n]: Map Drag or Box Select")), ActionTask.of(3, GameBase.translate("SelectSame[i18n]: Select Same")), ActionTask.of(4, GameBase.translate("Target[i18n]: Target")), ActionTask.of(1, GameBase.translate("ZoomOrDragWhenPushed[i18n]: Zoom, or Drag when Pushed")), new ActionTask(null, ShortcutModifier.SUB.modifier.key, GameBase.translate("Remove[i18n]: Remove"), 22), new ActionTask(null, ShortcutModifier.ADD.modifier.key, GameBase.translate("Add[i18n]: Add"), 22), new ActionTask(null, ShortcutModifier.MOD.modifier.key, GameBase.translate("Replace[i18n]: Replace"), 22)};
      ActionTask[] secondaryActions = new ActionTask[]{ActionTask.of(7, GameBase.translate("SelectOrTarget[i18n]: Select or Target")), ActionTask.of(6, GameBase.translate("MapDragOrBoxSelect[i18n]: Map Drag or Box Select")), ActionTask.of(8, GameBase.translate("SelectSame[i18n]: Select Same")), ActionTask.of(5, GameBase.translate("ZoomMap[i18n]: Zoom Map")), ActionTask.of(10, GameBase.translate("MinMaxZoom[i18n]: Min./Max. Zoom")), ActionTask.of(9, GameBase.translate("MapDrag[i18n]: Map Drag"))};
      SplitPaneView splitPane = (SplitPaneView)this.target;
      // The icon column is at least 50 wide and grows to the widest cell.
      int iconWidth = 50;
      int cellIndex = 0;
      CellGrid cellGrid;

      // For cell widths 32, 64 and 48 this ends with iconWidth 64. cellGrid is always set before
      // the break and is reused by the row loop below.
      while(true) {
         cellGrid = splitPane.config;
         Canvas[] cells = cellGrid.cells;
         if (cellIndex >= cells.length) {
            break;
         }

         int width = cells[cellIndex].getWidth();
         int[] values = MathUtil.values;
         if (iconWidth < width) {
            iconWidth = width;
         }

         ++cellIndex;
      }

      // Pass 0 fills the header container with the primary actions, and pass 1 fills the body with
      // the secondary ones. Each container receives a fresh wrap layout as its single child.
      for(int pass = 0; pass < 2; ++pass) {
         FixedSizeLayout container;
         if (pass == 0) {
            container = splitPane.headerContainer;
         } else {
            container = splitPane.bodyContainer;
         }

         ActionTask[] tasks;
         if (pass == 0) {
            tasks = primaryActions;
         } else {
            tasks = secondaryActions;
         }

         WrapLayout layout = GameBase.fixedLength(16);
         container.setSingleChild(layout);

         for(int i = 0; i < tasks.length; ++i) {
            ActionTask task = tasks[i];
            Integer cellNumber = (Integer)task.target;
            IconLinkResolver resolver = (IconLinkResolver)splitPane.delegate;
            Element icon;
            if (cellNumber != null) {
               int intValue = cellNumber;
               // The number indexes cellGrid.cells directly; the indices here reach 10, so the
               // grid needs at least 11 cells or this throws.
               Canvas cell = cellGrid.cells[intValue];
               icon = new ContentView(cell);
            } else {
               // getClass() is called only to throw NullPointerException if the resolver is null;
               // its result is discarded.
               resolver.getClass();
               DefaultLabelFactory keyLabelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
               IconLinkResolver codec = MarkupFormatter.codec;
               CharSequence keyText = MarkupFormatter.replaceTokens(IconLinkResolver.keyLink((app.shortcuts.KeyCode)task.source, true));
               AlignedWidget keyLabel = GameBase.centerMiddle(new TextLabel(keyLabelFactory, keyText));
               icon = new PaddedWidget(keyLabel, 0, 40);
            }

            ClampedWidget iconCell = GameBase.withWidth(iconWidth, GameBase.centerMiddle(icon));
            FixedSizeView spacer = GameBase.verticalSpacer(5);
            resolver.getClass();
            DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
            String description = (String)task.extra;
            // The description column takes what is left of a 190-wide row after the icon column,
            // e.g. 190 - 64 = 126.
            Element[] row = new Element[]{iconCell, spacer, GameBase.withWidth(190 - iconWidth, GameBase.fillXMiddle(GameBase.withBackground(-2130706433, new TextLabel(labelFactory, description)))), GameBase.verticalSpacer(5)};
            layout.appendChild(new GameSettingsMenu("..-.", row, 0));
         }

         // Width is set before height because the measurement reads container.width2; the height
         // is the preferred height plus 20.
         container.setWidth(400);
         container.setHeight(layout.measurePreferredHeight(container.width2) + 20);
      }
   }

   /**
    * Sets the mode-14 version badge on a map preview by comparing mod.getSize() with the stored
    * map version. With no registry context, or a stored version of -1, the info group and hover
    * text are cleared.
    */
   public MapInfoView(MapPreviewScreen screen, ModInfo mod) {
      super(screen);
      this.mode = 14;
      screen.getClass();
      ComponentProvider context = GameRegistry.context;
      ViewGroup infoGroup = screen.insets;
      DelayedHoverPane hoverPane = screen.hoverPane;
      if (context == null) {
         infoGroup.setVisibility(Visibility.INVISIBLE_GONE);
         hoverPane.text = null;
      } else {
         MapStore store = (MapStore)context.cacheProvider;
         MapVersion mapData = store.mapData;
         // For a stored version of 5, a mod value of 5 or more hides the badge, 0 shows "custom",
         // and 1 to 4 show "old config".
         if (mapData.version == -1L) {
            infoGroup.setVisibility(Visibility.INVISIBLE_GONE);
            hoverPane.text = null;
         } else if (mod.getSize() >= mapData.version) {
            infoGroup.setVisibility(Visibility.INVISIBLE_GONE);
            hoverPane.text = null;
         } else {
            infoGroup.setVisibility(Visibility.VISIBLE);
            long size = mod.getSize();
            MainPanel mainPanel = screen.panel;
            if (size == 0L) {
               mainPanel.setColorScheme(SelectionMode.NONE);
               String label = GameBase.translate("custom[i18n]: custom");
               ((MenuScreen)mainPanel.target).status.setText(label);
               hoverPane.text = GameBase.translate("CustomModdedMapETC[i18n]: This is a custom modded map. Balancing might be different than expected.");
            } else {
               mainPanel.setColorScheme(SelectionMode.MODE_NEGATIVE);
               String label = GameBase.translate("oldConfig[i18n]: old config");
               ((MenuScreen)mainPanel.target).status.setText(label);
               hoverPane.text = GameBase.translate("OutdatedMapInformationETC[i18n]: This map is outdated and uses an older and potentially less balanced version of the parameters.");
            }
         }
      }

   }

   /**
    * Fills a mode-20 dashboard card, or blanks it for null. It stores the service on the page
    * first, then writes the name and host lines and passes the service to the nested server and
    * metrics views. The log and expand buttons are shown only when there is no current account or
    * the account is ENABLED_ROOT.
    */
   public MapInfoView(DashboardPage page, NetworkService service) {
      super(page);
      this.mode = 20;
      page.settings = service;
      TextLabel hostsLabel = page.subtitleLabel;
      TextLabel nameLabel = page.titleLabel;
      Widget expandButton = page.expandButton;
      Widget logButton = page.logButton;
      MapInfoView serverPanel = page.serverPanel;
      if (service != null) {
         nameLabel.setText(service.getName());
         HostPortList hosts = service.getHostList();
         String hostText = "";

         // Builds one line per host, each ending in a newline. Null and empty hosts skip the
         // masking.
         for(int i = 0; i < hosts.entries.size; ++i) {
            String host = hosts.getEntry(i).host;
            if (host != null && host.length() >= 1) {
               char ch = host.charAt(host.length() - 1);
               String ellipsis = StringUtils.ellipsis;
               // Non-numeric hosts are cut after the first dot.
               if ("0123456789".indexOf(ch) < 0) {
                  // 46 is the code of '.', so "alpha.beta" becomes "alpha.*", while a host ending
                  // in a digit is kept whole.
                  int dot = host.indexOf(46);
                  if (dot >= 0) {
                     host = host.substring(0, dot) + ".*";
                  }
               }
            }

            hostText = hostText + host + "\n";
         }

         hostsLabel.setText(hostText);
         serverPanel.applyValue(service);
         page.metricsPanel.applyValue(service);
         Account account = null;
         UserManager session = service.getSession();
         if (session != null) {
            account = session.currentUser;
         }

         if (account != null && account.mode != AccountMode.ENABLED_ROOT) {
            logButton.setVisibility(Visibility.INVISIBLE_GONE);
            expandButton.setVisibility(Visibility.INVISIBLE_GONE);
         } else {
            logButton.setVisibility(Visibility.VISIBLE);
            expandButton.setVisibility(Visibility.VISIBLE);
         }
      } else {
         nameLabel.setText(null);
         hostsLabel.setText(null);
         serverPanel.applyValue(null);
         page.metricsPanel.applyValue(null);
         logButton.setVisibility(Visibility.INVISIBLE_GONE);
         expandButton.setVisibility(Visibility.INVISIBLE_GONE);
      }

   }

   /**
    * The card of a group of services that share one host list (ManagerDelegate kind 27): filled
    * from the group's first service, or cleared when the group has none.
    */
   public MapInfoView(DashboardPage page, app.rota.ManagerDelegate group) {
      // group.target must be a BaseNetworkService array, or the cast throws. Its first element is
      // passed on as the service.
      this(page, ((app.network.BaseNetworkService[]) group.target).length > 0 ? ((app.network.BaseNetworkService[]) group.target)[0] : null);
   }

   /**
    * Wires a mode-16 map browser. It installs a TaskCallbackHandler for the client, sets the map
    * service and dirty flag, and marks the browser visible only when a client is given. refresh
    * runs last, after every field is set.
    */
   public MapInfoView(BaseScreen screen, ComponentProvider provider, ClientHolder client, boolean dirty) {
      super(screen);
      this.mode = 16;
      boolean hasClient = true;
      TaskCallbackHandler handler = new TaskCallbackHandler(client, 24);
      MapBrowserScreen browser = (MapBrowserScreen)screen;
      browser.handler = handler;
      if (client == null) {
         hasClient = false;
      }

      browser.mapService = provider;
      browser.visible = hasClient;
      browser.dirty = dirty;
      browser.refresh();
   }
}
