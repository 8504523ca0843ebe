package app.session;

import java.util.HashMap;
import java.util.Map;

/**
 * The services of a session as the widgets reach them: the addresses of the web services (such as
 * "pack-build", where a mod pack is built) that the session sets apart from the defaults.
 */
public final class SessionServices {

	/** Addresses of web services by name. */
	public static final class Urls {
		private final Map<String, String> urls;

		public Urls(Map<String, String> urls) {
			this.urls = new HashMap<>(urls);
		}

		/** The address set for the named service, else the given default. */
		public String resolve(String name, String fallback) {
			String url = urls.get(name);
			return url != null ? url : fallback;
		}
	}

	public final Urls urls;

	/** The session's services with the addresses it sets, by service name. */
	public SessionServices(Map<String, String> urls) {
		this.urls = new Urls(urls);
	}
}
