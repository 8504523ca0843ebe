/*
 * Assembles the coin store view and exposes it through getTarget as one ViewStateUpdater, dialog.
 * The tree holds a header image area, balance and price labels, a product button carrying two coin
 * icons, a switchable purchase panel, a row list and a bordered status label. Everything is built
 * in the constructor. The fields callback, selectedProduct, context and timestamp stay at null or
 * zero here and are left for other code to set.
 */
package app.action2;

import app.model4.ContentView;
import app.checkout.ActionDispatcher;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor2.ViewStateUpdater;
import app.effects.FixedSizeWrapper;
import app.gameui.GameSettingsMenu;
import app.inventory.InventoryItem2;
import app.model4.AlignedWidget;
import app.model4.FixedSizeLayout;
import app.model4.FixedSizeView;
import app.parse.TaskDispatcher;
import app.render3.PlantHandler;
import app.render3.PlantProvider;
import app.callbacks.SettingsPanel;
import app.skin.GameSkin;
import app.text.TextStyle;
import app.ui13.GameBase;
import app.ui3.ButtonColor;
import app.ui3.LabelPanel;
import app.ui3.QuadPanel;
import app.ui3.SwitchablePanel;
import app.ui8.Button;
import app.ui8.PressState2;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class CoinStoreScreen extends ViewBase {
   /**
    * Key used with a resolver's getIcon to fetch this screen; its value 5 differs from every other
    * ScreenType key in this package.
    */
   public static final ScreenType KEY;
   public final ContentView header;
   public final FixedSizeLayout scrollView;
   public final TextLabel balanceLabel;
   public final TextLabel statusLabel;
   public final ViewStateUpdater dialog;
   public final FixedSizeView rowList;
   public final AlignedWidget productScroll;
   public final TextLabel priceLabel;
   public final FixedSizeLayout productGrid;
   public final FixedSizeWrapper coinIconSmall;
   public final FixedSizeWrapper coinIcon;
   public final SwitchablePanel purchaseButton;
   public ActionHandler callback;
   public InventoryItem2 selectedProduct;
   public ComponentProvider context;
   public long timestamp;

   public CoinStoreScreen(IconLinkResolver icons, TaskDispatcher taskDispatcher) {
      super(icons);
      // Created before any other child so the three addChild calls at the end have a parent. It
      // receives this screen and the given dispatcher, which is null when CoinStoreFactory builds
      // the screen.
      this.dialog = new ViewStateUpdater(this, taskDispatcher, 3);
      this.header = new ContentView();
      this.scrollView = GameBase.sized(this.header, 80, 80);
      // Diagnostics.currentGame must hold a GameSkin before this constructor runs, because every
      // skin lookup here casts it and would throw otherwise.
      this.balanceLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      this.priceLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      this.statusLabel = new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
      GameSkin skin = (GameSkin) Diagnostics.currentGame;
      Object defaultKey = PlantHandler.KEY;
      PlantProvider provider = (PlantProvider) skin.lookup(PlantHandler.KEY);
      PlantHandler handler = new PlantHandler();
      this.rowList = new FixedSizeView(handler, 80, 0);
      Button gridButton = new Button(((GameSkin) Diagnostics.currentGame).createButtonSkin(), null, null, null);
      gridButton.stateListener = new ActionDispatcher(this, 24);
      this.coinIcon = new FixedSizeWrapper(42, 42, null);
      this.coinIconSmall = new FixedSizeWrapper(42, 42, null);
      // setIconForAll runs first so the following setIconFor call leaves coinIcon on the NORM
      // state and coinIconSmall on the others; both icons are 42 by 42 and centred.
      gridButton.setIconForAll(AbstractFontRenderer.alignCenter(AbstractFontRenderer.createBottomOffsetLayer(this.coinIconSmall, 1)));
      gridButton.setIconFor(PressState2.NORM, AbstractFontRenderer.alignCenter(AbstractFontRenderer.createBottomOffsetLayer(this.coinIcon, 1)));
      this.productGrid = new FixedSizeLayout(gridButton, 80, 80);
      this.productScroll = GameBase.fillXTop(this.productGrid);
      QuadPanel quadPanel = (QuadPanel) icons.getIcon(QuadPanel.TYPE_ID);
      ButtonColor playColor = ButtonColor.PLAY;
      SettingsPanel playPanel = new SettingsPanel(quadPanel, playColor);
      playPanel.callback = new ActionHandler(this, 9);
      LabelPanel labelPanel = (LabelPanel) icons.getIcon(LabelPanel.CACHE);
      AlignedWidget playArea = GameBase.fillXTop(GameBase.sized(GameBase.centerMiddle(playPanel), 72, 80));
      // purchaseButton switches between the resolver's LabelPanel and the play area, whose
      // SettingsPanel reports to an ActionHandler on this screen.
      this.purchaseButton = new SwitchablePanel(labelPanel, playArea);
      AlignedWidget headerArea = GameBase.leftTop(this.scrollView);
      FixedSizeView topSpacer = GameBase.verticalSpacer(3);
      Element[] labels = {GameBase.centerWith(3, this.balanceLabel), GameBase.horizontalSpacer(3), GameBase.centerWith(3, GameBase.tinted(-2130706433, this.priceLabel))};
      // Each GameSettingsMenu pattern here has one character per element of its array, as with the
      // five-element topRow and its five-character pattern.
      Element[] topRow = {headerArea, topSpacer, new GameSettingsMenu("..-", labels, 1), this.productScroll, this.purchaseButton};
      this.dialog.addChild(new GameSettingsMenu("..-..", topRow, 0), false);
      this.dialog.addChild(GameBase.horizontalSpacer(3), false);
      // The bottom row puts rowList beside the status label, which is bordered and padded; the
      // whole row is padded again when added.
      Element[] bottomRow = {this.rowList, GameBase.verticalSpacer(3), GameBase.padded(GameBase.bordered(3, this.statusLabel))};
      this.dialog.addChild(GameBase.padded(new GameSettingsMenu("..-", bottomRow, 0)), false);
   }

   @Override
   public final Element getTarget() {
      return this.dialog;
   }

   static {
      KEY = new ScreenType(5);
   }
}
