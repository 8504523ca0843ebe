/*
 * Runs one of several account-screen actions when a state listener toggles off, picking the action
 * by the variant fixed at construction. Each branch starts from the owner's viewTheme provider.
 * Its contextProvider is cast to NetworkManager to reach the session's user or profile, and its
 * clockProvider is cast to Inventory to reach the cashier's products. Variants 0 to 5 each open a
 * page, start a task or rebuild a product list, then return. Any other variant falls out of the
 * switch and shows the redeem dialog centred on the root view.
 */
package app.ui2;

import app.account.Account;
import app.action2.ActionHandler;
import app.action2.CoinStoreScreen;
import app.action2.ProductGridScreen;
import app.action2.ProductsTab;
import app.action2.PurchaseAction;
import app.action2.RedeemDialog;
import app.client.Inventory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.Dispatcher;
import app.gui.column.Strings;
import app.inventory.BalanceKey;
import app.inventory.InventoryItem;
import app.inventory.InventoryItem2;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.model4.LinearLayout;
import app.ui8.OrientedBox;
import app.network.NetworkManager;
import app.screens.ScreenLauncher;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.ui11.PageFactory;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.Icons;
import text.markup.MarkupFormatter;

public final class ActionTask extends StateListenerAdapter {
	/**
	 * Selects the branch of onToggleOff: values 0 through 5 have their own case, and any other
	 * value shows the redeem dialog.
	 */
	public final int variant;
	public final AccountScreen owner;
	
	public ActionTask(AccountScreen accountScreen, int i) {
		this.variant = i;
		this.owner = accountScreen;
	}

	@Override
	public final void onToggleOff() {
		switch (variant) {
			case 0:
			{
				// The dispatcher is built around this task with code 29 and handed to the profile
				// editor together with the session's current user and current profile.
				Dispatcher runnable = new Dispatcher(this, 29);
				ComponentProvider providerHolder = this.owner.viewTheme;
				NetworkManager network = (NetworkManager) providerHolder.contextProvider;
				PageFactory.openProfileEditor(runnable, providerHolder, network.session.currentUser, network.session.currentProfile);
			}
			return;
			case 1:
			{
				// The session user is wrapped in a new Account before its profile page opens.
				PageFactory.openProfile(this.owner.viewTheme, new Account(((NetworkManager)this.owner.viewTheme.contextProvider).session.getUser()));
			}
			return;
			case 2:
			{
				ComponentProvider providerHolder2 = this.owner.viewTheme;
				ScreenLauncher.loadRating(providerHolder2, ((NetworkManager) providerHolder2.contextProvider).session.getUser());
			}
			return;
			case 3:
			{
				ComponentProvider providerHolder3 = this.owner.viewTheme;
				LoadingOverlay.showLoadingThenRun(providerHolder3, ((NetworkManager) providerHolder3.contextProvider).session.getUser());
			}
			return;
			case 4:
			{
				ComponentProvider providerHolder6 = this.owner.viewTheme;
				ProductGridScreen productGridScreen = (ProductGridScreen) Icons.DEFAULT.getIcon(ProductGridScreen.KEY);
				ProductsTab productsTab = (ProductsTab) productGridScreen.productsHolder.target;
				LinearLayout linearLayout = productsTab.list;
				// The list is cleared first, so each run rebuilds it from the cashier's current
				// item ids instead of adding rows to the old ones.
				linearLayout.removeAllChildren();
				BalanceKey[] balanceKeyArray = ((Inventory)providerHolder6.clockProvider).cashier.getItemIds();
				for (int i = 0; i < balanceKeyArray.length; ++i) {
					InventoryItem2 product = ((Inventory)providerHolder6.clockProvider).cashier.getItem(balanceKeyArray[i]);
					InventoryItem inventoryItem = ((Inventory)providerHolder6.clockProvider).cashier.findBalance(balanceKeyArray[i]);
					// Ids with no balance or an inactive one get no row. The product itself may
					// still be null, and that case is handled further down.
					if (inventoryItem == null || !inventoryItem.isActive()) continue;
					int childCount = linearLayout.children.size;
					IconLinkResolver resolver = (IconLinkResolver) productsTab.delegate;
					// A horizontal separator goes before every row except the first. For example,
					// three active items give row, separator, row, separator, row.
					if (childCount > 0) {
						OrientedBox orientedBox;
						AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
						orientedBox = new OrientedBox(Strings.separator(style, style), Orientation.HORIZONTAL);
						linearLayout.addChild(orientedBox, false);
					}
					// Each row is a coin store screen from the tab's resolver, wrapped in a
					// Summary that the screen's callback also refers to through an ActionHandler
					// with code 7.
					CoinStoreScreen coinStoreScreen = (CoinStoreScreen) resolver.getIcon(CoinStoreScreen.KEY);
					Summary summary = new Summary(coinStoreScreen);
					coinStoreScreen.callback = new ActionHandler(summary, 7);
					coinStoreScreen.purchaseButton.setVisibility(Visibility.INVISIBLE_GONE);
					FixedSizeLayout fixedSizeLayout2 = coinStoreScreen.scrollView;
					// Shrinks the screen to a compact tile: a 40 by 40 scroll view, a row list 40
					// wide, 21 by 21 coin icons and a 50 by 50 product grid.
					coinStoreScreen.scrollView.setWidth(40);
					fixedSizeLayout2.setHeight(40);
					coinStoreScreen.rowList.fixedWidth = 40;
					coinStoreScreen.rowList.requestLayout();
					coinStoreScreen.coinIcon.fixedWidth = 21;
					coinStoreScreen.coinIcon.fixedHeight = 21;
					coinStoreScreen.coinIconSmall.fixedWidth = 21;
					coinStoreScreen.coinIconSmall.fixedHeight = 21;
					coinStoreScreen.productGrid.setWidth(50);
					coinStoreScreen.productGrid.setHeight(50);
					coinStoreScreen.context = providerHolder6;
					coinStoreScreen.selectedProduct = product;
					TextLabel textLabel = coinStoreScreen.priceLabel;
					TextLabel textLabel2 = coinStoreScreen.balanceLabel;
					ContentView contentView = coinStoreScreen.header;
					// With a product, the header canvas, the translated name and the translated
					// tag text with tokens replaced are filled in. With a null product, all three
					// are set to null instead of being read from the product.
					if (product != null) {
						contentView.setCanvas(product.listener);
						textLabel2.setText(GameBase.translate(product.displayName));
						textLabel.setText(MarkupFormatter.replaceTokens(GameBase.translate(product.tag)));
					} else {
						contentView.setCanvas(null);
						textLabel2.setText(null);
						textLabel.setText(null);
					}
					// Before the row is added, the status text is cleared, the timestamp is set to
					// Long.MIN_VALUE and the product scroll is hidden.
					coinStoreScreen.statusLabel.setText(null);
					coinStoreScreen.timestamp = Long.MIN_VALUE;
					coinStoreScreen.productScroll.setVisibility(Visibility.INVISIBLE_GONE);
					coinStoreScreen.purchaseButton.setVisibility(Visibility.INVISIBLE_GONE);
					linearLayout.addChild(summary, false);
				}
				// The grid is drawn on the root view at half its width and half its height.
				productGridScreen.drawTo(GameBase.rootView, GameBase.rootView.width / 2, GameBase.rootView.height / 2);
			}
			return;
			case 5:
			{
				ComponentProvider providerHolder7 = this.owner.viewTheme;
				// Hands a new PurchaseAction, built with this provider, to the provider's start
				// method. No dialog is drawn in this branch.
				providerHolder7.start(new PurchaseAction(2, providerHolder7, null, false));
			}
			return;
		}
		// Reached only by variants outside 0 to 5, because every case above returns.
		ComponentProvider providerHolder8 = this.owner.viewTheme;
		RedeemDialog redeemDialog = (RedeemDialog) Icons.DEFAULT.getIcon(RedeemDialog.FACTORY);
		// The dialog gets the provider through its promo field before it is drawn at the centre of
		// the root view.
		redeemDialog.promo = providerHolder8;
		redeemDialog.drawTo(GameBase.rootView, GameBase.rootView.width / 2, GameBase.rootView.height / 2);
	}
}
