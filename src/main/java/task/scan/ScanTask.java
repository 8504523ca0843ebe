/*
 * Network service named scan, with a shared ServiceType key of that name and a stored protocol
 * binding; getConnection narrows the inherited connection to SaveSession, the type the constructor
 * takes.
 */
package task.scan;

import app.network.BaseNetworkService;

import app.protocol.ProtoBinding;

import app.rota.ServiceType;

import app.session.SaveSession;

import chat.UserManager;

import connection.ConnectionBase;

public final class ScanTask extends BaseNetworkService {

	public static final ServiceType SCAN_KEY = new ServiceType("scan");
	
	public final ProtoBinding source;
	
	public ScanTask(UserManager session, SaveSession conn, ProtoBinding source) {
		super(session, conn);
		this.source = source;
	}
	
	@Override
	public final SaveSession getConnection() {
		return (SaveSession) connection;
	}

	@Override
	public final String getName() {
		return "scan";
	}

}
