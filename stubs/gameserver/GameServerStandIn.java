package gameserver;

import account.ClientInfo;
import app.account.Account;
import app.account.AccountProfile;
import app.account.Room;
import app.account.UserId;
import app.account.UserType;
import app.channel.KeyedChannel;
import app.collect.BitBytes;
import app.android.AndroidPlatform;
import app.android.LaunchConfig;
import app.config.AppConfig;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.error.FatalError;
import app.error.LevelError;
import app.ids.EntryStore;
import app.io.ByteArrayReader;
import app.io.ChunkedByteStream;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.system.DeviceInfo;
import app.system.Market;
import connection.SessionKey;
import contact.Contact;
import contact.ContactInfo;
import contact.EntryList;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import security.keys.PublicKey;
import security.keys.SecretKey;
import security.keys.UserKey;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the game's server, which is not rebuilt: a websocket server on loopback that
 * answers the requests of the game's online services (the endpoints of the rota, e.g.
 * ws://localhost:2300/api/user-db/io-user/rw and .../ro-session). Each message is one request,
 * read with the client's own codecs: the session key, the stream flag, the request's number and
 * its arguments. Each answer is one message: the success flag, then the value, or the error for a
 * request that fails or that the stand-in does not serve. It keeps what clients sent it
 * (accounts with their password hash, sessions, profiles) in memory and answers from that.
 * <p>
 * Requests are dispatched by "service/endpoint/number": the endpoint is the reference of a
 * service's calls (io-user/rw: user), the name of a store (ro-session: session), or ro for a read
 * of any store; {@link #serve} adds a request.
 * <p>
 * Run: {@code main} listens on app.server.host/app.server.port (AppConfig's setting), the same
 * setting that points the client's rota here.
 * <p>
 * It logs to standard output alone, a line each: where it listens once started, and each error.
 */
public final class GameServerStandIn extends WebSocketServer {

	/** Answers one request: reads its arguments, writes the value after the success flag. */
	public interface Handler {
		void answer(Request request, TaggedWriter reply) throws Exception;
	}

	/** One request as read from its message, with the endpoint it came to. */
	public static final class Request {
		public final String service;
		public final String store;
		public final SessionKey session;
		public final byte number;
		public final FlowControlReader in;

		Request(String service, String store, SessionKey session, byte number, FlowControlReader in) {
			this.service = service;
			this.store = store;
			this.session = session;
			this.number = number;
			this.in = in;
		}
	}

	/** An account as the server keeps it. */
	public static final class Member {
		public final Account account;
		public final Room room;
		public AccountProfile profile;
		public EntryStore teams = new EntryStore(0L);
		public byte[] salt;
		public byte[] hash;

		Member(Account account, Room room, AccountProfile profile) {
			this.account = account;
			this.room = room;
			this.profile = profile;
		}
	}

	private final Map<String, Handler> handlers = new HashMap<>();
	/** Accounts by name (lower case) and by id; sessions by the identity that the login gave. */
	public final Map<String, Member> byName = new HashMap<>();
	public final Map<UserId, Member> byId = new HashMap<>();
	public final Map<UserKey, Member> sessions = new HashMap<>();
	/** The map packs held. */
	public final PackRequests packs;
	/** The lobby's game rooms. */
	public final LobbyRequests lobby;
	/** The admins: the accounts that get the dashboard's tools. */
	public final AdminRequests admin;
	/** The clans. */
	public final ClanRequests clans;
	/** The moderators' inbox and what the root accounts set on accounts (modes, bans). */
	public final ModeratorRequests moderators;
	/** The translation centre's locales and texts. */
	public final LangRequests lang;
	/** The ratings and ranks. */
	public final RankRequests ranks;
	/** The inventory's store: offers, products and balances. */
	public final CashRequests cash;
	/** The official events and their rounds. */
	public final PoolRequests pools;
	private final SecureRandom random = new SecureRandom();
	private long lastSerial;

	public GameServerStandIn(InetSocketAddress address) {
		super(address);
		setReuseAddr(true);
		serve("user/user/44", (request, reply) -> {
			// register: client info, name, market, password, e-mail; answered as a login
			ClientInfo.SERIALIZER.readValue(request.in);
			String name = request.in.readString();
			Market.SERIALIZER.readValue(request.in);
			String password = request.in.readString();
			String email = request.in.readString();
			login(register(name, password, email), reply);
		});
		serve("user/user/49", (request, reply) -> {
			// register: name, password, the device
			register(request.in.readString(), request.in.readString(), null);
			DeviceInfo.CACHE.readValue(request.in);
		});
		serve("user/user/43", (request, reply) -> {
			// login: client info, name, password
			ClientInfo.SERIALIZER.readValue(request.in);
			Member member = byName.get(key(request.in.readString()));
			String password = request.in.readString();
			if (member == null || !Arrays.equals(member.hash, hash(member.salt, password))) {
				throw new FatalError("WrongUsernameOrPassword[i18n]: Wrong username or password.", null, 0);
			}
			login(member, reply);
		});
		serve("user/user/48", (request, reply) -> {
			// logout: the session ends
			if (request.session != null) {
				sessions.remove(request.session.identity);
			}
		});
		serve("user/user/13", (request, reply) -> {
			// the account's profile: contact details and privacy flags
			Member member = member(request);
			AccountProfile profile = (AccountProfile) AccountProfile.CODEC.readValue(request.in);
			profile.user = member.account.key;
			member.profile = profile;
		});
		serve("user/user/47", (request, reply) -> {
			// a new password for the session's account
			Member member = member(request);
			String password = request.in.readString();
			if (password == null || password.isEmpty()) {
				throw new FatalError("UsernameAndPasswordRequired[i18n]: A username and a password are required.", null, 0);
			}
			setPassword(member, password);
		});
		serve("user/ro/-1", (request, reply) -> {
			// one entry of a store, by user id
			Member member = byId.get((UserId) UserId.CODEC.readValue(request.in));
			if (member == null) {
				throw new FatalError("UserNotFound[i18n]: User not found.", null, 0);
			}
			switch (request.store) {
				case "session": Account.CODEC.writeValue(reply, member.account); break;
				case "profile": Room.CODEC.writeValue(reply, member.room); break;
				case "presence": AccountProfile.CODEC.writeValue(reply, member.profile); break;
				case "clan": KeyedChannel.TEAMS.writeValue(reply, member.teams); break;
				case "peer": KeyedChannel.RELATIONS.writeValue(reply, ClanRequests.members(GameServerStandIn.this, member.account.key)); break;
				default: throw new FatalError("Store not served: {0}", request.store);
			}
		});
		serve("user/lobby-chat/50", (request, reply) -> {
			// the lobby's count: the users logged in
			reply.writeLong(sessions.size());
		});
		serve("code/code/16", (request, reply) -> {
			// redeem a promo code: the code, then the session's user if any; no promo code is kept here
			String code = request.in.readString();
			throw new FatalError("PromoCodeNotValid[i18n]: The promo code \"{0}\" is not valid.", code);
		});
		serve("user/presence/1", (request, reply) -> {
			// whether an e-mail address is taken: a flag, the count, the addresses
			boolean taken = false;
			for (int i = request.in.readBoolean() ? request.in.readInt() : 0; i > 0; i--) {
				taken |= emailOwner(request.in.readString()) != null;
			}
			reply.writeBoolean(taken);
		});
		lobby = new LobbyRequests(this);
		new AccountRequests(this);
		new WallRequests(this, "lair-wall");
		new MailRequests(this);
		packs = new PackRequests(this);
		admin = new AdminRequests(this);
		clans = new ClanRequests(this);
		lang = new LangRequests(this);
		new BondRequests(this);
		ranks = new RankRequests(this);
		cash = new CashRequests(this);
		pools = new PoolRequests(this);
		moderators = new ModeratorRequests(this);
	}

	/** Serves the requests under the key "service/endpoint/number" with the handler. */
	public void serve(String key, Handler handler) {
		handlers.put(key, handler);
		JoinRequests.hook(this, key);
		EnrolRequests.hook(this, key);
	}

	/** The handler that serves the key, or null. */
	Handler handler(String key) {
		return handlers.get(key);
	}

	/** The account of the request's session; a request without a valid session fails. */
	public Member member(Request request) {
		Member member = request.session == null ? null : sessions.get(request.session.identity);
		if (member == null || !Arrays.equals(request.session.token,
				SessionKey.create(request.session.identity, SecretKey.DEFAULT).token)) {
			throw new FatalError("NotLoggedIn[i18n]: Not logged in.", null, 0);
		}
		return member;
	}

	/** Creates an account; a name that is taken or empty, or an empty password, is refused. */
	public Member register(String name, String password, String email) throws Exception {
		if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
			throw new FatalError("UsernameAndPasswordRequired[i18n]: A username and a password are required.", null, 0);
		}
		if (byName.containsKey(key(name))) {
			throw new FatalError("UsernameTaken[i18n]: The username is already taken.", null, 0);
		}
		UserId id = UserId.create(UserType.PEER, lastSerial = Math.max(lastSerial + 1, System.currentTimeMillis()));
		Room room = new Room();
		room.owner = id;
		room.feedback = EntryList.of();
		AccountProfile profile = new AccountProfile();
		profile.user = id;
		profile.avatar = new BitBytes(32, false);
		profile.details = Contact.create(null, email == null || email.isEmpty() ? null : ContactInfo.ofEmail(email));
		Member member = new Member(Account.create(id, name, name, null), room, profile);
		setPassword(member, password);
		admin.registered(member);
		byName.put(key(name), member);
		byId.put(id, member);
		return member;
	}

	/** Keeps the password's hash under a new salt. */
	public void setPassword(Member member, String password) throws Exception {
		member.salt = new byte[16];
		random.nextBytes(member.salt);
		member.hash = hash(member.salt, password);
	}

	private void login(Member member, TaggedWriter reply) {
		UserKey identity = new UserKey();
		identity.user = member.account.key;
		identity.publicKey = new PublicKey();
		identity.publicKey.key = new byte[16];
		random.nextBytes(identity.publicKey.key);
		sessions.put(identity, member);
		UserKey.cache.writeValue(reply, identity);
		reply.writeLong(System.currentTimeMillis());
	}

	private Member emailOwner(String address) {
		for (Member member : byId.values()) {
			if (member.profile.details.getEmail() != null
					&& address.equalsIgnoreCase(member.profile.details.getEmail().address)) {
				return member;
			}
		}
		return null;
	}

	private static String key(String name) {
		return name.trim().toLowerCase(Locale.ROOT);
	}

	private static byte[] hash(byte[] salt, String password) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(salt);
		return digest.digest(password.getBytes("UTF-8"));
	}

	@Override
	public void onOpen(WebSocket connection, ClientHandshake handshake) {
		// /api/<service>-db/io-<reference>/rw, or /ro-<store>: the endpoint is the reference or the store
		String[] path = handshake.getResourceDescriptor().split("/");
		String service = path.length > 2 ? path[2].replace("-db", "") : "";
		String reference = path.length > 3 ? path[3].replace("io-", "") : "";
		String end = path.length > 4 ? path[4] : "";
		connection.setAttachment(new String[] {service, end.startsWith("ro-") ? end.substring(3) : reference, end.startsWith("ro-") ? "ro" : "rw", reference});
	}

	@Override
	public void onMessage(WebSocket connection, String message) {
		String[] endpoint = connection.getAttachment();
		ChunkedByteStream bytes = new ChunkedByteStream(256);
		TaggedWriter reply = new TaggedWriter(new DataOutputWriter(bytes));
		try {
			FlowControlReader in = new FlowControlReader(new DataInputReader(new ByteArrayReader(AbstractFontRenderer.decodeBase64(message))));
			SessionKey session = (SessionKey) SessionKey.TYPE_ID.readValue(in);
			in.readBoolean(); // the stream flag
			byte number = in.readByte();
			Request request = new Request(endpoint[0], endpoint[1], session, number, in);
			// a store of one of a service's references (a room's play or game sheet) before the service's store
			Handler handler = handlers.get(endpoint[0] + "/" + endpoint[3] + "-" + endpoint[1] + "/" + number);
			handler = handler != null ? handler : handlers.get(endpoint[0] + "/" + endpoint[1] + "/" + number);
			if (handler == null && "ro".equals(endpoint[2])) {
				handler = handlers.get(endpoint[0] + "/ro/" + number);
			}
			if (handler == null) {
				throw new FatalError("RequestNotServed[i18n]: Request {0} of {1}/{2} is not served here.", number, endpoint[0], endpoint[1]);
			}
			reply.writeBoolean(true);
			synchronized (this) {
				handler.answer(request, reply);
			}
		} catch (Exception e) {
			bytes = new ChunkedByteStream(256);
			reply = new TaggedWriter(new DataOutputWriter(bytes));
			reply.writeBoolean(false);
			LevelError.CODEC.writeValue(reply, e instanceof LevelError ? e : new FatalError(e, "{0}", e));
		}
		reply.close();
		connection.send(AbstractFontRenderer.encodeBase64(bytes.toByteArray()));
	}

	@Override
	public void onClose(WebSocket connection, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket connection, Exception error) {
		System.out.println("Game server stand-in: " + error);
	}

	@Override
	public void onStart() {
		System.out.println("Game server stand-in listening on " + getAddress() + ".");
	}

	/**
	 * Starts the stand-in on the game server that AppConfig names (app.server.host, app.server.port).
	 * The client's codecs ask the app for its platform (the error codec does), so a process of its
	 * own holds the game's platform, without an activity.
	 */
	public static void main(String[] args) {
		if (ConfigReport.getApp() == null) {
			ConfigReport.setApp(new AndroidPlatform(null, new LaunchConfig(), null), false);
		}
		AppConfig config = AppConfig.instance();
		new GameServerStandIn(new InetSocketAddress(config.server.host, config.server.port)).start();
	}
}
