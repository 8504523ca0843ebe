package session;

import chat.UserManager;

import connection.Connection;

import app.async.Completion;

import app.collect.ObjectList;

import app.rota.ServiceType;

import app.network.BaseNetworkService;

import ui.overlay.OverlayDialog;

public final class MetaSession extends BaseNetworkService {
	/**
	 * Service type for this session; its tag matches the name getName returns.
	 */
	public static final ServiceType META_TYPE = new ServiceType("meta");

	/** The callbacks that pages register to be told of this session's results; guarded by itself. */
	public final ObjectList listeners = new ObjectList(2, true);

	public MetaSession(UserManager userManager, Connection connection) {
		super(userManager, connection);
	}

	/** Registers a callback for this session's results. */
	public final void addListener(Completion listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public final String getName() {
		return "meta";
	}

	@Override
	public final Connection getConnection() {
		// The constructor accepts any Connection, so this cast throws unless an OverlayDialog was
		// passed in.
		return (OverlayDialog) this.connection;
	}
}
