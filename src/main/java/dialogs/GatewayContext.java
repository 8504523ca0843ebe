package dialogs;

import app.state.GameRegistry;

/**
 * What the gateway cashier works in: the registry of the running game, whose services reach the
 * game's server.
 */
public final class GatewayContext {
	public GameRegistry registry;
}
