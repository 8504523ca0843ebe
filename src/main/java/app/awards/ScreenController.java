/*
 * Drives several unrelated screens through one wrapper class: each instance holds a view as its
 * forwarded target plus a kind number. Each instance method casts that target to the screen type
 * it handles, and setImage picks that type by kind, so calling a method on a controller built for
 * another screen fails with ClassCastException. Form readers (readServerAddress, buildEntry,
 * buildProductFromForm, buildOfferFromForm) validate field text, throw FatalError or
 * ArenaException on bad input and build a model from the template that the matching update method
 * stored on the panel. Update methods do the reverse, filling fields from a model or blanking them
 * for null, while the constructors tie a controller to its screen by installing callbacks that
 * hold it, and createMainScreen assembles and shows the editor screen tree.
 */
package app.awards;

import app.account.Account;
import app.account.UserId;

import app.action2.OfferPanel;
import app.action2.ProductEditor;

import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelElement;
import app.advice.LabelLayout2;

import app.animation.Easing;
import app.animation.EasingCurve;
import app.animation.ScaleEffect;
import app.animation.SlideEffect;

import app.avatar.LayerKey;
import app.avatar2.MakerEditorPanel;

import app.task.ViewBinder;

import app.bundles.ui.BaseMapScreen;
import app.bundles.ui.MapCategory;
import app.bundles.ui.PackBrowserScreen;
import app.bundles.ui.PackLoadType;

import app.checkout.PictureForm;

import app.codec5.Play;

import app.collect.ObjectList;
import app.collect.OrderedStore;

import app.config2.AppRegistry;

import app.crash.Diagnostics;
import app.crash.LairQuery;

import app.daemon.ComponentProvider;

import app.dashboard.ServerListPage;

import app.editor.AbstractFontRenderer;

import app.editor2.ActionHandler;
import app.editor2.Dispatcher;

import app.editor5.ContentHolder;

import app.editor6.BalloonPropertiesPage;
import app.editor6.CanvasPanel;
import app.editor6.EditorPane;
import app.editor6.EditorPanel;
import app.editor6.LabelBorderPanel;
import app.editor6.MainMenuBar;
import app.editor6.MapInfoView;
import app.editor6.MenuBarFactory;
import app.editor6.SettingsPanel;
import app.editor6.TaskCallbackHandler;
import app.editor6.TimelineController;
import app.editor6.TransformToolbar;
import app.editor6.ZoomToolbar;

import app.effects.FlaggedWrapper;

import app.error.FatalError;

import app.error2.ArenaException;

import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;

import app.format.Ratio;

import app.gameui.GameSettingsMenu;

import app.geometry.Insets;
import app.geometry2.Size;

import app.gui.column.Strings;

import app.ids.Pair;
import app.ids.Suid;
import app.ids.Value;

import app.inventory.BalanceKey;
import app.inventory.InventoryItem2;
import app.inventory.Product;

import app.layout.PanelLayout;
import app.layout.TitleView;

import app.layout2.CardinalDirection;
import app.layout2.Orientation;

import app.math.MathUtil;

import app.menu2.BaseGroup;
import app.menu2.SimpleMenu;

import app.model4.LayoutBox;
import app.model4.LinearLayout;
import app.model4.OverlayLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;

import app.modpack.PackLocator;

import app.network.NetworkManager;

import app.callbacks.StateUpdater;
import app.editor6.StyledPanel;

import app.screens.PickerController;

import app.pixel.Canvas;

import app.profile2.ActionListener;
import app.profile2.BalloonEntry;
import app.profile2.BalloonPanel;
import app.profile2.ClanScreen;
import app.profile2.EditorModel;
import app.profile2.MemberPanel;
import app.profile2.MessageListCallback;
import app.profile2.MessageListScreen;
import app.ui.PanelWrapper;
import app.profile2.ProfileBinder;
import app.profile2.ProjectModel;
import app.profile2.ViewCallback;
import app.profile2.ViewFactory;

import app.purchase.Entitlement;
import app.purchase.ProductType;
import app.purchase.PriceTier;

import app.release.AppSettings;
import app.release.TextValue;

import app.render3.LayoutBoxHandler;

import chat.UserManager;

import app.widget.LinkedWidget;

import app.showcase.AnimationShowcaseScreen;

import app.skin.AbstractStyleParser;

import app.system.Market;

import app.model.TaggedValue;

import app.time.DateTime;

import app.timecontrol.TimeClass;

import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import ui.widget.ViewGroup;

import app.ui12.ActionCallback;
import app.ui12.BasePanel;
import app.ui12.CampaignSettingsPanel;
import app.ui12.GamesListLoadCallback;
import app.ui12.JoinStatus;
import app.ui12.ListPanel;
import app.ui12.MultiCallback;

import app.ui13.GameBase;

import app.ui3.ContentPaneHost;
import app.ui3.SwitchablePanel;

import app.ui8.Button;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.ItemGroup;
import app.ui8.ListMenu;
import app.ui8.PressState2;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextItem;
import app.ui8.TextLabel;

import app.view4.JoinStage;

import widget.Element;

import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;

import net.rallaro.ProxyEndpoint;
import net.rallaro.ProxyType;

import security.keys.Permissions;

import text.markup.StringUtils;

import timeline.AnimationSpec;

public class ScreenController extends ForwardingView {
   /**
    * Assigned only in createMainScreen within this class: the editor's controller gets a
    * ViewCallback on the menu shell with 6, and the menu bar's controller gets one on the editor
    * panel with 7; the Object type lets either callback fit.
    */
   public Object callback;
   /**
    * Fixed by the constructor: 20 for StyledPanel, 17 for ProjectModel, 14 for MessageListScreen,
    * 5 for BasePanel, 24 for pack browsers, and 18 or 19 in createMainScreen. setImage branches on
    * it: 14 takes the message-list path, 5 and 15 do nothing, and any other value takes the
    * EditorModel path.
    */
   public int kind;

   /**
    * Every other constructor calls this one first with its screen; their methods later cast target
    * back to that screen type, so the view passed here decides which methods may be called on the
    * controller.
    */
   public ScreenController(ViewBase view, int kind) {
      super(view);
      this.kind = kind;
   }

   /**
    * Builds the editor screen from the top down and shows it: a titled menu shell, an editor panel
    * whose sub-panels come from the editor's own resolver, a menu bar and toolbars wired to the
    * editor through two controllers, and a layout tree ending in a root box placed inside the
    * shell. Nothing is returned; all wiring is done before the shell is handed to GameBase.screens
    * on the last line.
    */
   public static void createMainScreen() {
      AppRegistry registry = AppSettings.defaultLevel;
      TextValue gfx = AppRegistry.GFX;
      // getClass() is called only for its side effect: it throws NullPointerException when
      // defaultLevel is null, before any lookup runs.
      registry.getClass();
      // The title is the apiName of the APPS entry found for GFX, passed through
      // translateNoContext.
      String title = GameBase.translateNoContext(AppRegistry.APPS.findEntry(gfx).apiName);
      ScaleEffect transition = AbstractStyleParser.linearTransition;
      FontMetrics font = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
      TintSettings tint = TintSettings.createDefault();
      tint.visible = true;
      // The large text size is paired with a default tint whose visible flag has just been set to
      // true; the result becomes the title label's font.
      ScopedStateNode titleFont = ScopedStateNode.withState(font, tint);
      Easing easing = EasingCurve.LINEAR;
      CardinalDirection direction = CardinalDirection.NORTH;
      // One slide effect (duration argument 300, linear easing) serves as both transition
      // arguments of the PanelLayout below.
      SlideEffect slide = SlideEffect.create(300L, easing, 0);
      // The shell nests the title label in a PanelLayout with zero insets, a zero size, Size.EMPTY
      // and the game's panel style; its layout receives the root box as single child at the end of
      // this method.
      BaseGroup menu = new SimpleMenu(new TitleView(new PanelLayout(slide, slide, new LabelBorderPanel(titleFont, title),
            Insets.of(0, 0, 0, 0), Size.of(0, 0), Size.EMPTY, ((AbstractStyleParser) Diagnostics.currentGame).getPanelStyle())));
      ViewFactory editorFactory = EditorPanel.FACTORY;
      EditorPanel editor = (EditorPanel) Icons.DEFAULT.getIcon(editorFactory);
      // Controller of kind 18 around the editor; the editor's menu callback refers back to it, and
      // at the end it gets its own callback onto the shell.
      ScreenController editorController = new ScreenController(editor, 18);
      editor.menuCallback = new ViewCallback(editorController, 5);
      // The content holder has to exist before the menu bar's handler is taken from editor.content
      // a few lines below; moving this line after that assignment would hand the menu bar whatever
      // content the editor held before.
      editor.content = new ContentHolder();
      MenuBarFactory menuBarFactory = MainMenuBar.SERIAL;
      // Every sub-panel from here on is fetched from the editor's delegate, cast to
      // IconLinkResolver, rather than from Icons.DEFAULT as the editor itself was.
      IconLinkResolver resolver = (IconLinkResolver) editor.delegate;
      MainMenuBar menuBar = (MainMenuBar) resolver.getIcon(menuBarFactory);
      // Controller of kind 19 for the menu bar; links then run both ways: the menu bar's listener
      // calls this controller, the editor keeps it as menuController, and its own callback targets
      // the editor.
      ScreenController menuController = new ScreenController(menuBar, 19);
      menuBar.menuListener = new ViewCallback(menuController, 19);
      editor.menuController = menuController;
      menuBar.menuHandler = editor.content;
      menuController.callback = new ViewCallback(editor, 7);
      // Each sub-panel is wrapped in a MapInfoView with its own number and stored on an editor
      // field; the layout code below reads those fields back, so these assignments must come
      // first.
      editor.paneView = new MapInfoView((EditorPane) resolver.getIcon(EditorPane.defaultSizes), 9);
      editor.zoomView = new MapInfoView((ZoomToolbar) resolver.getIcon(ZoomToolbar.SERIAL), 10);
      editor.settingsView = new MapInfoView((SettingsPanel) resolver.getIcon(SettingsPanel.TYPE_TAG), 3);
      editor.transformView = new MapInfoView((TransformToolbar) resolver.getIcon(TransformToolbar.DEFAULT_SIZE), 5);
      editor.balloonView = new MapInfoView((BalloonPropertiesPage) resolver.getIcon(BalloonPropertiesPage.FACTORY), 4);
      // The canvas view is also kept locally because it goes straight into the padded canvas area
      // (arguments 0 and 236), which the timeline controller receives separately.
      MapInfoView canvasView = editor.canvasView = new MapInfoView((CanvasPanel) resolver.getIcon(CanvasPanel.SERIAL), 0);
      PaddedWidget canvasArea = new PaddedWidget(canvasView, 0, 236);
      Spacer topSpace = GameBase.verticalSpace(2);
      MapInfoView paneView = editor.paneView;
      // The pane view and the tool stack are wrapped with the same LinkedWidget number; the zoom
      // view uses a different one.
      LinkedWidget paneBox = new LinkedWidget(822083583, paneView);
      Spacer firstGap = GameBase.horizontalSpace(2);
      MapInfoView zoomView = editor.zoomView;
      LinkedWidget zoomBox = new LinkedWidget(687865855, zoomView);
      Spacer secondGap = GameBase.horizontalSpace(2);
      // Settings, transform and balloon views are stacked in one overlay, so the three share a
      // single slot at the end of the toolbar row.
      OverlayLayout toolStack = GameBase.overlay(editor.settingsView, editor.transformView, editor.balloonView);
      LinkedWidget toolBox = new LinkedWidget(822083583, toolStack);
      // Row order is pane box, gap, zoom box, gap, then the tool box padded with arguments 300 and
      // 0; both gaps are horizontalSpace(2).
      Element[] toolbarRow = {paneBox, firstGap, zoomBox, secondGap, new PaddedWidget(toolBox, 300, 0)};
      // The sidebar column places the toolbar row, nested as its own GameSettingsMenu, between two
      // vertical spaces and ends with the canvas area.
      Element[] sidebarColumn = {topSpace, new GameSettingsMenu("-....", toolbarRow, 0), GameBase.verticalSpace(2), canvasArea};
      GameSettingsMenu sidebar = new GameSettingsMenu("...-", sidebarColumn, 1);
      Visibility hidden = Visibility.INVISIBLE_GONE;
      // The sidebar starts with INVISIBLE_GONE, and the maker binder gets the same visibility
      // right after it is created.
      sidebar.setVisibility(hidden);
      ViewBinder makerBinder = new ViewBinder((MakerEditorPanel) resolver.getIcon(MakerEditorPanel.KEY));
      makerBinder.owner = new MultiCallback(17);
      makerBinder.setVisibility(hidden);
      SwitchablePanel switcher = editor.switcher = new SwitchablePanel((ContentPaneHost) resolver.getIcon(ContentPaneHost.TYPE_ID));
      // The timeline gets the editor, a child list of the menu controller over an overlay of
      // switcher, sidebar and maker binder, and separate references to the binder, the sidebar and
      // the canvas area.
      editor.timeline = new TimelineController(editor, new Element[]{editor.menuController, GameBase.overlay(switcher, sidebar, makerBinder)},
            makerBinder, sidebar, canvasArea);
      // Set once the whole editor tree is wired; this callback points the editor controller at the
      // shell.
      editorController.callback = new ViewCallback(menu, 6);
      // The root box wraps the editor controller, not the bare editor panel, and becomes the
      // single child of the shell's layout before the shell is shown.
      LayoutBox root = new LayoutBox(LayoutBoxHandler.INSTANCE, editorController, LayoutBox.TYPE_ID);
      menu.layout.setSingleChild(root);
      GameBase.screens.show(menu);
   }

   /**
    * Needs a StyledPanel target, as set up by the kind-20 constructor; returns element 0 of the
    * chart button's icons and throws ArrayIndexOutOfBoundsException if that array is empty.
    */
   public Canvas getFirstEntry() {
      Button button = ((StyledPanel) this.target).chart;
      PressState2 state = PressState2.NORM;
      return button.icons[0];
   }

   /**
    * Needs a ServerListPage target and reads the three controls updateServerSelection fills: host
    * text from startButton, port text from stopButton and the proxy type from the detailPanel
    * selection.
    */
   public ProxyEndpoint readServerAddress() throws FatalError {
      ServerListPage page = (ServerListPage) this.target;
      String host = page.startButton.getTextString();
      // Only a null host text is rejected here; no format check is made on a non-null host.
      if (host == null) {
         throw new FatalError("HostIsInvalidETC[i18n]: Host is invalid.", null, 0);
      }
      int port;
      // Integer.parseInt throws NumberFormatException for null, non-digit or out-of-int-range
      // text, and every exception becomes the same FatalError; for example "8080" gives 8080,
      // while "80a" or "99999999999" fail.
      try {
         port = Integer.parseInt(page.stopButton.getTextString());
      } catch (Exception e) {
         throw new FatalError("PortNumberIsInvalidETC[i18n]: Port number is invalid.", null, 0);
      }
      // The selected index is used directly as a position in ProxyType.VALUES, matching
      // updateServerSelection, which selects by the endpoint type's ordinal.
      ProxyType type = ProxyType.VALUES[page.detailPanel.selectedIndex];
      return new ProxyEndpoint(type, host, port);
   }

   /**
    * Needs a CampaignSettingsPanel target. After the name check, the result comes from
    * Play.TYPE.copy applied to the entry updateEntryDetails stored on the panel, with the title
    * taken from the name field and updatedAt set to the current time.
    */
   public Play buildEntry() throws FatalError {
      CampaignSettingsPanel panel = (CampaignSettingsPanel) this.target;
      EditorBase nameField = panel.nameField;
      if (nameField.getText() == null) {
         throw new FatalError("Name cannot be empty.", null, 0);
      }
      Play play = (Play) Play.TYPE.copy(panel.entry);
      play.title = nameField.getTextString();
      play.updatedAt = DateTime.now();
      return play;
   }

   /**
    * Needs an OfferPanel target. All field checks run before Product.typeInfo.copy is called, in
    * the order special IDs, name, info, picture, billing text, cost; the offer identifier is then
    * checked under the entitlement's lock, and only after that are the remaining fields copied
    * onto the product.
    */
   public Product buildProductFromForm() throws FatalError {
      OfferPanel panel = (OfferPanel) this.target;
      // Each special-ID text must be non-null; the loop throws at the first null one.
      for (int i = 0; i < panel.valueList.size; i++) {
         if (((ImageButton) panel.valueList.get(i)).getText() == null) {
            throw new FatalError("Special ID is empty.", null, 0);
         }
      }
      if (panel.nameEditor.getInputText() == null) {
         throw new FatalError("Name cannot be empty.", null, 0);
      }
      if (panel.infoEditor.getInputText() == null) {
         throw new FatalError("Info cannot be empty.", null, 0);
      }
      if (panel.pictureEditor.getImage() == null) {
         throw new FatalError("Pict is missing.", null, 0);
      }
      if (panel.miniBillField.getText() == null) {
         throw new FatalError("Billing cannot be empty.", null, 0);
      }
      // The billing text may have at most 15 characters: 15 passes, 16 throws.
      if (panel.miniBillField.getText().length() > 15) {
         throw new FatalError("Billing text is too long.", null, 0);
      }
      // Index 0 and the -1 that updateProductForm selects when no tier matches both count as no
      // cost chosen, so only indexes from 1 upward pass.
      if (panel.costCombo.selectedIndex <= 0) {
         throw new FatalError("No cost selected.", null, 0);
      }
      Product product = (Product) Product.typeInfo.copy(panel.offerModel);
      Entitlement entitlement = product.productInfo;
      String offerId = panel.idField.getTextString();
      // The identifier check and the write to defaultValue share one lock on the entitlement, the
      // same monitor updateProductForm holds while reading its type.
      synchronized (entitlement) {
         Dispatcher cache = Entitlement.CACHE;
         // Null check only: getClass() throws NullPointerException if CACHE is null.
         cache.getClass();
         // an offer id has 1 to 99 allowed characters and no leading or trailing space
         boolean valid = false;
         if (offerId != null) {
            int length = offerId.length();
            if (length >= 1 && length <= 99) {
               // The allowed characters are the text of the TaggedValue the cache dispatcher
               // targets; each character of the identifier must occur in it.
               TaggedValue allowed = (TaggedValue) cache.target;
               valid = true;
               if (offerId.length() >= 1) {
                  char first = offerId.charAt(0);
                  String ellipsis = StringUtils.ellipsis;
                  // Example: " abc" and "abc " fail here on the space at either end, while "a b"
                  // gets past this check and is then judged by the character loop.
                  if (first == ' ' || offerId.charAt(offerId.length() - 1) == ' ') {
                     valid = false;
                  }
               }
               if (valid) {
                  // Stops at the first character indexOf cannot find in the allowed text; if '#'
                  // is not in it, "a#b" fails on its second character.
                  for (int i = 0; i < offerId.length(); i++) {
                     char c = offerId.charAt(i);
                     if (allowed.text.indexOf(c) < 0) {
                        valid = false;
                        break;
                     }
                  }
               }
            }
         }
         if (!valid) {
            // Thrown before defaultValue is written, so a rejected identifier never reaches the
            // entitlement.
            throw new ArenaException("Invalid offer identifier.", 0);
         }
         entitlement.defaultValue = offerId;
      }
      // Market entries are rebuilt from the rows: idList and valueList are read with the same
      // index, so the two lists must stay the same length; updateProductForm clears them together
      // before adding rows.
      product.productInfo.clear();
      for (int i = 0; i < panel.idList.size; i++) {
         product.productInfo.put((Market) panel.idList.get(i), ((ImageButton) panel.valueList.get(i)).getTextString());
      }
      // The earlier cost check guarantees an index of at least 1 here; the tier at that index
      // supplies the amount.
      product.price.amount = Product.priceTiers[panel.costCombo.selectedIndex].amount;
      // The deal index is stored negated, and updateProductForm negates it again when selecting:
      // index 3 is saved as -3 and shown as 3.
      product.priceInfo.percent = -panel.dealCombo.selectedIndex;
      product.sku = panel.nameEditor.getInputText();
      product.storeId = panel.infoEditor.getInputText();
      product.listener = panel.pictureEditor.getImage();
      product.rank = panel.tintEditor.getSize();
      product.subtitle = panel.linkField.getTextString();
      product.note = panel.billField.getTextString();
      product.billing = panel.miniBillField.getTextString();
      // Duration depends on the key type's ordinal: 0 and 1 store the spinner value as is, 2
      // stores it scaled by 31-day months, and any other ordinal throws. Example: a spinner value
      // of 2 with ordinal 2 stores 5356800000, which updateProductForm divides back to 2.
      int ordinal = product.key.getType().ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               throw new ArenaException("Product type not implemented: " + product.key.getType(), 0);
            }
            // months of 31 days in milliseconds
            product.ownerState = panel.sizeSpinner.value * 2678400000L;
         } else {
            product.ownerState = panel.sizeSpinner.value;
         }
      } else {
         product.ownerState = panel.sizeSpinner.value;
      }
      // Mirrors updateProductForm, which sets the toggle from enabled.
      product.enabled = panel.typeSelector.checked;
      return product;
   }

   /**
    * Needs a ProductEditor target. The prop text is optional; when present it must either be
    * accepted by PackLocator.parse or start with "idol:#" followed by text a Suid can be built
    * from, and anything else raises FatalError.
    */
   public InventoryItem2 buildOfferFromForm() throws FatalError {
      ProductEditor editor = (ProductEditor) this.target;
      app.checkout.GameFormController pictField = editor.pictButton;
      EditorBase propField = editor.propField;
      String prop = propField.getTextString();
      // Left null and used as the owner when the owner field has no text.
      UserId noOwner = null;
      if (prop != null) {
         String propText = propField.getTextString();
         if (PackLocator.parse(propText) == null) {
            LayerKey layerKey;
            try {
               // substring(6) drops exactly the six characters of "idol:#" and hands the rest to
               // Suid.
               if (propText != null && propText.startsWith("idol:#")) {
                  layerKey = new LayerKey(new Suid(propText.substring(6)));
               } else {
                  layerKey = null;
               }
            } catch (Exception e) {
               Diagnostics.logSevere("Error parsing prop for idol: " + propText, e);
               layerKey = null;
            }
            if (layerKey == null) {
               throw new FatalError("Prop has an invalid format (not pack:#<SUID>, idol:#<SUID> etc.).", null, 0);
            }
         }
      }
      MainPanel nameInput = editor.nameField;
      if (nameInput.getInputText() == null) {
         throw new FatalError("Name cannot be empty.", null, 0);
      }
      MainPanel infoInput = editor.infoField;
      if (infoInput.getInputText() == null) {
         throw new FatalError("Info cannot be empty.", null, 0);
      }
      if (pictField.getImage() == null) {
         throw new FatalError("Pict is missing.", null, 0);
      }
      InventoryItem2 item = (InventoryItem2) InventoryItem2.CODEC.copy(editor.product);
      item.sku = editor.codeField.getTextString();
      item.type = editor.kindPicker.getSelectedRank();
      ItemGroup amountPicker = editor.coinSpinner;
      // A zero amount clears the price and skips the type check; otherwise the price is a Ratio of
      // the amount over 1 for ordinals 0 and 1, or over 2678400000 for ordinal 2. For example 5
      // with ordinal 2 gives Ratio.of(5, 2678400000), and updateOfferDetails shows its numerator 5
      // again.
      if (amountPicker.value == 0) {
         item.price = null;
      } else {
         BalanceKey key = item.key;
         int ordinal = key.getType().ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  throw new ArenaException("Product type not implemented: " + key.getType(), 0);
               }
               // months of 31 days in milliseconds
               item.price = Ratio.of(amountPicker.value, 2678400000L);
            } else {
               item.price = Ratio.of(amountPicker.value, 1L);
            }
         } else {
            item.price = Ratio.of(amountPicker.value, 1L);
         }
      }
      item.name = propField.getTextString();
      EditorBase ownerField = editor.userField;
      // getTextString is called twice, once for the null test and once for the Suid; a null text
      // leaves the owner null.
      item.owner = ownerField.getTextString() != null ? new UserId(new Suid(ownerField.getTextString())) : noOwner;
      item.displayName = nameInput.getInputText();
      item.tag = infoInput.getInputText();
      item.listener = pictField.getImage();
      item.quantity = editor.tintButton.getSize();
      item.description = editor.linkField.getTextString();
      return item;
   }

   /**
    * Needs a ListPanel target, as set up by the kind-5 constructor. The rows are replaced by a
    * single loading label, the join status is mapped to a stage and joinable flag, and a
    * GamesListLoadCallback holding both goes to one of two loaders; the method returns once the
    * load is started.
    */
   public void joinRoom(ComponentProvider provider, JoinStatus status, UserId userId, boolean autoJoin, boolean silent) {
      TimeClass defaultClass = TimeClass.DEFAULT;
      TimeClass standardClass = TimeClass.STANDARD_ALIAS;
      ListPanel panel = (ListPanel) (BasePanel) this.target;
      LinearLayout list = panel.view.rows;
      list.removeAllChildren();
      ((IconLinkResolver) panel.target).getClass();
      AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
      LabelElement loadingLabel = Strings.createLoadingLabel(style, style);
      list.addChild(new TextItem(loadingLabel), true);
      // Mapping by ordinal: 0 gives JOINED with a null flag, 1 gives JOINABLE with TRUE, 2 gives
      // JOINABLE with FALSE, and any higher ordinal throws ArenaException before any request is
      // made.
      int ordinal = status.ordinal();
      JoinStage stage;
      Boolean joinable;
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               String message = "Join not implemented: " + status;
               throw new ArenaException(message, 0);
            }
            stage = JoinStage.JOINABLE;
            joinable = Boolean.FALSE;
         } else {
            stage = JoinStage.JOINABLE;
            joinable = Boolean.TRUE;
         }
      } else {
         stage = JoinStage.JOINED;
         joinable = null;
      }
      // The JOINED status goes to telemetry.fetchFor with a callback whose last argument is 0;
      // every other accepted status goes to LairQuery.run with last argument 1 and the DEFAULT and
      // STANDARD_ALIAS time classes. Both fall back to the session's user when userId is null.
      if (status == JoinStatus.JOINED) {
         NetworkManager network = (NetworkManager) provider.contextProvider;
         network.telemetry.fetchFor(new GamesListLoadCallback(panel, provider, joinable, stage, autoJoin, silent, 0),
               userId != null ? userId : network.session.getUser());
         return;
      }
      GamesListLoadCallback loadCallback = new GamesListLoadCallback(panel, provider, joinable, stage, autoJoin, silent, 1);
      NetworkManager network = (NetworkManager) provider.contextProvider;
      LairQuery.run(loadCallback, network.telemetry, stage, defaultClass, standardClass,
            userId != null ? userId : network.session.getUser());
   }

   /**
    * Needs a ProjectModel target. Stores the session and passes it to each ProfileBinder already
    * built; settings stays null until populateItems creates it, and populateItems also passes
    * model.session to each new binder, so the session reaches binders whichever of the two runs
    * first.
    */
   public void setSession(UserManager session) {
      ProjectModel model = (ProjectModel) this.target;
      model.session = session;
      if (model.settings != null) {
         for (int i = 0; i < model.settings.size; i++) {
            ((ProfileBinder) model.settings.get(i)).setEvents(session);
         }
      }
   }

   /**
    * Needs a StyledPanel target. The icon is set for all press states first, then PUSH gets a
    * highlighted FlaggedWrapper around the same icon.
    */
   public void setValue(Canvas icon) {
      Button button = ((StyledPanel) this.target).chart;
      button.setIconForAll(icon);
      button.setIconFor(PressState2.PUSH, AbstractFontRenderer.highlighted(new FlaggedWrapper(icon)));
   }

   /**
    * Needs a ServerListPage target. activeEndpoint is stored as the page model and drives the
    * saved panel and the toggle; endpoint drives the editable controls that readServerAddress
    * reads back.
    */
   public void updateServerSelection(ProxyEndpoint endpoint, ProxyEndpoint activeEndpoint) {
      ServerListPage page = (ServerListPage) this.target;
      page.model = activeEndpoint;
      ViewGroup savedPanel = page.listPanel;
      SimpleToggle sameToggle = page.toolbar;
      // Cases: no active endpoint hides the saved panel and unchecks the toggle; with one, the
      // panel shows and the toggle is checked when endpoint is null or equal to it, and unchecked
      // when endpoint differs.
      if (activeEndpoint != null) {
         savedPanel.setVisibility(Visibility.VISIBLE);
         if (endpoint != null && !endpoint.equals(activeEndpoint)) {
            sameToggle.checked = false;
         } else {
            sameToggle.checked = true;
         }
      } else {
         savedPanel.setVisibility(Visibility.INVISIBLE_GONE);
         sameToggle.checked = false;
      }
      EditorBase portField = page.stopButton;
      EditorBase hostField = page.startButton;
      ListMenu typeMenu = page.detailPanel;
      String empty = "";
      // A port below 0 shows as an empty field, so -1 gives "" while 0 gives "0"; a null host also
      // shows as an empty field.
      if (endpoint != null) {
         typeMenu.select(endpoint.type.ordinal());
         String host = endpoint.host;
         hostField.replaceText(host == null ? "" : host);
         int port = endpoint.port;
         portField.replaceText(port >= 0 ? String.valueOf(port) : empty);
      } else {
         ProxyType[] types = ProxyType.VALUES;
         // With no endpoint the type menu falls back to index 1 and both text fields are blanked.
         typeMenu.select(1);
         hostField.replaceText("");
         portField.replaceText("");
      }
      ((Element) sameToggle.parent).invalidate();
   }

   /**
    * Needs a CampaignSettingsPanel target. The entry is kept on the panel for buildEntry; the
    * dates label shows the update date, then the start date in parentheses, both in the same
    * month-day-year pattern, and a null entry blanks the name and shows "n/a".
    */
   public void updateEntryDetails(Play entry) {
      CampaignSettingsPanel panel = (CampaignSettingsPanel) this.target;
      panel.entry = entry;
      TextLabel datesLabel = panel.datesLabel;
      EditorBase nameField = panel.nameField;
      String empty = "";
      if (entry != null) {
         String title = entry.title;
         nameField.replaceText(title != null ? title : empty);
         datesLabel.setText(entry.updatedAt.format("{MMM} {D}, {YYYY}") + " (created: " + entry.startedAt.format("{MMM} {D}, {YYYY}") + ")");
         return;
      }
      nameField.replaceText("");
      datesLabel.setText("n/a");
   }

   /**
    * Needs an OfferPanel target. The product becomes the offerModel that buildProductFromForm
    * later copies; each control is then filled from it, or reset when product is null.
    */
   public void updateProductForm(Product product, InventoryItem2 item) {
      OfferPanel panel = (OfferPanel) this.target;
      panel.offerModel = product;
      EditorBase billingField = panel.miniBillField;
      EditorBase noteField = panel.billField;
      EditorBase subtitleField = panel.linkField;
      ListMenu levelMenu = panel.dealCombo;
      LinearLayout specialIdList = panel.idRows;
      EditorBase offerIdField = panel.idField;
      TextLabel statusLabel = panel.typeLabel;
      ListMenu costMenu = panel.costCombo;
      ViewGroup durationPanel = panel.sizeRow;
      ItemGroup durationPicker = panel.sizeSpinner;
      TextLabel datesLabel = panel.timeLabel;
      SimpleToggle autoRenewToggle = panel.typeSelector;
      app.callbacks.SettingsPanel colorPicker = panel.tintEditor;
      app.checkout.GameFormController pictField = panel.pictureEditor;
      MainPanel infoInput = panel.infoEditor;
      MainPanel nameInput = panel.nameEditor;
      ObjectList specialIdFields = panel.valueList;
      ObjectList specialIdMarkets = panel.idList;
      ObjectList specialIdRows = panel.rowList;
      if (product != null) {
         Entitlement entitlement = product.productInfo;
         ProductType type;
         // The type is read under the entitlement's lock, the same one buildProductFromForm holds
         // while writing the offer identifier.
         synchronized (entitlement) {
            type = entitlement.type;
         }
         statusLabel.setText(type.toString());
         String offerId = entitlement.defaultValue;
         offerIdField.replaceText(offerId == null ? "" : offerId);
         // The row container and the three row lists are cleared together before rows are added
         // again, which keeps idList and valueList aligned by index for buildProductFromForm.
         specialIdList.removeAllChildren();
         specialIdRows.clear();
         specialIdMarkets.clear();
         specialIdFields.clear();
         // Rows are added in Market.VALUES order, one for each market the entitlement contains, so
         // loading the same product twice gives the same row order.
         for (int i = 0; i < Market.VALUES.length; i++) {
            Market market = Market.VALUES[i];
            if (entitlement.containsKey(market)) {
               panel.addSpecialIdRow(market, entitlement.get(market));
            }
         }
         // The cost menu is set to -1 first and stays there if no tier equals the product's price,
         // which buildProductFromForm then rejects as no cost selected; otherwise the first equal
         // tier is selected.
         costMenu.select(-1);
         PriceTier[] tiers = Product.priceTiers;
         for (int i = 0; i < tiers.length; i++) {
            if (tiers[i].equals(product.price)) {
               costMenu.select(i);
               break;
            }
         }
         // Undoes the negation made when the product was built: a stored percent of -3 selects
         // index 3.
         levelMenu.select(-product.priceInfo.percent);
         String sku = product.sku;
         nameInput.setFormattedText(sku == null ? "" : sku);
         String storeId = product.storeId;
         infoInput.setFormattedText(storeId == null ? "" : storeId);
         pictField.setImage(product.listener);
         colorPicker.setScale(product.rank);
         String subtitle = product.subtitle;
         subtitleField.replaceText(subtitle == null ? "" : subtitle);
         String note = product.note;
         noteField.replaceText(note == null ? "" : note);
         String billing = product.billing;
         billingField.replaceText(billing != null ? billing : "");
         // Ordinal 0 shows the stored duration as is, 1 fixes the spinner at 1 and hides the row,
         // 2 converts back with integer division, so 8035200000 shows as 3; any other ordinal
         // throws.
         int ordinal = item.key.getType().ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  throw new ArenaException("Product type not implemented: " + item.key.getType(), 0);
               }
               // months of 31 days in milliseconds
               durationPicker.setClampedValue((int) (product.ownerState / 2678400000L));
               durationPanel.setVisibility(Visibility.VISIBLE);
            } else {
               durationPicker.setClampedValue(1);
               durationPanel.setVisibility(Visibility.INVISIBLE_GONE);
            }
         } else {
            durationPicker.setClampedValue((int) product.ownerState);
            durationPanel.setVisibility(Visibility.VISIBLE);
         }
         autoRenewToggle.checked = product.enabled;
         // Both times use the year-month-day hour:minute pattern, updated first and created in
         // parentheses.
         datesLabel.setText(product.updated.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + " (ini: " + product.created.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + ")");
         return;
      }
      // Null product: each control is reset, both menus to -1, the duration row shown with a
      // spinner of 1 and the auto-renew toggle off.
      statusLabel.setText("n/a");
      offerIdField.replaceText("");
      specialIdList.removeAllChildren();
      specialIdRows.clear();
      specialIdMarkets.clear();
      specialIdFields.clear();
      costMenu.select(-1);
      levelMenu.select(-1);
      nameInput.setFormattedText("");
      infoInput.setFormattedText("");
      pictField.setImage(null);
      colorPicker.setScale(-16777216);
      subtitleField.replaceText("");
      noteField.replaceText("");
      billingField.replaceText("");
      durationPicker.setClampedValue(1);
      durationPanel.setVisibility(Visibility.VISIBLE);
      autoRenewToggle.checked = false;
      datesLabel.setText("n/a");
   }

   /**
    * Needs a ProductEditor target. The item is kept as the editor's product for buildOfferFromForm
    * to copy; the controls are filled from it or cleared when it is null.
    */
   public void updateOfferDetails(InventoryItem2 item) {
      ProductEditor editor = (ProductEditor) this.target;
      editor.product = item;
      TextLabel datesLabel = editor.timeLabel;
      EditorBase descriptionField = editor.linkField;
      EditorBase ownerField = editor.userField;
      EditorBase propField = editor.propField;
      EditorBase skuField = editor.codeField;
      EditorBase idField = editor.idField;
      TextLabel typeLabel = editor.typeLabel;
      ViewGroup amountPanel = editor.coinRow;
      ItemGroup amountPicker = editor.coinSpinner;
      app.callbacks.SettingsPanel colorPicker = editor.tintButton;
      app.checkout.GameFormController pictField = editor.pictButton;
      MainPanel infoInput = editor.infoField;
      MainPanel nameInput = editor.nameField;
      PickerController rankPicker = editor.kindPicker;
      if (item != null) {
         BalanceKey key = item.key;
         typeLabel.setText(key.getType().toString());
         // The cast requires the key's value to be a Suid; its formatted text is shown.
         idField.replaceText(((Suid) key.value).format());
         String sku = item.sku;
         skuField.replaceText(sku == null ? "" : sku);
         rankPicker.setSelectedRank(item.type);
         // Ordinal 0 forces the amount to 0 and hides its row; 1 and 2 both show the price
         // numerator, or 0 with no price, so Ratio.of(5, 2678400000) shows 5 and an amount of 0
         // saved as a null price comes back as 0.
         int ordinal = key.getType().ordinal();
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  throw new ArenaException("Product type not implemented: " + key.getType(), 0);
               }
               Ratio price = item.price;
               amountPicker.setClampedValue(price != null ? (int) price.numerator : 0);
               amountPanel.setVisibility(Visibility.VISIBLE);
            } else {
               Ratio price = item.price;
               amountPicker.setClampedValue(price != null ? (int) price.numerator : 0);
               amountPanel.setVisibility(Visibility.VISIBLE);
            }
         } else {
            amountPicker.setClampedValue(0);
            amountPanel.setVisibility(Visibility.INVISIBLE_GONE);
         }
         String name = item.name;
         propField.replaceText(name == null ? "" : name);
         Value owner = item.owner;
         // The owner's value is cast to Suid, the same type buildOfferFromForm builds the owner
         // from.
         ownerField.replaceText(owner != null ? ((Suid) owner.value).format() : "");
         String displayName = item.displayName;
         nameInput.setFormattedText(displayName == null ? "" : displayName);
         String tag = item.tag;
         infoInput.setFormattedText(tag == null ? "" : tag);
         pictField.setImage(item.listener);
         colorPicker.setScale(item.quantity);
         String description = item.description;
         descriptionField.replaceText(description == null ? "" : description);
         // The label shows limit first and expiry in parentheses, in the same pattern as the
         // product form.
         datesLabel.setText(item.limit.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + " (ini: " + item.expiry.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + ")");
         return;
      }
      // Null item: each field is blanked, the rank cleared with null and the amount row hidden
      // with a value of 0.
      typeLabel.setText("n/a");
      idField.replaceText("");
      skuField.replaceText("");
      rankPicker.setSelectedRank(null);
      amountPicker.setClampedValue(0);
      amountPanel.setVisibility(Visibility.INVISIBLE_GONE);
      propField.replaceText("");
      ownerField.replaceText("");
      nameInput.setFormattedText("");
      infoInput.setFormattedText("");
      pictField.setImage(null);
      colorPicker.setScale(-16777216);
      descriptionField.replaceText("");
      datesLabel.setText("n/a");
   }

   /**
    * Needs a ProjectModel target. Rebuilds the list from scratch: old rows, buttons and binders
    * are cleared, then either the empty label is added alone or each entry adds one row and one
    * divider, so three entries add six children.
    */
   public void populateItems(Pair[] entries, UserId[] userIds, CharSequence actionText) {
      ProjectModel model = (ProjectModel) this.target;
      LinearLayout list = model.list;
      list.removeAllChildren();
      OrderedStore buttons = model.buttons;
      if (buttons != null) {
         buttons.clear();
      }
      ObjectList binders = model.settings;
      if (binders != null) {
         binders.clear();
      }
      if (entries != null && entries.length != 0) {
         // The stores are created lazily, sized to the first non-empty entry count; the button
         // store exists only once actionText has been non-null, and later calls reuse both stores
         // after clearing them.
         if (actionText != null && model.buttons == null) {
            int length = entries.length;
            model.buttons = new OrderedStore(length);
         }
         if (model.settings == null) {
            int length = entries.length;
            model.settings = new ObjectList(length, true);
         }
         for (int i = 0; i < entries.length; i++) {
            Pair entry = entries[i];
            // Each pair must hold an Account first and Permissions second; the casts throw
            // otherwise.
            Account account = (Account) entry.first;
            Permissions permissions = (Permissions) entry.second;
            ViewFactory clanFactory = ClanScreen.CLAN_STYLE;
            ClanScreen clanScreen = (ClanScreen) ((IconLinkResolver) model.delegate).getIcon(clanFactory);
            ProfileBinder binder = new ProfileBinder(clanScreen);
            Button actionButton = null;
            binder.bind(account, null, permissions);
            // userIds is read at the same index as entries, so a non-null array must be at least
            // as long as entries.
            binder.setProfile(userIds != null ? userIds[i] : null);
            binder.setEvents(model.session);
            binder.listener = new ActionListener(model, 16);
            model.settings.add(binder);
            DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).getLabelFactory();
            String title = account.getLocalizedTitle();
            TextLabel titleLabel = new TextLabel(labelFactory, title);
            if (actionText != null) {
               InputRenderer inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).getInputRenderer();
               actionButton = new Button(inputRenderer, actionText, null, null);
               actionButton.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
               // Each action button's handler carries the model and account, and the button is put
               // in the button store under the account's key.
               actionButton.stateListener = new ActionHandler(model, account, 21);
               model.buttons.put(account.key, actionButton);
            }
            // Row layout: binder, a horizontal space of 5, the expanded title label, then either
            // the action button at width 140, centered, or an empty space.
            Element[] row = {binder, GameBase.horizontalSpace(5), Strings.expand(titleLabel, titleLabel),
                  actionButton != null ? GameBase.centered(GameBase.withWidth(140, actionButton)) : GameBase.emptySpace()};
            list.addChild(new GameSettingsMenu("..-.", row, 0), false);
            AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
            LabelLayout2 divider = Strings.createDivider(style, style);
            Orientation horizontal = Orientation.HORIZONTAL;
            list.addChild(new OrientedBox(divider, horizontal), false);
         }
         return;
      }
      // Reached for a null or empty entries array.
      list.addChild(model.emptyLabel, true);
   }

   /**
    * Needs an AnimationShowcaseScreen target. The result of DEFAULT_CURVE.copy(spec) and the
    * looping flag are stored even when spec is null; only a non-null spec updates the controls.
    * Each value picks a menu index clamped down to the menu's last item, and the loop-dependent
    * toggles are enabled only when looping is null.
    */
   public void applySettings(AnimationSpec spec, Boolean looping) {
      AnimationShowcaseScreen screen = (AnimationShowcaseScreen) this.target;
      // Null check: throws before any field is written if the target is null.
      screen.getClass();
      screen.settings = (AnimationSpec) AnimationSpec.DEFAULT_CURVE.copy(spec);
      screen.looping = looping;
      if (spec != null) {
         screen.updateCanvasFilter();
         // selections are clamped to the last entry of each menu
         ListMenu durationMenu = screen.durationSlider;
         // The values are cast to int before clamping; a duration of 12 on a menu of 10 items
         // selects index 9.
         int duration = (int) spec.duration;
         int maxDuration = durationMenu.getItemCount() - 1;
         int[] table = MathUtil.TABLE;
         durationMenu.select(duration > maxDuration ? maxDuration : duration);
         ListMenu delayMenu = screen.pauseSlider;
         int delay = (int) spec.delayAfter;
         int maxDelay = delayMenu.getItemCount() - 1;
         delayMenu.select(delay > maxDelay ? maxDelay : delay);
         screen.alphaFadeItem.checked = spec.fadeEnabled;
         screen.alphaFadeSlider.select(spec.fadeEase.ordinal());
         screen.transparencySlider.select(spec.fadeAmount);
         screen.colorFadeItem.checked = spec.zoomEnabled;
         screen.colorFadeSlider.select(spec.zoomEase.ordinal());
         int tintColor = spec.zoomAmount;
         screen.colorCheckbox.setScale(tintColor);
         screen.expansionItem.checked = spec.shakeEnabled;
         screen.expansionSlider.select(spec.shakeEase.ordinal());
         ListMenu scaleMenu = screen.scaleSlider;
         int scale = spec.shakeTo;
         int maxScale = scaleMenu.getItemCount() - 1;
         scaleMenu.select(scale > maxScale ? maxScale : scale);
         screen.flyInOutItem.checked = spec.exposeEnabled;
         screen.flyInOutSlider.select(spec.exposeEase.ordinal());
         // The direction menu is indexed by the ordinal of the direction fromAngle returns for
         // exposeLevel.
         screen.directionSlider.select(CardinalDirection.fromAngle(spec.exposeLevel).ordinal());
         screen.rotationItem.checked = spec.pulseEnabled;
         screen.rotationSlider.select(spec.pulseEase.ordinal());
         // angle menus list the angles shifted by 360
         ListMenu rotationMenu = screen.angleSlider;
         // For example a count of -90 selects index 270, and 400 becomes 760, then clamped to the
         // last item if the menu is shorter.
         int rotation = spec.pulseCount + 360;
         int maxRotation = rotationMenu.getItemCount() - 1;
         rotationMenu.select(rotation > maxRotation ? maxRotation : rotation);
         SimpleToggle rotationRelativeToggle = screen.twoSidedItem;
         // When looping is non-null, the toggle is disabled and unchecked whatever the spec says.
         if (looping == null) {
            rotationRelativeToggle.setEnabledState(ButtonState.ENABLED);
            rotationRelativeToggle.checked = spec.pulseHalf;
         } else {
            rotationRelativeToggle.setEnabledState(ButtonState.DISABLED);
            rotationRelativeToggle.checked = false;
         }
         screen.flippingItem.checked = spec.wobbleEnabled;
         screen.flippingSlider.select(spec.wobbleEase.ordinal());
         ListMenu spinMenu = screen.flippingAngleSlider;
         int spin = spec.wobbleCount + 360;
         int maxSpin = spinMenu.getItemCount() - 1;
         spinMenu.select(spin > maxSpin ? maxSpin : spin);
         SimpleToggle spinRelativeToggle = screen.flippingTwoSidedItem;
         if (looping == null) {
            spinRelativeToggle.setEnabledState(ButtonState.ENABLED);
            spinRelativeToggle.checked = spec.wobbleReverse;
         } else {
            spinRelativeToggle.setEnabledState(ButtonState.DISABLED);
            spinRelativeToggle.checked = false;
         }
         screen.movementItem.checked = spec.scaleEnabled;
         screen.movementSlider.select(spec.scaleEase.ordinal());
         // offset menus list the values shifted by 100
         ListMenu offsetXMenu = screen.xOffsetSlider;
         // Example: an x of -20 selects index 80; an x of 150 selects 250, or the last index if
         // that is smaller.
         int offsetX = spec.scaleFrom.x + 100;
         int maxOffsetX = offsetXMenu.getItemCount() - 1;
         offsetXMenu.select(offsetX > maxOffsetX ? maxOffsetX : offsetX);
         ListMenu offsetYMenu = screen.yOffsetSlider;
         int offsetY = spec.scaleFrom.y + 100;
         int maxOffsetY = offsetYMenu.getItemCount() - 1;
         offsetYMenu.select(offsetY > maxOffsetY ? maxOffsetY : offsetY);
         SimpleToggle offsetRelativeToggle = screen.movementTwoSidedItem;
         if (looping == null) {
            offsetRelativeToggle.setEnabledState(ButtonState.ENABLED);
            offsetRelativeToggle.checked = spec.scaleHalf;
         } else {
            offsetRelativeToggle.setEnabledState(ButtonState.DISABLED);
            offsetRelativeToggle.checked = false;
         }
         screen.blinkingItem.checked = spec.bounceEnabled;
         screen.blinkingSlider.select(spec.bounceEase.ordinal());
         int flashColor = spec.bounceCount;
         screen.blinkingColorCheckbox.setScale(flashColor);
         screen.saturationItem.checked = spec.slideEnabled;
         screen.saturationSlider.select(spec.slideEase.ordinal());
         screen.saturationOffsetSlider.select(spec.slideDistance);
         screen.chromaticItem.checked = spec.spinEnabled;
         screen.chromaticSlider.select(spec.spinEase.ordinal());
         ListMenu bounceMenu = screen.distanceSlider;
         int bounce = spec.spinCount;
         int maxBounce = bounceMenu.getItemCount() - 1;
         bounceMenu.select(bounce > maxBounce ? maxBounce : bounce);
      }
   }

   /**
    * Switches on kind. For 14 and for the default EditorModel path, a different userId (compared
    * by reference, not equals) is stored and every current row is torn down from the last one
    * back, its panel reset and its holder put into recycled; the same userId does nothing. No new
    * rows are added here.
    */
   public void setImage(UserId userId) {
      switch (this.kind) {
         case 14: {
            MessageListScreen screen = (MessageListScreen) this.target;
            if (userId != screen.userId) {
               screen.userId = userId;
               MainPanel placeholder = screen.placeholder;
               LinearLayout list = screen.list;
               list.remove(placeholder);
               // The loop ends only when panels is empty, so it relies on removeValue shrinking
               // the list by one on each pass.
               while (true) {
                  ObjectList panels = screen.panels;
                  int size = panels.size;
                  if (size <= 0) {
                     return;
                  }
                  size--;
                  ForwardingView holder = (PanelWrapper) panels.get(size);
                  ViewBase view = holder.target;
                  ((MemberPanel) view).memberRole = null;
                  ((MemberPanel) view).unbind();
                  list.remove(holder);
                  panels.removeValue(holder, false);
                  screen.recycled.add(holder);
               }
            }
            return;
         }
         case 5:
         case 15:
            // the social page's detail and candidate lists (ListPanel): their loaders fill the
            // rows of the user (LayData), nothing is kept here
            return;
         // Any kind other than 14, 5 or 15 casts target to EditorModel, so a controller built
         // around another screen type fails here with ClassCastException.
         default: {
            EditorModel model = (EditorModel) this.target;
            if (userId != model.selection) {
               model.selection = userId;
               StateUpdater container = model.container;
               container.remove(model.placeholder);
               // Same teardown over the container's children, after the placeholder is removed:
               // the last child is reset and moved to recycled until none remain.
               while (true) {
                  int count = container.children.size;
                  if (count <= 0) {
                     return;
                  }
                  count--;
                  ForwardingView entry = (BalloonEntry) container.getChild(count);
                  ViewBase view = entry.target;
                  ((BalloonPanel) view).selection = null;
                  ((BalloonPanel) view).clearBalloon();
                  container.remove(entry);
                  model.recycled.add(entry);
               }
            }
            return;
         }
      }
   }

   /**
    * Kind 20; the StyledPanel's callback handler is a TaskCallbackHandler holding this controller
    * with argument 0.
    */
   public ScreenController(StyledPanel screen) {
      this(screen, 20);
      screen.callbackHandler = new TaskCallbackHandler(this, 0);
   }

   /**
    * Kind 17; the model's listener is an ActionListener on this controller with argument 15.
    */
   public ScreenController(ProjectModel model) {
      this(model, 17);
      model.listener = new ActionListener(this, 15);
   }

   /**
    * Kind 14, the value setImage checks for the message-list path; the screen's message-list
    * callback holds this controller with argument 11.
    */
   public ScreenController(MessageListScreen screen) {
      this(screen, 14);
      screen.messageList = new MessageListCallback(this, 11);
   }

   /**
    * Kind 5, which setImage ignores; the panel must be a ListPanel, since the action callback is
    * set through that cast.
    */
   public ScreenController(BasePanel panel) {
      this(panel, 5);
      ActionCallback actionCallback = new ActionCallback(this, 6);
      ((ListPanel) panel).actionCallback = actionCallback;
   }

   /**
    * Fetches the map screen from Icons.DEFAULT and runs the four-argument constructor on it.
    */
   public ScreenController(ComponentProvider provider, PackLoadType loadType, MapCategory category) {
      this((BaseMapScreen) Icons.DEFAULT.getIcon(BaseMapScreen.FACTORY), provider, loadType, category);
   }

   /**
    * Loads the shown list again: the pack browser that this controller was set up on asks its
    * store for the packs anew, with the load type and filter it already has.
    */
   public void refreshContent() {
      ((PackBrowserScreen) this.target).loadPack();
   }

   /**
    * Kind 24. The browser's listener, context, load type and session id are set before the filter
    * is chosen and loadPack runs, so the first load sees them; the filter index is the category's
    * position in filterModel.
    */
   public ScreenController(BaseMapScreen screen, ComponentProvider provider, PackLoadType loadType, MapCategory category) {
      this(screen, 24);
      TaskCallbackHandler handler = new TaskCallbackHandler(this, 19);
      PackBrowserScreen browser = (PackBrowserScreen) screen;
      browser.sessionListener = handler;
      browser.appContext = provider;
      browser.loadType = loadType;
      browser.sessionId = Long.MAX_VALUE;
      int index = browser.filterModel.indexOf(category, false);
      browser.filterDropdown.select(index);
      browser.loadPack();
   }
}
