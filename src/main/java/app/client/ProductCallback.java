/*
 * Waits for a PairLookup result, then asks the room controller to load the players for the stored
 * player id. It passes along a TaskCallback that carries both this object and the lookup. Any
 * failure is sent on to the payment loader.
 */
package app.client;

import app.account.UserId;
import app.avatar.TaskCallback;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.inventory.PairLookup;
import app.payment.PaymentLoader;
import media.discovery.RoomController;
import app.load.ResultListener;

public final class ProductCallback extends ResultListener {

	public final Inventory createdBefore;
	public final RoomController cartOpenListener;
	public final PaymentLoader paymentLoader;
	public final boolean hasStarship;
	public final CompetitionSpec competitionSpec;
	public final GameConfig gameCfg;
	public final UserId playerId;

	public ProductCallback(Inventory inventory, RoomController roomController, PaymentLoader loader, boolean starship, CompetitionSpec spec, GameConfig play, UserId playerId_) {
		createdBefore = inventory;
		cartOpenListener = roomController;
		paymentLoader = loader;
		hasStarship = starship;
		competitionSpec = spec;
		gameCfg = play;
		playerId = playerId_;
	}

	@Override
	public final void onFailure(Exception exception) {
		paymentLoader.onFailure(exception);
	}

	@Override
	public final void onResult(Object obj) {
		PairLookup pairLookup = (PairLookup)obj;
		// The lookup rides in the callback, so it is still available once the players have loaded.
		TaskCallback callback = new TaskCallback(4, this, pairLookup, false);
		cartOpenListener.loadPlayers(callback, playerId);
	}
}
