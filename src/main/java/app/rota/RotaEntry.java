package app.rota;

import app.calendar.TaskHolder;
import app.collect.ByteBuffer2;
import app.modpack.ObjectCodec;
import app.time.DateTime;
import endpoint.Endpoint;
import net.dortavo.StreamSourceAdapter;
import net.rallaro.HostPort;
import net.rallaro.HostPortList;
import security.keys.SecretKey;

/**
 * One service of the rota: the hosts that serve it since a given time, the salt of its keys and
 * the name of its instance on those hosts. Its endpoints are urls on each host, read-write for the
 * service's calls and read-only for one of its stores.
 */
public final class RotaEntry {
	public static final ObjectCodec pool = new ObjectCodec(18);

	/**
	 * Whether connections go over https; set from the settings (net_io_secure).
	 */
	public static volatile boolean secure;

	/**
	 * Content type of the requests: binary, or text/plain for hex-encoded streams.
	 */
	public static volatile String contentType = "application/octet-stream";

	public ServiceType service;
	public DateTime range;
	public HostPortList hosts;
	public SecretKey salt;
	public String suffix;

	/**
	 * Guards the cache of endpoints that the fetchers of this entry build.
	 */
	public final Object lock = new Object();

	/**
	 * Endpoints already built, by reference and then by store.
	 */
	public ByteBuffer2 cache;

	public RotaEntry() {
	}

	public RotaEntry(ServiceType service, DateTime range, HostPortList hosts, SecretKey salt, String suffix) {
		this.service = service;
		this.range = range;
		this.hosts = hosts;
		this.salt = salt;
		this.suffix = suffix;
	}

	/**
	 * A stream over all hosts of this entry for the given reference: its read-write calls when
	 * store is null, else that store, read only.
	 */
	public final StreamSourceAdapter createFetcher(String reference, String store) {
		return new StreamSourceAdapter(new TaskHolder(this, reference, store, 1), 1);
	}

	/**
	 * The endpoint of a service's calls on one host.
	 */
	public static Endpoint buildRwEndpoint(HostPort host, String instance, String protocol) {
		return new Endpoint(baseUrl(host, instance, protocol) + "/rw");
	}

	/**
	 * The endpoint of one store of a service on one host, read only.
	 */
	public static Endpoint buildRoEndpoint(HostPort host, String instance, String protocol, String store) {
		return new Endpoint(baseUrl(host, instance, protocol) + "/ro-" + store);
	}

	/**
	 * The url of a service on a host, as the ping of a user service and the API page have it
	 * (host/api/user-db/io-user, then /rw or /ro-store), with the websocket scheme that the
	 * endpoints' streams open (wss, or ws when not secure or on a localhost or test build): the boot ports 666 and 999 are
	 * served on 80, and 80 and 443 are left out of the url.
	 */
	private static String baseUrl(HostPort host, String instance, String protocol) {
		// as the web socket's connect (app.boot.ResultCallback): a localhost build or a test build
		// speaks plain ws with the secure setting on, and so does a host on this machine (localhost),
		// as the stand-in's: the build's host is its appPath's, not its stage, and the root accounts'
		// logins, which ask for the setting on, need it (ModeratorToolsTest, PackFeatureTest)
		app.resource.ResourceManager application = app.config.ConfigReport.getApp();
		String build = application != null && application.loader != null ? application.loader.host : null;
		boolean secure = RotaEntry.secure && !(build != null && build.startsWith("localhost") || System.getProperty("com.noblemaster.lib.prop.tst") != null
				|| host.host != null && host.host.startsWith("localhost"));
		int port = host.port;
		if (port == 666 || port == 999) {
			port = secure ? 443 : 80;
		}
		StringBuilder url = new StringBuilder(secure ? "wss://" : "ws://");
		url.append(host.host);
		if (port != (secure ? 443 : 80)) {
			url.append(':').append(port);
		}
		url.append("/api/").append(instance).append("-db/io-").append(protocol);
		return url.toString();
	}
}
