/*
 * Localizer over several bundles: the locale count and lookup by position come from the bundle
 * array, while lookup by locale goes through index, whose order maps locales to bundles and whose
 * list holds the locales in order.
 */
package app.i18n;

import app.collect.OrderedStore;
import locale.AppLocale;

public final class CompositeBundleSource extends Localizer implements BundleLocalizer {
	public final LocalizedBundle[] bundles;
	public final OrderedStore index;

	public CompositeBundleSource(LocalizedBundle[] bundles, OrderedStore index) {
		this.bundles = bundles;
		this.index = index;
	}

	@Override
	public final AppLocale localeAt(int idx) {
		return bundles[idx].getLocale();
	}

	@Override
	public final int localeCount() {
		return bundles.length;
	}

	@Override
	public final int getVersion() {
		// The version is the lowest bundle weight, capped at 100; with no bundles it stays 100.
		int version = 100;
		for (LocalizedBundle bundle : bundles) {
			int weight = bundle.getWeight();
			if (version > weight) {
				version = weight;
			}
		}
		return version;
	}

	@Override
	public final String lookup(String key, AppLocale rq) {
		if (rq != null) {
			LocalizedBundle match = (LocalizedBundle) index.order.get(rq);
			// Both fallbacks scan index.list in order and take the first locale of the same
			// language; a null request returns null without any search.
			if (match == null) {
				// fall back to the plain language first, then to any country variant
				for (int i = 0; i < index.list.size; i++) {
					AppLocale candidate = (AppLocale) index.list.get(i);
					if (candidate.language == rq.language && candidate.country == null) {
						return ((LocalizedBundle) index.order.get(candidate)).getString(key);
					}
				}
				for (int i = 0; i < index.list.size; i++) {
					AppLocale candidate = (AppLocale) index.list.get(i);
					if (candidate.language == rq.language && candidate.country != null) {
						return ((LocalizedBundle) index.order.get(candidate)).getString(key);
					}
				}
				return null;
			} else {
				return match.getString(key);
			}
		} else {
			return null;
		}
	}
}
