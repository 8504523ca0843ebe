package app.action2;

import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.skin.GameSkin;
import app.style.LabelStyle;
import app.text.TextStyle;
import app.ui12.ViewType;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * One receipt in the purchase history: the product and its amount as a header, then the date,
 * state, price, receiver, store and invoice of the purchase. The fields are filled from outside.
 */
public final class PurchaseDetailsScreen extends ViewBase {
   /** A kind of no other screen (32 is the match popup's), which ViewType builds with ScreenFactory2 29. */
   public static final ViewType purchaseDetailsType = new ViewType(40);
   public static final ViewType KEY = purchaseDetailsType;
   public final LinearLayout body = GameBase.verticalBox(7);
   public final TextLabel headerLeft;
   public final TextLabel headerRight;
   public final TextLabel purchaseDate;
   public final TextLabel purchaseState;
   public final TextLabel purchasePrice;
   public final AlignedWidget receiver = new AlignedWidget();
   public final TextLabel store;
   public final TextLabel storeInvoice;
   /**
    * The purchase event as text; null while no purchase is shown.
    */
   public String title;

   public PurchaseDetailsScreen(IconLinkResolver icons) {
      super(icons);
      this.headerLeft = this.createLabel();
      this.headerRight = this.createLabel();
      this.body.addChild(new GameSettingsMenu(".-.", new Element[]{this.headerLeft, GameBase.emptySpacer(), this.headerRight}, 0), false);
      this.purchaseDate = this.addRow("Date[i18n]: Date");
      this.purchaseState = this.addRow("State[i18n]: State");
      this.purchasePrice = this.addRow("Price[i18n]: Price");
      this.addRow("Receiver[i18n]: Receiver", this.receiver);
      this.store = this.addRow("Store[i18n]: Store");
      this.storeInvoice = this.addRow("Invoice[i18n]: Invoice");
   }

   private TextLabel createLabel() {
      return new TextLabel((TextStyle) ((GameSkin) Diagnostics.currentGame).createLabelStyle());
   }

   private TextLabel addRow(String title) {
      TextLabel value = this.createLabel();
      this.addRow(title, value);
      return value;
   }

   /**
    * Adds a row with the translated title on the left, dimmed, and the value on the right.
    */
   private void addRow(String title, Element value) {
      LabelStyle titleStyle = ((GameSkin) Diagnostics.currentGame).createLabelStyle();
      Element[] row = {GameBase.tinted(-2130706433, new TextLabel(titleStyle, GameBase.translate(title) + ":")), GameBase.emptySpacer(), value};
      this.body.addChild(new GameSettingsMenu(".-.", row, 0), false);
   }

   @Override
   public final Element getTarget() {
      return this.body;
   }
}
