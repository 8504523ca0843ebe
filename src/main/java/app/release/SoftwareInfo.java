/*
 * Immutable descriptor of a software product: identity, company and legal text, URLs, level, flags
 * and a list of LocalizedName entries keyed by Market. The constructor copies its arguments, fixes
 * the community, privacy and terms URLs to constants, and wraps the names array in an ObjectList.
 * getCommunityUrl picks the entry for the configured app's market, or else the first entry, and
 * returns its cached name, falling back to the fixed community link. toString translates apiName
 * for the current locale.
 */
package app.release;

import app.collect.ObjectList;
import app.config.ConfigReport;
import contact.EntryList;
import app.crash.Diagnostics;
import app.film.PictProxy;
import app.i18n.ActiveBundle;
import app.system.Market;
import locale.AppLocale;

public final class SoftwareInfo {

    public final TextValue identifier;

    // user-readable name.
    public final String displayName;

    // software name.
    public final String apiName;
    // company name.
    public final String company;
    // software copyright.
    public final String copyright;
    // software website.
    public final String website;

    // software summary.
    public final String summary;
    // software level.
    public final int level;

    // software category.
    public final String category;
    // software tag.
    public final String tag;

    // software community url(s).
    public final String redditUrl;
    public final String discordUrl;

    public final String support;
    public final EntryList license;

    // homepage.
    public final String homepage;
    // docs.
    public final String docs;
    // API base url.
    public final String apiUrl;
    // update service url.
    public final String updateUrl;

    // privacy policy url.
    public final String privacyUrl;
    // terms of service url.
    public final String termsUrl;

    public final PictProxy options;

    // flags.
    public final int flags;

    // localized names.
    public final ObjectList entries;

    /**
     * Besides the URL check, the constructor does not validate its arguments; null values are
     * stored as given.
     */
    public SoftwareInfo(TextValue identifier, String displayName, String apiName,
                        String company, String copyright, String website, String summary,
                        int level, String category, String tag,
                        String support, EntryList license, String homepage, String docs,
                        String apiUrl, String updateUrl, PictProxy options, int flags, LocalizedName[] names) {
        // validate arg.
        if (ConfigReport.getApp() != null) {
            if (apiUrl != null && !apiUrl.startsWith("http://api") && !apiUrl.startsWith("https://api")) {
                Diagnostics.logTraceArg("api", "Software API name does not start with \"{0}.*\".");
            }
        }

        // assign fields.
        this.identifier = identifier;
        this.displayName = displayName;
        this.apiName = apiName;
        this.company = company;
        this.copyright = copyright;
        this.website = website;
        this.summary = summary;
        this.level = level;
        this.category = category;
        this.tag = tag;
        // These four URLs are constants rather than constructor arguments, so every instance holds
        // the same values.
        this.redditUrl = "https://www.reddit.com/r/ExampleStudio/";
        this.discordUrl = "https://discord.gg/examplecode";
        this.support = support;
        this.license = license;
        this.homepage = homepage;
        this.docs = docs;
        this.apiUrl = apiUrl;
        this.updateUrl = updateUrl;
        this.privacyUrl = "https://www.studio.example/privacy.html";
        this.termsUrl = "https://www.studio.example/terms-of-service.html";
        this.options = options;
        this.flags = flags;
        // The array order is kept, and the first entry is the fallback that getCommunityUrl uses
        // when no market matches.
        this.entries = ObjectList.of(names);
    }

    /**
     * Linear scan that compares keys by reference. It returns the first match, or null when
     * nothing matches or the list is empty.
     */
    public final LocalizedName findEntry(Market key) {
    	ObjectList entries = this.entries;
    	int size = entries.size;
        for (int i = 0; i < size; i++) {
        	LocalizedName entry = (LocalizedName) entries.get(i);
            if (entry.key == key) {
                return entry;
            }
        }
        return null;
    }

    public final String getCommunityUrl() {
        // Without a configured app the fixed community link is returned.
        if (ConfigReport.getApp() == null) {
            return this.redditUrl;
        }
        // Prefers the entry whose key is the app loader's current market.
        LocalizedName entry = this.findEntry(ConfigReport.getApp().loader.market);
        if (entry == null) {
        	// With no market match the first entry is used; an empty list leaves entry null.
        	ObjectList entries = this.entries;
        	if (entries.size > 0) {
        		entry = (LocalizedName) entries.get(0);
        	} else {
        		entry = null;
        	}
        }
        // Only a non-null cachedName is returned. resolveName is not consulted here, so an entry
        // whose name was never cached yields the reddit link.
        if (entry != null) {            
            String resolvedName = entry.cachedName;
            if (resolvedName != null) {
                return resolvedName;
            }
        }
        return this.redditUrl;
    }

    @Override
	public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        // Translates apiName, not displayName, through the active bundle for the current locale.
        return ActiveBundle.current.get(this.apiName, locale);
    }
}
