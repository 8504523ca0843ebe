package app.i18n;

import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.ProgressCallback;
import app.async.Callback;
import app.boot.LoadCallback;
import app.client.InventoryTask;
import app.collect.OrderedStore;
import app.config.ConfigReport;
import app.vfs.VfsFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import locale.AppLocale;
import text.markup.StringUtils;

/**
 * The source of the translated texts: the bundles of one or more locales, and the ways of reading
 * a "Key[i18n]: Default text" literal through them. A key that the bundles don't hold gives the
 * default text after the marker; an "[i18nx]: " literal carries its own texts, one per language
 * code; any other text is returned as it is. The many names of {@link #translate} and
 * {@link #format} are the names that callers use for them.
 */
public abstract class Localizer {

	/** The marker between a key and its default text. */
	private static final String KEY_MARKER = "[i18n]: ";
	/** The same marker for texts that are already converted to a key. */
	private static final String PLAIN_KEY_MARKER = "[i18np]: ";
	/** The start of a text that carries its translations inline. */
	private static final String INLINE_MARKER = "[i18nx]: ";
	/** A sizing suffix that may stand between the key and the marker. */
	private static final String SIZING_MARKER = "|i18ns-";
	/** One inline section: " [de]: text"; an empty code stands for a locale without a language. */
	private static final Pattern INLINE_SECTION = Pattern.compile(" \\[([A-Za-z]*)\\]: ");

	/** Knows no locales; every key gives its default text. */
	public static final EmptyBundleSource EMPTY = new EmptyBundleSource();

	/** The source in use before any bundle has loaded. */
	public static final Localizer EMPTY_MODEL = EMPTY;

	/** Follows whichever source {@link ActiveBundle} holds at the time of each call. */
	public static final Localizer INSTANCE = new Localizer() {
		@Override
		public AppLocale localeAt(int idx) {
			return ActiveBundle.current.localeAt(idx);
		}

		@Override
		public int localeCount() {
			return ActiveBundle.current.localeCount();
		}

		@Override
		public int getVersion() {
			return ActiveBundle.current.getVersion();
		}

		@Override
		public String lookup(String key, AppLocale rq) {
			return ActiveBundle.current.lookup(key, rq);
		}
	};

	public abstract AppLocale localeAt(int idx);

	public abstract int localeCount();

	/** The share of the texts that are translated, 0 to 100. */
	public abstract int getVersion();

	/** The bundle's text for the key in the locale, or null where it has none. */
	public abstract String lookup(String key, AppLocale rq);

	/**
	 * The text of a literal in the locale; null stays null.
	 */
	public String translate(String text, AppLocale locale) {
		if (text == null) {
			return null;
		}
		if (text.startsWith(INLINE_MARKER)) {
			return translateInline(text.substring(INLINE_MARKER.length()), locale);
		}
		String marker = KEY_MARKER;
		int keyEnd = text.indexOf(marker);
		if (keyEnd < 0) {
			marker = PLAIN_KEY_MARKER;
			keyEnd = text.indexOf(marker);
		}
		if (keyEnd < 0) {
			return text;
		}
		String key = text.substring(0, keyEnd);
		int sizing = key.indexOf(SIZING_MARKER);
		if (sizing >= 0) {
			key = key.substring(0, sizing);
		}
		String translated = lookup(key, locale);
		// a bundle's strings answer a key that they lack with an empty text (Reporter.lookup)
		return translated != null && !translated.isEmpty() ? translated : text.substring(keyEnd + marker.length());
	}

	/**
	 * Picks the section whose language code is the locale's; the first text where there is none.
	 */
	private static String translateInline(String body, AppLocale locale) {
		String code = (locale != null && locale.language != null) ? locale.language.code : null;
		Matcher section = INLINE_SECTION.matcher(body);
		int end = section.find() ? section.start() : body.length();
		String result = body.substring(0, end);
		while (end < body.length()) {
			String sectionCode = section.group(1);
			int start = section.end();
			end = section.find() ? section.start() : body.length();
			if (code != null && code.equalsIgnoreCase(sectionCode)) {
				result = body.substring(start, end);
				break;
			}
		}
		return StringUtils.unescapeBrackets(result);
	}

	/**
	 * Translates the pattern, then fills its placeholders with the arguments.
	 */
	public String format(AppLocale locale, String pattern, Object... args) {
		if (pattern == null) {
			return null;
		}
		return MessageFormatter.formatMessage(locale, translate(pattern, locale), args);
	}

	public String format(String text, AppLocale locale) {
		return translate(text, locale);
	}

	public String get(String text, AppLocale locale) {
		return translate(text, locale);
	}

	public String localize(String text, AppLocale locale) {
		return translate(text, locale);
	}

	public String resolve(String text, AppLocale locale) {
		return translate(text, locale);
	}

	public String translateFor(String text, AppLocale locale) {
		return translate(text, locale);
	}

	public String nls(AppLocale locale, String text) {
		return translate(text, locale);
	}

	public String formatFor(AppLocale locale, String pattern, Object... args) {
		return format(locale, pattern, args);
	}

	public String localizeFormat(AppLocale locale, String pattern, Object... args) {
		return format(locale, pattern, args);
	}

	public String localizeWith(AppLocale locale, String pattern, Object... args) {
		return format(locale, pattern, args);
	}

	public String translateWith(AppLocale locale, String pattern, Object... args) {
		return format(locale, pattern, args);
	}

	/**
	 * One source over the bundles, in the order given; a locale that stands twice keeps the later
	 * bundle.
	 */
	public static CompositeBundleSource combine(LocalizedBundle... bundles) {
		OrderedStore index = new OrderedStore(bundles.length);
		for (LocalizedBundle bundle : bundles) {
			// the base bundle (msg_bundle.properties) has no locale: it serves the default one
			index.put(bundle.getLocale() != null ? bundle.getLocale() : AppLocale.DEFAULT, bundle);
		}
		return new CompositeBundleSource(bundles, index);
	}

	/** The folder that holds the msg_bundle*.properties files. */
	private static VfsFile getBundleFolder() {
		return ConfigReport.getApp().getUserResource("i18n/", false);
	}

	/**
	 * Starts loading the messages of the locale; the holder gets the source once they have
	 * loaded, and the callback is told. A bundle that fails to load gives the empty source. Serbian
	 * Latin is made from the Serbian strings.
	 */
	public static Holder load(ProgressCallback callback, AppLocale locale) {
		Holder result = new Holder(null);
		VfsFile folder = getBundleFolder();
		AppLocale fileLocale = AppLocale.SERBIAN_LATIN.equals(locale) ? AppLocale.SERBIAN : locale;
		LocaleBundle.loadBundle(new LoadCallback(callback, locale, result, folder, 3), fileLocale, folder);
		return result;
	}

	/**
	 * Loads the bundles of every locale in the bundle folder into one source and hands it to the
	 * callback.
	 */
	public static void loadDefaultLocalized(Callback callback) {
		VfsFile folder = getBundleFolder();
		AppLocale[] locales = LocaleBundle.listLocales(folder);
		AsyncLoader loader = AsyncLoader.create();
		Holder[] bundles = new Holder[locales.length];
		for (int i = 0; i < locales.length; i++) {
			bundles[i] = LocaleBundle.loadBundle(loader.newLoad(null), locales[i], folder);
		}
		loader.setCallDone(new InventoryTask(new Holder(null), callback, bundles, 1));
	}
}
