/*
 * Completes three kinds of asynchronous load, picked by mode. Mode 0 turns owned inventory entries
 * into rows of the purchase history list and shows ProductListScreen. Mode 1 sorts purchase
 * records, turns them into detail panels on TransactionListScreen and shows it. Any other mode
 * opens a screen for a loaded AccountProfile. Each path first hides the waiting label view, and
 * the result is cast by mode, so the mode must match the request that produced the result.
 */
package app.action2;

import app.account.AccountProfile;
import app.account.UserId;
import app.async.Callback;
import app.client.ClientWrapper;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.ids.EntryStore;
import app.ids.Suid;
import app.inventory.InventoryItem;
import app.inventory.InventoryItem2;
import app.inventory.ProductType;
import app.inventory.StoreProduct;
import app.screens.ScreenLauncher;
import text.markup.MarkupFormatter;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.profile2.ProfileLoader;
import app.purchase.Event;
import app.purchase.Payment;
import app.skin.GameSkin;
import app.state.GameRegistry;
import app.style.LabelStyle;
import app.system.Market;
import app.task.MultiComparator;
import app.time.DateFormat;
import app.time.DateTime;
import app.ui.MainPanel;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui3.LabelPanel2;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;
import widget.AbstractContainer;

public final class ReceiptLoadCallback extends Callback {
   public final Label view;
   public final ComponentProvider context;
   /**
    * 0, 1 or any other value; it selects the branch in both onSuccess and onError.
    */
   public final int mode;

   public ReceiptLoadCallback(Label label, ComponentProvider context, int mode) {
      this.mode = mode;
      this.view = label;
      this.context = context;
   }

   @Override
   public final void onError(Exception error) {
      // Every mode handles errors the same way: hide the label, then show the exception in a
      // popup, with a null second argument.
      switch (mode) {
         case 0:
            view.hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            return;
         case 1:
            view.hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            return;
         default:
            view.hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            return;
      }
   }

   @Override
   public final void onSuccess(Object result) {
      switch (this.mode) {
         case 0: {
            EntryStore store = (EntryStore) result;
            this.view.hide();
            // The entry count is narrowed to int and sizes both parallel arrays, so items[i] and
            // products[i] always describe the same entry.
            int count = (int) store.buffer.count;
            InventoryItem[] items = new InventoryItem[count];
            store.copyInto(items);
            InventoryItem2[] products = new InventoryItem2[count];
            for (int i = 0; i < count; i++) {
               InventoryItem item = items[i];
               // Each entry's key is resolved to its InventoryItem2 through the cashier, which
               // needs the context's clockProvider to be a ClientWrapper.
               products[i] = ((ClientWrapper) this.context.clockProvider).cashier.getItem(item.key);
            }

            // The screen and its tab come from Icons.DEFAULT, not from a resolver held by this
            // callback.
            ProductListScreen screen = (ProductListScreen) Icons.DEFAULT.getIcon(ProductListScreen.KEY);
            PurchaseHistoryTab tab = (PurchaseHistoryTab) screen.productsHolder.target;
            LinearLayout list = tab.list;
            // Clearing first means a repeated load replaces the rows instead of appending a second
            // set.
            list.removeAllChildren();
            // Row views are requested from the tab's own delegate, cast to IconLinkResolver.
            IconLinkResolver resolver = (IconLinkResolver) tab.delegate;
            if (count > 0) {
               for (int i = 0; i < count; i++) {
                  InventoryItem item = items[i];
                  InventoryItem2 product = products[i];
                  ProductRowState row = (ProductRowState) resolver.getIcon(ProductRowState.KEY);
                  Summary rowHolder = new Summary(row);
                  TextLabel priceLabel = row.priceLabel;
                  TextLabel nameLabel = row.nameLabel;
                  if (item != null) {
                     nameLabel.setText(MarkupFormatter.parseItalic(GameBase.translate(product.displayName)));
                     String amountText;
                     // Memberships show the expiry date, while other items show a count with an x
                     // suffix. With an expiry, the count is the milliseconds left, clamped at
                     // zero: an expiry 5000 ms ahead gives 5000x, and one already past gives 0x.
                     // Without an expiry, item.remaining is used, so 3 gives 3x.
                     if (product.key.getType() == ProductType.MEMBERSHIP) {
                        amountText = item.expiry.formatLocal("{YYYY}-{MM}-{DD}");
                     } else {
                        StringBuilder builder = new StringBuilder();
                        DateTime expiry = item.expiry;
                        long remaining;
                        if (expiry != null) {
                           remaining = expiry.millis - DateTime.currentMillis();
                           if (remaining < 0L) {
                              remaining = 0L;
                           }
                        } else {
                           remaining = item.remaining;
                        }
                        amountText = builder.append(remaining).append("x").toString();
                     }
                     priceLabel.setText(MarkupFormatter.parseItalic(amountText));
                  } else {
                     nameLabel.setText((String) null);
                     priceLabel.setText((String) null);
                  }

                  list.addChild(rowHolder, false);
               }
            } else {
               // With no entries, the list gets a single n/a panel built from the resolver's
               // LabelPanel2.
               list.addChild(new MainPanel((LabelPanel2) resolver.getIcon(LabelPanel2.typeKey), GameBase.translate("na[i18n]: n/a")), true);
            }

            AbstractContainer root = GameBase.root;
            // The screen is drawn on the global root, passing its centre as the pointer position.
            screen.drawTo(root, root.width / 2, root.height / 2);
            return;
         }
         case 1: {
            EntryStore store = (EntryStore) result;
            this.view.hide();
            // Sorting must happen before copyInto so the purchases array, and its parallel
            // products array, come out in comparator order.
            MultiComparator comparator = new MultiComparator(14);
            store.buffer.sort(comparator);
            int count = (int) store.buffer.count;
            StoreProduct[] purchases = new StoreProduct[count];
            store.copyInto(purchases);
            InventoryItem2[] products = new InventoryItem2[count];
            for (int i = 0; i < count; i++) {
               StoreProduct purchase = purchases[i];
               products[i] = ((ClientWrapper) this.context.clockProvider).cashier.getItem(purchase.key);
            }

            TransactionListScreen screen = (TransactionListScreen) Icons.DEFAULT.getIcon(TransactionListScreen.KEY);
            ListScreen listScreen = (ListScreen) screen.holder.target;
            LinearLayout list = listScreen.contentPanel;
            list.removeAllChildren();
            // Detail panels are requested from the list screen's resolver field.
            IconLinkResolver resolver = (IconLinkResolver) listScreen.resolver;
            ViewBase shownScreen;
            if (count > 0) {
               for (int i = 0; i < count; i++) {
                  StoreProduct purchase = purchases[i];
                  InventoryItem2 product = products[i];
                  PurchaseDetailsScreen details = (PurchaseDetailsScreen) resolver.getIcon(PurchaseDetailsScreen.KEY);
                  Summary detailsHolder = new Summary(details);
                  TextLabel storeInvoice = details.storeInvoice;
                  TextLabel store2 = details.store;
                  TextLabel purchasePrice = details.purchasePrice;
                  TextLabel purchaseState = details.purchaseState;
                  TextLabel purchaseDate = details.purchaseDate;
                  TextLabel headerRight = details.headerRight;
                  TextLabel headerLeft = details.headerLeft;
                  AlignedWidget receiver = details.receiver;
                  if (purchase != null) {
                     Event event = purchase.event;
                     details.title = event.toString();
                     headerLeft.setText(MarkupFormatter.parseItalic(GameBase.translate(product.displayName)));
                     // Memberships show quantity as a time string and other products as a count,
                     // so a quantity of 3 shows 3x.
                     headerRight.setText(MarkupFormatter.parseItalic(product.key.getType() == ProductType.MEMBERSHIP
                           ? DateFormat.toTimeString(purchase.quantity, false)
                           : purchase.quantity + "x"));
                     DateTime purchaseTime = event.createdAt;
                     purchaseDate.setText(purchaseTime != null ? purchaseTime.formatLocal("{MMM} {D}, {YYYY} @ {hh}:{mm}") : GameBase.translate("na[i18n]: n/a"));
                     DateTime completedTime = event.createdAt;
                     Market market = event.market;
                     // Status precedence: any refundTime gives Refunded. Otherwise a missing
                     // createdAt gives Incomplete unless the market is STEAM or APPLE, and
                     // everything else is Purchased. For example, a null createdAt on STEAM with
                     // no refund shows Purchased.
                     purchaseState.setText(GameBase.translate(completedTime == null && market != Market.STEAM && market != Market.APPLE || event.refundTime != null
                           ? event.refundTime != null ? "Refunded[i18n]: Refunded" : "Incomplete[i18n]: Incomplete"
                           : "Purchased[i18n]: Purchased"));
                     Payment payment = event.payment;
                     purchasePrice.setText(payment != null ? payment.describe() : GameBase.translate("na[i18n]: n/a"));
                     // With a receiptId, the receiver slot shows a profile loaded through the
                     // network session for the UserId built from that id; without one it shows a
                     // translated self label.
                     if (event.receiptId != null) {
                        ComponentProvider provider = GameRegistry.context;
                        String receiptId = event.receiptId;
                        UserId userId;
                        if (receiptId == null) {
                           userId = null;
                        } else {
                           Suid suid = new Suid(receiptId);
                           userId = new UserId(suid);
                        }
                        receiver.setSingleChild(ProfileLoader.load(((NetworkManager) provider.contextProvider).session, userId, null, false));
                     } else {
                        LabelStyle selfStyle = ((GameSkin) Diagnostics.currentGame).createLabelStyle();
                        String selfText = GameBase.translate("self[i18n]: self");
                        receiver.setSingleChild(new TextLabel(selfStyle, selfText));
                     }

                     store2.setText(market.toString());
                     storeInvoice.setText(event.invoiceNumber);
                  } else {
                     // A null purchase clears every field and the receiver slot, and its panel is
                     // still added.
                     details.title = null;
                     headerLeft.setText((String) null);
                     headerRight.setText((String) null);
                     purchaseDate.setText((String) null);
                     purchaseState.setText((String) null);
                     purchasePrice.setText((String) null);
                     receiver.setSingleChild((Element) null);
                     store2.setText((String) null);
                     storeInvoice.setText((String) null);
                  }

                  list.addChild(detailsHolder, false);
               }
               shownScreen = screen;
            } else {
               shownScreen = screen;
               // With no purchases the list shows a single n/a panel; the screen is drawn either
               // way.
               list.addChild(new MainPanel((LabelPanel2) resolver.getIcon(LabelPanel2.typeKey), GameBase.translate("na[i18n]: n/a")), true);
            }

            AbstractContainer root = GameBase.root;
            shownScreen.drawTo(root, root.width / 2, root.height / 2);
            return;
         }
         default: {
            // Any other mode expects an AccountProfile and hands a ScreenLauncher bound to the
            // context and profile to the root's handlePress.
            AccountProfile profile = (AccountProfile) result;
            this.view.hide();
            ScreenLauncher launcher = new ScreenLauncher(7);
            launcher.bind(this.context, profile);
            GameBase.root.handlePress(launcher);
            return;
         }
      }
   }
}
