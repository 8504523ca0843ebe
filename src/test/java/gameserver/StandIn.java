package gameserver;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the game server's stand-in, started in-process on a free port of loopback, with the
 * client pointed at it as a run is (app.server.port, the stage's rota) and the game's setting
 * "Network I/O: Secure" off, as the stand-in speaks plain ws. Start it before the app.
 */
public final class StandIn {

	public final GameServerStandIn server;

	private StandIn(GameServerStandIn server) {
		this.server = server;
	}

	public static StandIn start() throws Exception {
		GameServerStandIn server = new GameServerStandIn(new InetSocketAddress("localhost", 0));
		server.start();
		while (server.getPort() <= 0) {
			// 0 before the server opens its socket, -1 until the socket is bound
			Thread.sleep(10);
		}
		System.setProperty("app.server.port", String.valueOf(server.getPort()));
		Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cnf_user.pref").toPath(), "net_io_secure=false\n");
		return new StandIn(server);
	}

	/** A game room of the creator, which the player joined and the creator started, as their clients do it. */
	public void startGame(app.account.UserId creator, app.account.UserId player) throws Exception {
		LobbyRequests.GameRoom room = server.lobby.createRoom(server.byId.get(creator));
		room.players.add(player);
		MatchRequests.start(server, room);
	}

	/** Stops the server; later starts in the process go to the default game server again. */
	public void stop() throws Exception {
		server.stop();
		System.clearProperty("app.server.port");
	}
}
