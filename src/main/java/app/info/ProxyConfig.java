package app.info;

/**
 * The proxies that the app is configured with, as AppUtils.current holds them: the address that
 * the proxy dialog offers first, and the URL of a proxy over which connections are insecure.
 */
public final class ProxyConfig {
    /** The proxy address, in ProxyEndpoint.parse form; null when none is configured. */
    public String proxyAddress;
    /** The URL, in ProxyEndpoint.toUrl form, of the proxy that turns secure connections off. */
    public String insecureProxy;
}
