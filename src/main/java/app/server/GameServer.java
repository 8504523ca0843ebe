/*
 * Runs the host side of a networked match. It opens a TCP server socket, starts a low-priority
 * worker thread with a listener chain, schedules a periodic ticker, and tracks players through a
 * pending store and a record store. Joining players are read and answered by addPlayer or
 * updatePlayer, parked in pending, and moved into the record store by movePlayerToActive. Alters
 * reach clients through requestMend, which also keeps a time-bounded log of sent alters. lock
 * covers the constructor's setup of the first fields, getGame and the stored tick time.
 */
package app.server;

import app.collect.OrderedStore;
import app.collect.RingBuffer;
import app.checkout.UploadTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.IoError;
import app.backend2.ServerListener;
import app.backend2.WorkerThread;
import relay.Relay;
import app.rota.ManagerDelegate;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.ModInfo;
import app.net2.EndpointBase;
import app.view5.ScreenController;
import app.util.ArrayUtils;
import app.film.PictBase;
import app.account.Account;
import app.account.UserId;
import app.ids.Suid;
import alter.Alter;
import alter.JoinAlter;
import ai2.JoinCommands;
import ai2.AiUpdater;
import game.mission.World;
import game2.AccountRendererProxy;
import game2.PlayerInfo;
import game2.PlayerSlot;
import game2.LazyWrapper;
import sync.AlterCodec;
import codec.ObjectWriter;
import net.fenvalor.ChatBroadcaster;
import app.async.Priority;
import net.address.PortAddress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocketHints;

public final class GameServer {

	public final Object lock = new Object();

	/**
	 * clients holds the ClientHandlers that requestMend writes to; pending maps account keys to
	 * slots of joining players, and addPlayer reads its key list to find codes already taken.
	 */
	public final OrderedStore clients;
	public final OrderedStore pending;

	public final ChatBroadcaster connectionHandler;
	public final UploadTask transport;
	public final ScreenController game;
	public final JoinCommands rules;
	public final AiUpdater actionHandler;
	public final GameContext recordStore;

	/**
	 * sentTimes holds the send time of each alter in pendingMessages at the same position;
	 * requestMend adds and removes entries in pairs, and expiredCount counts the removed pairs.
	 */
	public final RingBuffer sentTimes;
	public final RingBuffer pendingMessages;
	public long expiredCount;

	public final int port;
	public final int multiplier;

	public EndpointBase server;
	public boolean running;
	public long lastTime;
	public boolean paused;
	public ServerLoopDetector ticker;

	{
		pendingMessages = new RingBuffer(128, 0);
		expiredCount = 0;
		sentTimes = new RingBuffer(128, 2);
		paused = false;
		lastTime = 0;
	}

	public GameServer(final UploadTask transport, final JoinCommands rules, final ScreenController game, final int port) throws IoError {
		synchronized(lock) {
			this.transport = transport;
			this.rules = rules;
			actionHandler = new AiUpdater(JoinCommands.factory, rules, (World)game);
			this.game = game;

			// Real-time modes tick at three times the base period, other modes at the base period.
			multiplier = game.getSettings().mode.isRealTime() ? 3 : 1;
		}
		this.connectionHandler = new ChatBroadcaster(this);
		this.clients = new OrderedStore(32);
		this.port = port;
		final PortAddress address = PortAddress.of(port);
		final EndpointBase endpoint = this.server = ConfigReport.getApp().createHandle(address);
		final ManagerDelegate delegate = new ManagerDelegate(this, 19);
		final UploadTask task = new UploadTask(delegate, 23);
		final Relay relay = new Relay(task, 23);
		final app.calendar.EventHandler listener = new app.calendar.EventHandler(relay, 24);
		final ServerListener socketEndpoint = (ServerListener)endpoint;
		try {
			final ServerSocketHints hints = new ServerSocketHints();
			// Listens on all interfaces with a backlog of 16, prefers latency, reuses the address
			// and has no accept timeout.
			hints.backlog = 16;
			hints.performancePrefConnectionTime = 0;
			hints.performancePrefLatency = 1;
			hints.performancePrefBandwidth = 0;
			hints.reuseAddress = true;
			hints.acceptTimeout = 0;
			hints.receiveBufferSize = 16384;
			socketEndpoint.serverSocket = Gdx.net.newServerSocket(Net.Protocol.TCP, "0.0.0.0", socketEndpoint.addr.port, hints);
			socketEndpoint.closed = false;
			// The worker thread gets the socket endpoint and the listener chain built above, and
			// runs at minimum priority.
			final Thread thread = new WorkerThread(socketEndpoint, listener);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			Diagnostics.logInfo("Server Socket Up & Running at: " + socketEndpoint);
		}
		catch(final Exception ex) {
			// A failure while opening is wrapped in IoError before running is set or the ticker is
			// scheduled.
			throw new IoError(ex, "Error opening server.", null);
		}
		this.running = true;
		final long minTickResolution = 1000;
		// baseTick is the span capped at 1000 ms; for example, a 500 ms span in real-time mode
		// gives 500 and 1500, and a 5000 ms span in turn mode gives 1000 and 1000.
		final long baseTick = Math.min(minTickResolution, game.getSettings().span);
		this.ticker = new ServerLoopDetector(this, multiplier, baseTick, baseTick * multiplier);
		ConfigReport.getApp().schedule(this.ticker, Priority.STD);
		Diagnostics.logInfo("Multiplayer/Server: Server Opened at Port "+port+".");
		recordStore = GameContext.create(game, null);
		pending = new OrderedStore(64);
	}

	public static Object getLock(final GameServer server) {
		return server.lock;
	}

	public static ChatBroadcaster getConnectionHandler(final GameServer server) {
		return server.connectionHandler;
	}

	public static ActionHandler getActionHandler(final GameServer server) {
		return server.actionHandler;
	}

	public static UploadTask getTransport(final GameServer server) {
		return server.transport;
	}

	// Applies the alter to the game and sends it to the clients as a new mend.
	public static void applyAlter(final GameServer server, final Alter alter) {
		// A null alter is ignored; otherwise it is applied to the local game before being sent,
		// with newMend true so each receiving client's socket is flushed.
		if(alter != null) {
			alter.dispatch(server.game);
			server.requestMend(alter, true);
		}
	}

	public final ScreenController getGame() {
		synchronized(lock) {
			return game;
		}
	}

	// Validates and registers a joining player, accepting or rejecting the join request.
	public final Account addPlayer(final TaggedWriter out, final FlowControlReader in) throws IoError {
		// Read player information from the joining client
		final PlayerInfo info = (PlayerInfo)PlayerInfo.INFO_CACHE.read(in);
		// Search for an existing block with matching team, difficulty, and display title
		final PlayerSlot current;
		{
			// Every entry is checked, so when several match, the last one wins; entries whose key
			// is already pending are skipped.
			PlayerSlot match = null;
			for(int i = 0; i < recordStore.size(); i++) {
				final PlayerSlot entry = recordStore.getEntry(i);
				// Accept an entry if title, team and difficulty match and it is not already pending
				if((ArrayUtils.equalsNullSafe(entry.info.title, info.name) && ArrayUtils.equalsNullSafe(entry.info.extra3, info.team) && ArrayUtils.equalsNullSafe(entry.info.extra4, info.difficulty)) && !pending.order.contains(entry.info.key)) {
					match = entry;
				}
			}
			current = match;
		}
		// No matching block — create a new block with the lowest code not used by a pending player
		final PlayerSlot block;
		if(current == null) {
			// Codes start at 1; whenever a pending id carries the current code, the scan restarts
			// with the next code, so pending codes 1 and 2 lead to 3.
			int code = 1;
			PlayerSlot created = null;
			search: while(created == null) {
				for(int i = 0; i < pending.list.size; i++) {
					final Suid id = (Suid)((UserId)pending.get(i)).value;
					final long low = id.lsb;
					if(code == (((int)(low >>> 56 & 0xffL | (id.msb & 0xffL) << 8) & 0xff) << 24
							| (int)(low >>> 32 & 0xffffffL) & 0xffffff)) {
						code++;
						continue search;
					}
				}
				created = PlayerSlot.create(info, code);
			}
			block = created;
		}
		else {
			block = current;
		}
		// The slot goes into pending whether it was found or newly created; the reply is then the
		// rules root, two flags, and one frame with the account followed by its picture handle.
		pending.put(block.info.key, block);
		// Send the final response to the client
		ModInfo.CREATOR.write(out, recordStore.rules.getRoot());
		out.writeBoolean(false);
		out.writeBoolean(true);
		out.beginFrame(1);
		Account.CODEC.writeValue(out, block.info);
		PictBase.EMPTY_CACHE.write(out, block.handle);
		out.writeFrameEnd();
		out.flush();
		return block.info;
	}

	public final Account updatePlayer(final TaggedWriter out, final FlowControlReader in) {
		// Read player information from the joining client
		boolean has = in.readBoolean();
		// Reads a presence flag, then a frame with the account followed by the picture handle, the
		// same order that addPlayer writes.
		PlayerSlot block = null;
		if(has) {
			in.enterFrame(1);
			block = new PlayerSlot();
			final Account account = (Account)Account.CODEC.readValue(in);
			// The plain renderer is installed first so that the LazyWrapper can wrap it.
			account.renderer = new AccountRendererProxy(account);
			block.info = account;
			// The LazyWrapper receives the slot and the proxy, and replaces the proxy as the
			// account's renderer.
			account.renderer = new LazyWrapper(block, block.info.renderer);
			block.handle = (PictBase)PictBase.EMPTY_CACHE.read(in);
			in.finishFrame();
		}
		// Register the received player as pending
		pending.put(block.info.key, block);
		// Only flushes; nothing is written back to the client here.
		out.flush();
		return block.info;
	}

	public final void movePlayerToActive(final Account info) {
		// The player's value leaves pending, its key stays in pending's list: its code stays taken,
		// so a player who connects later gets an id of its own.
		final PlayerSlot block = (PlayerSlot)pending.order.remove(info.key);
		recordStore.entries.put(block.info.key, block);
	}

	public final void removePlayer(final UserId targetPlayer) {
		recordStore.entries.remove(targetPlayer);
	}

	public final void sendPlayersList(final TaggedWriter out) throws IoError {
		// The count comes first, then one presence flag per entry, followed by a frame when the
		// entry is non-null.
		out.writeInt(recordStore.size());
		for(int i = 0; i < recordStore.size(); i++) {
			final PlayerSlot block = recordStore.getEntry(i);
			if(block != null) {
				out.writeBoolean(true);
				out.beginFrame(1);
				Account.CODEC.writeValue(out, block.info);
				PictBase.EMPTY_CACHE.write(out, block.handle);
				out.writeFrameEnd();
			}
			else {
				out.writeBoolean(false);
			}
		}
		out.flush();
	}

	public final void closeClient(final UserId key) {
		recordStore.entries.remove(key);
	}

	// Records the alter and sends it to every client that has received the world.
	public final void requestMend(final Alter alter, final boolean newMend) {
		// Each call appends one alter and its time, then drops entries from the front while the
		// oldest is older than the limit; the entry just added is never that old, so the loop
		// stops before the log is empty.
		long now = ConfigReport.getApp().currentTime();
		pendingMessages.addLast(alter);
		sentTimes.addLong(now); // Store timestamp so we can expire after 2 minutes (120000 ms)
		for(long sentDate_l; sentTimes.getLong(0) < (sentDate_l = (now - 2 * 60 * 1000));) {
			pendingMessages.removeFirst();
			expiredCount = expiredCount + 1;
			sentTimes.removeFirst();
		}
		// Only clients whose world has been sent get the alter; the others are skipped.
		for(int i = 0; i < clients.list.size; i++) {
			final ClientHandler handler = (ClientHandler)clients.getValue(i);
			if(handler.worldSent) {
				// Client is in game mode — send the alter
				try {
					handler.socket.writeByte((byte)88);
					final ObjectWriter writer = (AlterCodec)transport.target;
					writer.write(handler.socket, alter);
					// For a join alter, every client gets the joining player's slot from the
					// record store.
					if(alter.getCode() == 48) {
						final TaggedWriter socket = handler.socket;
						final UserId playerId = ((JoinAlter)alter).playerId;
						final PlayerSlot block = (PlayerSlot)recordStore.entries.order.get(playerId);
						if(block != null) {
							socket.writeBoolean(true);
							socket.beginFrame(1);
							Account.CODEC.writeValue(socket, block.info);
							PictBase.EMPTY_CACHE.write(socket, block.handle);
							socket.writeFrameEnd();
						}
						else {
							socket.writeBoolean(false);
						}
					}
					// A new mend ends with false and a flush; otherwise it ends with true and
					// stays unflushed in the buffer.
					if(newMend) {
						handler.socket.writeBoolean(false);
						handler.socket.flush();
					}
					else {
						handler.socket.writeBoolean(true);
					}
				}
				catch(final Exception ex) {
					// A failure for one client is logged, and the loop goes on to the remaining
					// clients.
					Diagnostics.logTraceException("Multiplayer/Server: Error sending mend.", ex);
				}
			}
		}
	}

	/**
	 * Written under lock, like getGame's read of the game.
	 */
	public final void logTickTime(final long time) {
		synchronized(lock) {
			this.lastTime = time;
		}
	}
}
