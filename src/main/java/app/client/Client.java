package app.client;

import app.avatar.AvatarService;
import app.games.GameService;

/**
 * The client of the player's session: its inventory (see {@link ClientBase}) and the services
 * that the screens use through it: avatars, games, and the features that are on.
 */
public abstract class Client extends ClientServices {
	public final AvatarService avatars;
	public final GameService games;
	public final FeatureSet features;

	public Client(app.inventory.Inventory inventory, AvatarService avatars, GameService games, FeatureSet features) {
		super(inventory);
		this.avatars = avatars;
		this.games = games;
		this.features = features;
	}
}
