package app.client;

import app.account.RoomKey;
import app.async.Callback;
import app.callbacks.ValueCallback;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.payment.PaymentLoader;
import media.discovery.RoomController;

/**
 * The check that runs before a new game is created in a room: the store's reply to the request
 * for the room's key is the product lookup, which goes on to a ProductCallback that loads the
 * current user's players; the pair of lookup and players, or the failure of any step, ends the
 * check at callback.
 */
public final class GiftsRequest extends Callback {

	public final Inventory inventory;

	public final RoomController room;

	/** Told when the check is over: the pair of lookup and players, or the failure. */
	public final ValueCallback callback;

	/** True when the game is sent under a name. */
	public final boolean sending;

	public final CompetitionSpec settings;

	public final GameConfig gameSettings;

	/** The room the request is sent for; the store answers for this key. */
	public final RoomKey key;

	public GiftsRequest(Inventory inventory, RoomController room, ValueCallback callback, boolean sending,
			CompetitionSpec settings, GameConfig gameSettings, RoomKey key) {
		this.inventory = inventory;
		this.room = room;
		this.callback = callback;
		this.sending = sending;
		this.settings = settings;
		this.gameSettings = gameSettings;
		this.key = key;
	}

	@Override
	public void onSuccess(Object lookup) {
		PaymentLoader end = new PaymentLoader() {
			@Override
			public void onSuccess(Object result) {
				callback.onResult(result);
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailure(error);
			}
		};
		new ProductCallback(inventory, room, end, sending, settings, gameSettings, room.getUser()).onResult(lookup);
	}

	@Override
	public void onFailure(Exception error) {
		callback.onFailure(error);
	}
}
