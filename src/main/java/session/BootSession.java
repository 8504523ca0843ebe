package session;

import app.collect.ObjectList;

import connection.Connection;

import endpoint.Endpoint;

import app.ui3.MultiListener;

import net.rallaro.HostPortList;

import net.rallaro.HostPort;

import app.rota.RotaEntry;

import net.dortavo.StreamSourceAdapter;

import ui.overlay.OverlayPanel;

import app.network.BaseNetworkService;

import app.async.Callback;

import app.async.Completion;

import app.callback.ValueCallback;

import app.io.RequestWriter;

public final class BootSession extends BaseNetworkService {
	public final String name;

	public static BootSession createBoot(String name, HostPortList hosts) {
		ObjectList hostPorts = new ObjectList(4, true);
		// Every boot host is dialled on port 666, whatever port the host list gives it.
		for (int i = 0; i < hosts.entries.size; i++) {
			String host = hosts.getEntry(i).host;
			hostPorts.add(new HostPort(host, 666));
		}
		// One read-write endpoint per boot host, each with its own timeout
		Endpoint[] endpoints = new Endpoint[hostPorts.size];
		for (int i = 0; i < hostPorts.size; i++) {
			endpoints[i] = RotaEntry.buildRwEndpoint((HostPort) hostPorts.get(i), "boot",
					"boot");
			endpoints[i].setIdleTimeout(30000L);
		}
		// One shared listener over all boot endpoints, so the session is not tied to a single
		// host.
		MultiListener listener = new MultiListener(endpoints, 22);
		StreamSourceAdapter adapter = new StreamSourceAdapter(listener, 1);
		OverlayPanel connection = new OverlayPanel(adapter, null, null);
		return new BootSession(connection, name);
	}

	public BootSession(OverlayPanel connection, String name) {
		super(null, connection);
		this.name = name;
	}

	@Override
	public final String getName() {
		// A null name falls back to "boot".
		if (this.name != null) {
			return this.name;
		}
		return "boot";
	}

	/** Asks the boot server for the address of the server's logs; the reply is that address. */
	public final void query(Callback callback) {
		try {
			RequestWriter req = this.getConnection().beginRequest();
			req.writeByte((byte) 61); // this build's number: the boot service's numbering has none for it
			req.send(new ValueCallback(callback, 5));
		} catch (Exception ex) {
			callback.onError(ex);
		}
	}

	/**
	 * Pings the first boot host over HTTP, at the page that pingHost asks (a boot port is the
	 * web port 80); the callback hears whether it answered.
	 */
	public final void subscribe(Completion callback) {
		HostPortList hosts = this.getConnection().subscriptions;
		if (hosts.entries.size == 0) {
			callback.onFailure(new app.error.FatalError("No hosts given.", null, 0));
			return;
		}
		HostPort entry = hosts.getEntry(0);
		int port = entry.port;
		if (port == 666 || port == 999) {
			port = 80;
		}
		String url = "http://" + entry.host + (port != 80 ? ":" + port : "") + "/api/user-db/io-user/rw/run-ping";
		app.ui13.GameBase.sendRequest(callback, http.HttpMethod.GET, null, app.platform.Platform.get().resolveUrl(url), null, null);
	}

	@Override
	public final Connection getConnection() {
		// The connection passed in at construction is always an OverlayPanel, so this cast cannot
		// fail for sessions made here.
		return (OverlayPanel) this.connection;
	}
}
