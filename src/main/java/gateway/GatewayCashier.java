package gateway;

import app.billing.ObservableString;
import app.error.ConfigError;
import app.model2.DispatchCallback;
import app.ui12.ActionCallback;
import dialogs.GatewayContext;

/**
 * Stand-in for the cashier that pays through the game's own payment gateway on its server, used
 * when the platform offers no cashier of its own. The gateway isn't rebuilt here: every purchase
 * answers that payment is not available, so nothing is ever bought through it.
 */
public final class GatewayCashier extends ObservableString {
	public GatewayContext context;

	@Override
	public void setListener(DispatchCallback listener) {
		// The gateway checks purchases on the server: it keeps no keys here.
	}

	@Override
	public void purchase(ActionCallback callback, String offerId, String gameCurrency) {
		callback.postFailure(new ConfigError("Payment gateway not available: \"" + offerId + "\" is not purchased.", (Object[]) null));
	}
}
