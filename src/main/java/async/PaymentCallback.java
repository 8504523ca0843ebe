package async;

import app.avatar2.ResultHandler;
import app.gameui.Callback;
import app.inventory.BalanceKey;
import app.inventory.Product;
import app.network.NetworkService;
import app.stats.ResourceInitializer;
import app.ui11.PageFactory;
import client.StoreClient;
import app.inventory.Inventory;
import app.inventory.PurchaseListener;

/**
 * Answers the question whether to buy a product as the platform's DLC or in the app. Option 0
 * (Buy DLC) leaves the purchase to the platform's own store, where the DLC offer is bought;
 * option 1 (Buy In-App) lists the products for an in-app purchase, as the store does where no
 * DLC is offered: in bundle mode with a code found, the bundle product alone.
 */
public final class PaymentCallback implements Callback {
	public final ResultHandler handler;
	public final NetworkService service;
	/** The DLC offer that the platform's store sells. */
	public final ResourceInitializer checkout;
	/** True when a code was found for the product's balance keys. */
	public final boolean flag;
	public final Product[] data;

	public PaymentCallback(ResultHandler handler, NetworkService service, ResourceInitializer checkout, boolean flag, Product[] data) {
		this.handler = handler;
		this.service = service;
		this.checkout = checkout;
		this.flag = flag;
		this.data = data;
	}

	@Override
	public void onProgress(int option) {
		if (option != 1) {
			return;
		}
		Inventory inventory = (Inventory) handler.listener;
		PurchaseListener callback = (PurchaseListener) handler.session;
		if (flag && service != null && service.settings.bundleMode) {
			BalanceKey bundleKey = StoreClient.BUNDLE_KEY;
			Product[] products = new Product[1];
			for (int i = 0; i < data.length; ++i) {
				if (data[i].key.equals(bundleKey)) {
					products[0] = data[i];
					break;
				}
			}
			PageFactory.loadProducts(inventory, callback, products);
			return;
		}
		PageFactory.loadProducts(inventory, callback, data);
	}

	@Override
	public void onDone() {
		// The question is closed; the chosen option has been handled in onProgress.
	}
}
