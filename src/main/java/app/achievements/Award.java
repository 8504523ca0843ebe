/*
 * Describes one award: its key, limit type, texts, image proxy and a per-market title cache.
 * createWithImage builds an AWARD-type entry whose 50x50 image comes from the user resource under
 * "win/". localize falls back to the raw key when the cache has no title for a market.
 */
package app.achievements;

import app.collect.OrderedStore;
import app.ids.SlotFactory;
import app.ids.Value;

import app.film.PictProxy;

import app.config.ConfigReport;

import app.vfs.VfsFile;

import locale.AppLocale;

import app.i18n.ActiveBundle;

import app.system.Market;

public final class Award implements SlotFactory {

	public final AwardKey id;
	
	public AwardLimit type;
	
	public OrderedStore cache;
	
	
	public String title;


	public String description;


	public PictProxy image;


	public Award(AwardKey id) {
		this.id = id;
	}

	/** Awards are kept and looked up by their key. */
	@Override
	public Value id() {
		return this.id;
	}
	
	public static Award createWithImage(final AwardKey id, final String title, final String description, final String image) {
		
		AwardLimit v0 = AwardLimit.AWARD;
		final Object typeCode = PictProxy.TYPE_CODE;
		final VfsFile f = ConfigReport.getApp().getUserResource("win/".concat(image), true);
		PictProxy proxy;
		(proxy = new PictProxy(f, 50, 50)).retainTarget = false;
		return of(id, v0, title, description, proxy);
	}
	
	public static Award of(final AwardKey id, final AwardLimit constant, final String title, final String description, final PictProxy imgProxy) {
		final Award award = new Award(id);
		award.type = constant;
		award.cache = new OrderedStore(8);
		award.title = title;
		award.description = description;
		award.image = imgProxy;
		return award;
	}
	
	public final String localize(final Market market) {
		// The cache is keyed by Market; on a miss the key value is cast to String, so the key must
		// wrap a String.
		final Object localizedTitle = this.cache.order.get(market);
		String localize;
		if (localizedTitle != null) {
			localize = (String)localizedTitle;
		} 
		else localize = (String)this.id.value;
		return localize;
	}
	
	@Override
	public final String toString() {
		// Localizes the title through the active bundle and the current locale on every call.
		return ActiveBundle.current.localize(this.title, AppLocale.getCurrent());
	}
}
