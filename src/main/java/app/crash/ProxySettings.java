package app.crash;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import net.rallaro.ProxyEndpoint;
import net.rallaro.ProxyType;

/**
 * The proxy that the app's connections go through: the one the user configured, or the system's
 * own when auto-detect is on.
 */
public final class ProxySettings {
	/** Whether the system's own proxy selector was captured, so that it can be put back. */
	public static boolean autoDetect;
	/** The system's own proxy selector, captured when auto-detect was switched on. */
	public static ProxySelector selector;
	/** The selector that was in place before a configured proxy was set. */
	private static ProxySelector replaced;

	private ProxySettings() {
	}

	/**
	 * Sends every connection through the given proxy; null removes the configured proxy and puts
	 * back the selector that it replaced.
	 */
	public static synchronized void setProxy(ProxyEndpoint endpoint) {
		if (endpoint == null) {
			if (replaced != null) {
				ProxySelector.setDefault(replaced);
				replaced = null;
			}
			return;
		}
		if (replaced == null) {
			replaced = ProxySelector.getDefault();
		}
		Proxy.Type type = endpoint.type == ProxyType.SOCK ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
		final List<Proxy> proxies = Collections.singletonList(new Proxy(type, InetSocketAddress.createUnresolved(endpoint.host, endpoint.port)));
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return proxies;
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException error) {
				Diagnostics.logWarnException("Proxy: connection to " + uri + " through " + address + " failed.", error);
			}
		});
		Diagnostics.logInfo("Proxy: using " + endpoint + ".");
	}
}
