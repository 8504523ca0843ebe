package app.avatar2;

import app.async.Callback;
import app.daemon.ComponentProvider;
import app.film.PictBase;
import bundle.BundleLoader;
import client.CampaignCatalog;
import game.assets.Campaign;
import game.assets.Deck;
import listeners.KindListener;

/**
 * The upload of one bundle (kind 7), posted to the picture of the bundle's configuration: with the
 * picture's bytes it decodes the bundle's data into a deck and sends it with the upload steps as
 * background pictures, as ResultHandler mode 7 does for each entry of a batch upload; a failure,
 * of the picture or of the decode, goes to the listener.
 */
public final class BundleTask extends Callback<Object> {
	public final BundleLoader loader;
	public final ComponentProvider provider;
	public final KindListener listener;
	public final byte[] data;
	public final PictBase[] pictures;
	public final int kind;

	public BundleTask(BundleLoader loader, ComponentProvider provider, KindListener listener, byte[] data, PictBase[] pictures, int kind) {
		this.loader = loader;
		this.provider = provider;
		this.listener = listener;
		this.data = data;
		this.pictures = pictures;
		this.kind = kind;
	}

	@Override
	public final void onSuccess(Object result) {
		Deck deck;
		try {
			Campaign campaign = ((CampaignCatalog) this.provider.catalog).decoder.parse(this.data);
			deck = Deck.copyOf(campaign, true);
		} catch (Exception error) {
			this.listener.onFailure(error);
			return;
		}
		new ResultHandler(deck, this.provider, this.listener, this.data, this.pictures, 7).onSuccess(result);
	}

	@Override
	public final void onFailure(Exception error) {
		this.listener.onFailure(error);
	}
}
