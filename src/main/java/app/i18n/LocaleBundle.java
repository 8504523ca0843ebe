/*
 * Reads one locale's strings from a msg_bundle properties file and serves them as a
 * LocalizedBundle with a fixed weight. The static helpers build bundle file names from a base
 * folder and a locale, start an asynchronous decode whose completion is handed to a StoreTask
 * along with the returned Holder, list the locales that have bundle files, and recognise bundle
 * files by name.
 */
package app.i18n;

import app.backend2.AppFile;
import app.boot.StoreTask;
import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.Loader;
import app.collect.ObjectList;
import app.collect.Reporter;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.vfs.VfsFile;
import codec.Codec;
import locale.AppLocale;
import app.async.Completion;

public final class LocaleBundle implements LocalizedBundle {
	public final AppLocale locale;
	public final Reporter strings;
	public final int weight;

	public LocaleBundle(AppLocale locale, Reporter bundle, int weight) {
		this.locale = locale;
		this.strings = bundle;
		this.weight = weight;
	}

	public static VfsFile resolveBundleFile(AppLocale locale, VfsFile baseFile) {
		// The name is the base path plus "msg_bundle", then "_" and the locale's underscore tag
		// when a locale is given, then ".properties"; a null locale names the plain default file.
		return ConfigReport.getApp()
				.createResource(baseFile.getType(),
						baseFile.getPath() + "msg_bundle" + (locale != null ? ("_" + locale.toUnderscoreTag()) : "") + ".properties");
	}

	public static Holder loadBundle(final Completion errors, final AppLocale locale, VfsFile baseFile) {
		final Holder bundle = new Holder(null);
		AsyncLoader loader = AsyncLoader.create();
		final VfsFile bundleFile = resolveBundleFile(locale, baseFile);
		try {
			// The Holder is returned at once and starts empty; a missing file passes a null holder
			// to the StoreTask, and an exception while starting the load goes to errors.
			Holder bundleHolder = ((AppFile) bundleFile).handle.exists()
					? Loader.loadDecoded(loader.newLoad(null), bundleFile,
							Codec.INSTANCE)
					: null;
			loader.setCallDone(new StoreTask(errors, bundleHolder, bundleFile, bundle, locale));
		} catch (Exception e) {
			errors.onError(e);
		}
		return bundle;
	}

	public static AppLocale[] listLocales(VfsFile baseFile) {
		try {
			final ObjectList temp = new ObjectList(64, true);
			Diagnostics.logTrace("BundleProperties: parsing " + baseFile);
			final VfsFile[] children = baseFile.listFiles2();
			for (int i = 0; i < children.length; i++) {
				String name = children[i].getName();
				if (name.startsWith("msg_bundle_") && name.endsWith(".properties")) {
					// The locale text sits between prefix and suffix, e.g.
					// "msg_bundle_fr.properties" yields "fr"; names that AppLocale.parse rejects
					// are skipped, and a Serbian file also lists the Serbian Latin locale.
					AppLocale parsed = AppLocale.parse(name.substring("msg_bundle_".length(), name.length() - ".properties".length()));
					if (parsed != null) {
						temp.add(parsed);
						if (parsed.equals(AppLocale.SERBIAN)) {
							temp.add(AppLocale.SERBIAN_LATIN);
						}
					}
				}
			}
			return (AppLocale[]) temp.toArray(AppLocale.class);
		} catch (Exception e) {
			// Any failure while listing is logged and yields an empty array.
			Diagnostics.logSevere("Error listing translation bundle files.", e);
			return new AppLocale[0];
		}
	}

	public static boolean isBundleFile(VfsFile file) {
		if (file == null || file.isDirectory2())
			return false;
		String name = file.getName();
		// Unlike listLocales, this also accepts the default file that has no underscore and locale
		// tag.
		if (name.startsWith("msg_bundle") && name.endsWith(".properties"))
			return true;
		return false;
	}

	@Override
	public final int getWeight() {
		return weight;
	}

	@Override
	public final AppLocale getLocale() {
		return locale;
	}

	@Override
	public final String getString(String key) {
		return strings.lookup(key);
	}
}
