/*
 * Names the schedule server's network service: the session and connection go to
 * BaseNetworkService, and the entries binding is kept beside them.
 */
package schedule;

import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for schedules: the schedule entries are queried through entries.
 */
public final class ScheduleService extends BaseNetworkService {
	public final ProtoBinding entries;

	public ScheduleService(UserManager session, Connection connection, ProtoBinding entries) {
		super(session, connection);
		this.entries = entries;
	}

	@Override
	public final ConnectionClient getConnection() {
		// The connection stored by the super call in the constructor, returned as it is.
		return this.connection;
	}

	@Override
	public final String getName() {
		return "schedule";
	}
}
