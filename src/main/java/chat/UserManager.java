package chat;

import app.account.Account;
import app.account.AccountProfile;
import app.account.AccountFlag;
import app.account.ClanKey;
import account.ClientInfo;
import contact.Contact;
import app.account.Period;
import app.io.RequestWriter;
import app.replies.ReplyHandler;
import app.account.Room;
import app.account.Session;
import account.Settings;
import app.account.Team;
import app.account.UserId;
import app.account.UserType;
import app.config.ConfigReport;
import app.async.Callback;
import async.ChildSlotsHolder;
import app.async.Completion;
import app.async.DataCallback;
import async.InitCallback;
import async.ReplyCallback;
import async.Threads;
import login.SessionManager;
import app.cache.TimedLruCache;
import app.callbacks.ResultCallback;
import app.callback.RemoteClient;
import app.channel.Channel;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import net.fenvalor.JoinListener;
import net.fenvalor.TimeSyncListener;
import net.fenvalor.ServerPlayer;
import core.Joiner;
import app.asset.ProgressCallback;
import app.asset.Serializer;
import core.Slot;
import app.ids.EntryList;
import app.requests.PermissionLoader;
import app.ids.EntryStore;
import app.ids.Suid;
import app.ids.Value;
import media.discovery.CallbackDispatcher;
import app.error.ConfigError;
import app.error.FatalError;
import errors.InvalidTypeException;
import events.EventEntry;
import app.callback2.ResultForwarder;
import handlers.ClanHandler;
import app.task.FailureHandler;
import handlers.ItemsHandler;
import app.io.PacketWriter;
import game.assets.Item;
import items.ItemBatch;
import app.boot.LoadCallback;
import app.log.Log;
import lookup.KeyedRequest;
import app.system.Market;
import app.network.BaseNetworkService;
import security.keys.Rank;
import connection.ServerConnection;
import app.backend2.ActionDispatcher;
import app.chat.ChatModule;
import app.chat.ChatRoom;
import ranking.RoomState;
import app.rota.ManagerDelegate;
import app.rota.ServiceType;
import app.ui12.MultiCallback;
import app.profile2.TaskCallback;
import connection.Connection;
import app.time.FieldVisitor;
import app.wall.WallCache;

public final class UserManager extends BaseNetworkService implements SessionManager {

	public static final ServiceType USER_TYPE = new ServiceType("user");

	public final Channel sessionChannel;
	public final Channel profileChannel;
	public final Channel peerChannel;
	public final Channel teamChannel;
	public final Channel mailChannel;
	public final Channel presenceChannel;
	public final Channel clanChannel;
	public final Channel clanListChannel;

	public Account currentUser;
	public Room currentProfile;
	public AccountProfile currentDetails;
	/** The logged-in user's profile as the home screen shows it (its avatar); null until it is loaded. */
	public session.UserProfile profile;

	// clans
	public EntryStore teams;

	// services
	public WallCache wallCache;
	public ChatModule chatModule;

	// lobby
	public ChatRoom lobby;

	public boolean reconnecting = false;
	public boolean ready = false;
	/** Set once the server has accepted the login of the current user; cleared on logout. */
	public boolean authorized;
	/** The clients of the chat server's two stores that a team's chat session loads its history from. */
	public RemoteClient primaryClient, secondaryClient;
	/** The accounts that the server's connections registered with this peer, in the order they came. */
	public final ObjectList accounts = new ObjectList(16, true);

	// CACHES
	public final Object cacheLock = new Object();
	public final ByteBuffer2 teamCache = new ByteBuffer2(4);
	public TimedLruCache userCache;
	public final ObjectList blockedIds;
	public final ByteBuffer2 pendingLoads;
	public final TimedLruCache profileCache;
	public final ObjectList missingProfiles;
	public final TimedLruCache clanCache;
	// permissions by user id, as the user search loads them
	public final TimedLruCache permissionCache;
	/**
	 * Loads the permissions of users that permissionCache lacks from the user connection; the
	 * callback, a PermissionsLoadedTask, gets one per user in the order of the list.
	 */
	/** The counts and look-ups asked of the user server on the same connection. */
	public final UserContent content = new UserContent(this);
	public final UserLookup lookup = new UserLookup(this);

	public final PermissionLoader permissionLoader = (callback, users) -> getConnection().sendRequest((events.Listener) callback, users);

	//UPDATE TIME (sync)
	public final Object timeLock = new Object();
	public long lastUpdate;
	public long nextRefresh;

	// the coin balance of the logged-in account, as the balance label shows it
	public long coins;

	public UserManager(ServerPlayer player, Channel session, Channel profile, Channel peer,
		Channel team, Channel mail, Channel presence, Channel clan, Channel clanList)
	{
		super(null, player);

		this.reconnecting = false;

		// set channels
		this.sessionChannel = session;
		this.profileChannel = profile;
		this.peerChannel = peer;
		this.teamChannel = team;
		this.mailChannel = mail;
		this.presenceChannel = presence;
		this.clanChannel = clan;
		this.clanListChannel = clanList;

		// create caches
		this.userCache = new TimedLruCache(ConfigReport.getApp().getDeviceInfo().isHighEnd() ? 8 * 64 : 64);
		this.userCache.listener = new MultiCallback(28);
		this.blockedIds = new ObjectList(4, true);
		this.pendingLoads = new ByteBuffer2(64);
		// Profile cache holds 64 / 16 = 4 entries regardless of device memory, far fewer than the
		// user and clan caches.
		this.profileCache = new TimedLruCache(64 / 16);
		this.missingProfiles = new ObjectList(4, true);
		this.clanCache = new TimedLruCache(ConfigReport.getApp().getDeviceInfo().isHighEnd() ? 8 * 64 : 64);
		this.permissionCache = new TimedLruCache(64);

		// not fetched yet
		this.lastUpdate = 0L;
		// Long.MIN_VALUE is below any clock reading, so the first getUpdateTime call while not
		// logged in always triggers a history refresh.
		this.nextRefresh = Long.MIN_VALUE;
	}

	// requests user, profile, presence and clan data together; the loader runs once all have answered
	public static void loadInitial(UserManager manager, app.task.ResultForwarder callback, boolean initial)
	{
		Slot userSlot = new Slot(null);
		Slot profileSlot = new Slot(null);
		Slot presenceSlot = new Slot(null);
		Slot clanSlot = new Slot(null);
		Joiner joiner = Joiner.create();

		manager.sessionChannel.request(joiner.track(userSlot), manager.getUser(), true);

		Channel profile = manager.profileChannel;
		// The profile channel gets a 90000 ms (90 s) timeout before its request; the other startup
		// requests keep their channel defaults.
		profile.setTimeout(90000L);
		profile.request(joiner.track(profileSlot), manager.getUser(), true);

		manager.presenceChannel.request(joiner.track(presenceSlot), manager.getUser(), true);
		// The clan request is given Long.MAX_VALUE as its limit, so its wait is effectively
		// unbounded.
		manager.clanChannel.requestWithin(joiner.track(clanSlot), Long.MAX_VALUE, manager.getUser(), true);

		// LoginCallback runs only after the joiner has seen all four tracked slots answer.
		joiner.whenDone(new LoginCallback(manager, callback, userSlot, profileSlot, presenceSlot, clanSlot, initial));
	}

	/**
	 * Clears every cache and the current account state before telling the server, so local state
	 * is reset even if sending the logout fails.
	 */
	public final void logout()
	{
		userCache.evictAll();
		profileCache.evictAll();
		clanCache.evictAll();
		permissionCache.evictAll();
		teamCache.clear();
		currentUser = null;
		currentProfile = null;
		currentDetails = null;
		teams = null;
		reconnecting = false;
		authorized = false;

		ServerPlayer player = (ServerPlayer) connection;
		try
		{
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 48);
			writer.send(new app.replies.ReplyCallback(19));
		}
		catch (Exception e) {
			Log.error("Error during logout.", e);
		}

		// The session state forgets the identity and the market, so later requests go without a key.
		ActionDispatcher dispatcher = player.sessionState;
		dispatcher.primary = null;
		dispatcher.secondary = null;
	}

	/** True while a user is logged in, whether or not the connection stands at the moment. */
	public final boolean isOnline() {
		return currentUser != null;
	}

	/** The account that the connection is logged in with, or null while no user is logged in. */
	public final Account getLinkedSession() {
		return currentUser;
	}

	@Override
	public UserManager getSession() {
		return this;
	}

	/**
	 * Takes chat text that starts with '/' as a chat command: it goes to the chat server through the
	 * lobby's chat (its command request), whose answer reaches the lobby's message history. False for
	 * plain text, or with no lobby open, so that the caller handles the text itself.
	 */
	public final boolean handleCommand(String text) {
		ChatRoom room = this.lobby;
		if (text == null || !text.startsWith("/") || room == null) {
			return false;
		}
		room.chatSession.sendNotice(text);
		return true;
	}

	@Override
	public ServerConnection getConnection()
	{
		return (ServerPlayer) connection;
	}

	@Override
	public String getName() {
		return "user";
	}

	public final void login(Completion callback, String s, String p, boolean re, boolean e)
	{
		// Reconnect shortcut: if the connection dropped but a login is still held for the same
		// name, report success without sending credentials again.
		if (re && !isConnected() && isLoggedIn())
		{
			// Only the same account name may reuse the existing login; any other name falls
			// through to a full login.
			if (currentUser != null && s.equals(currentUser.displayName))
			{
				reconnecting = true;

				callback.onSuccess();

				return;
			}
		}

		//FIRST SIMULATE LATENCY (hacky check if localhost ... get host from config)
		String host = ConfigReport.getApp().loader.host;
		ServerPlayer player = (ServerPlayer) connection;
		// Adds a 500 ms delay when the configured host starts with "localhost" or the test
		// property is set.
		if ((host != null && host.startsWith("localhost")) || System.getProperty("com.noblemaster.lib.prop.tst") != null) {
			player.delay(500L);
		}

		DelegatingCallback c = new DelegatingCallback(this, callback, re, 0);
		try
		{
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 43);
			ClientInfo.SERIALIZER.write(writer, ClientInfo.current());
			writer.writeString(s);
			writer.writeString(p);
			long time = ConfigReport.getApp().currentTime();
			writer.send(new TimeSyncListener(player, time, e, c));
		}
		catch (Exception ex) {
			c.onFailure(ex);
		}
	}

	// logs in with the token that a sign-in provider issued, as login does with name and password
	public final void loginWith(Completion callback, String provider, String clientId, String token, String scope, boolean re, boolean e)
	{
		ServerPlayer player = (ServerPlayer) connection;
		DelegatingCallback c = new DelegatingCallback(this, callback, re, 0);
		try
		{
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 46);
			ClientInfo.SERIALIZER.write(writer, ClientInfo.current());
			writer.writeString(provider);
			writer.writeString(clientId);
			writer.writeString(token);
			writer.writeString(scope);
			long time = ConfigReport.getApp().currentTime();
			writer.send(new TimeSyncListener(player, time, e, c));
		}
		catch (Exception ex) {
			c.onFailure(ex);
		}
	}

	public final void register(Completion callback, Market market, String s, String p, String e, boolean re, boolean accept)
	{
		// Reuse of an existing login on reconnect is allowed only when the requested market equals
		// the current one.
		if (re && !isConnected() && isLoggedIn() && market == getAccess())
		{
			reconnecting = true;

			callback.onSuccess();

			return;
		}

		ServerPlayer player = (ServerPlayer) connection;
		DelegatingCallback c = new DelegatingCallback(this, callback, re, 1);
		// Registration is refused outright when the lab property is set, before anything is
		// written to the connection.
		if (System.getProperty("com.noblemaster.lib.prop.lab") != null)
		{
			c.onFailure(new FatalError("Registration: disabled for LAB-tests.", null, 0));
			return;
		}

		try
		{
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 44);
			ClientInfo.SERIALIZER.write(writer, ClientInfo.current());
			writer.writeString(s);
			Market.SERIALIZER.write(writer, market);
			writer.writeString(p);
			writer.writeString(e);
			long time = ConfigReport.getApp().currentTime();
			writer.send(new JoinListener(player, market, time, accept, c));
		}
		catch (Exception ex) {
			c.onFailure(ex);
		}
	}

	// sets a new password for the logged-in account; the reply is success alone
	public final void changePassword(Completion callback, String password)
	{
		ServerPlayer player = (ServerPlayer) connection;
		try
		{
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 47); // this build's number: the user service's numbering has none for it
			writer.writeString(password);
			writer.send(new ManagerDelegate(callback, 11));
		}
		catch (Exception ex) {
			callback.onFailure(ex);
		}
	}

	// password recovery: the server sends a new password to the contact of the named account
	public final void submit(Completion callback, String name, Contact contact)
	{
		ServerPlayer player = (ServerPlayer) connection;
		try
		{
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 45);
			writer.writeString(name);
			Contact.TYPE_ID.writeValue(writer, contact);
			writer.send(new ManagerDelegate(callback, 11));
		}
		catch (Exception ex) {
			callback.onFailure(ex);
		}
	}

	public final void refreshUser()
	{
		ChildSlotsHolder c = Callback.FALLBACK;
		Account user = currentUser;

		if (user != null)
		{
			// Without a current user, the fallback callback receives a "Not logged in." failure
			// instead of a request being sent.
			MapActions c2 = new MapActions(this, 1);
			sessionChannel.request(c2, user.key, false);
		}
		else c.onFailure(new FatalError("Not logged in.", null, 0));
	}

	public final void fetchUsers(DataCallback callback, EntryList u)
	{
		loadUsers(new CallbackDispatcher(5, this, callback, false), u);
	}

	public final void loadUsers(DataCallback callback, EntryList list)
	{
		EntryStore result = new EntryStore(list.buffer.size);
		EntryList missing = null;

		// Every position in the input yields an entry in result, even for ids not in clanCache;
		// those entries are whatever clanCache.get returns for a miss.
		for (long i = 0L; i < list.buffer.size; i += 1L)
		{
			// user we need
			UserId e = (UserId) list.get(i);

			// Team-type ids are never requested here, even when absent from clanCache.
			if (!e.getType().isGroup() && !clanCache.containsKey(e))
			{
				// do we need to load this?
				if (missing == null) missing = new EntryList(list.buffer.size);
				missing.add(e);
			}

			result.add((Team) clanCache.get(e));
		}

		if (missing == null){
			// all good!
			callback.onSuccess(result);
			return;
		}

		LoadCallback loaded = new LoadCallback(this, list, result, callback, 5);
		Connection channel = clanChannel;
		ObjectList ids = missing.buffer;
		// Only reached with at least one missing id, since missing is created lazily on the first
		// one; the empty branch below finishes with an empty store.
		if (ids.size > 0L)
		{
			try
			{
				PacketWriter writer = channel.openSessionReadOnly();
				writer.writeOpcode((byte) 10);
				// Wire layout: the id count, then for each id a presence flag followed by its
				// value block, then a trailing false.
				writer.writeLong(ids.size);
				for (long i = 0L; i < ids.size; i += 1L)
				{
					UserId id = (UserId) missing.get(i);
					if (id != null)
					{
						writer.writeBoolean(true);
						writer.writeVarInt(1);
						Suid.SERIALIZER.write(writer, (Suid) id.value);
						writer.endObject();
					}
					else writer.writeBoolean(false);
				}
				// This final false follows the per-id entries and is part of the request layout
				// expected for opcode 10 on this channel.
				writer.writeBoolean(false);
				writer.send(new ActionDispatcher(channel, loaded, 18));
			}
			catch (Exception e) {
				loaded.onFailure(e);
			}
			return;
		}
		loaded.onSuccess(new EntryStore(0L));
	}

	public final void sendDetails(Callback callback, Room id) {
		ServerPlayer player = (ServerPlayer) connection;
		Completion task = new FailureHandler(this, id, (Completion) callback, 27);
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 11);
			Room.CODEC.write(writer, id);
			writer.send(new ManagerDelegate(task, 15));
		} catch (Exception e) {
			task.onFailure(e);
		}
	}

	// sends the whole account profile (the contact details with it); the reply is success alone
	public final void updateProfile(Completion callback, AccountProfile profile) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 13);
			AccountProfile.CODEC.write(writer, profile);
			writer.send(new ManagerDelegate(callback, 11));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void sendInvite(Callback callback, Session invite) {
		ServerPlayer player = (ServerPlayer) connection;
		MultiCallback task = new MultiCallback(this, invite, (Completion) callback, 9, false);
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 12);
			Session.CODEC.write(writer, invite);
			writer.send(new ManagerDelegate(task, 16));
		} catch (Exception e) {
			task.onFailure(e);
		}
	}

	// asks to join the clan of the user, for the given room; the reply is success alone
	public final void sendInvite(Callback callback, UserId user, Value room) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 86); // this build's number: the user service's numbering has none for it
			UserId.CODEC.write(writer, user);
			if (room != null) {
				writer.writeBoolean(true);
				writer.beginStruct(1);
				Suid.SERIALIZER.write(writer, (Suid) room.value);
				writer.endStruct();
			} else {
				writer.writeBoolean(false);
			}
			writer.send(new ManagerDelegate(callback, 11));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void updateSettings(ProgressCallback f, Settings f2) {
		Connection channel = teamChannel;
		try {
			PacketWriter writer = channel.openSessionReadOnly();
			writer.writeOpcode((byte) 20);
			Settings.SERIALIZER.write(writer, f2);
			writer.send(new EventEntry(f, 8));
		} catch (Exception e) {
			f.onFailure(e);
		}
	}

	public final void sendClanInfo(Callback callback, Account user) {
		ServerPlayer player = (ServerPlayer) connection;
		Completion task = new FailureHandler(this, user, (Completion) callback, 26);
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 10);
			Account.CODEC.write(writer, user);
			writer.send(new ManagerDelegate(task, 14));
		} catch (Exception e) {
			task.onFailure(e);
		}
	}

	public final void getIdentity(Callback callback, UserId user, UserId passcode) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 62);
			Serializer serializer = UserId.CODEC;
			serializer.write(writer, user);
			serializer.write(writer, passcode);
			writer.writeString(null);
			writer.send(new ResultForwarder(callback, 6));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void sendDecline(Callback callback, UserId guest, UserId leader) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 63);
			Serializer serializer = UserId.CODEC;
			serializer.write(writer, guest);
			serializer.write(writer, leader);
			writer.send(new ResultForwarder(callback, 7));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	// lifts the block on a user; the reply is success alone
	public final void unblock(Completion callback, UserId user) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 65);
			Serializer serializer = UserId.CODEC;
			serializer.write(writer, user);
			writer.send(new ManagerDelegate(callback, 11));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void updateSettingsBatch(Callback callback, UserId clan, UserId identity, Rank position, String description) {
		ServerPlayer player = (ServerPlayer) connection;
		Completion task = new TaskCallback(this, identity, position, clan, description, (Completion) callback, 3);
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 64);
			Serializer serializer = UserId.CODEC;
			serializer.write(writer, clan);
			serializer.write(writer, identity);
			Rank.cache.write(writer, position);
			writer.writeString(description);
			writer.send(new ManagerDelegate(task, 7));
		} catch (Exception e) {
			task.onFailure(e);
		}
	}

	public final void updateItems(Callback callback, String owner, ItemBatch items) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 40);
			writer.writeString(owner);
			writer.writeBoolean(true);
			writer.writeVarInt(1);
			writer.writeString(items.name);
			writer.writeInt(items.items.size);
			for (int i = 0; i < items.items.size; i++) {
				Item.SERIALIZER.write(writer, (Item) items.items.get(i));
			}
			writer.endObject();
			writer.send(new ManagerDelegate((ItemsHandler) callback, 2));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void requestUserPair(ProgressCallback callback, String petId, String recipientId) {
		Connection channel = peerChannel;
		try {
			PacketWriter writer = channel.openSessionReadOnly();
			writer.writeOpcode((byte) 16);
			writer.writeLong(0L);
			writer.writeLong(Long.MAX_VALUE);
			writer.writeString(petId);
			writer.writeString(recipientId);
			UserType type = UserType.PEER;
			writer.writeBoolean(false);
			writer.writeBoolean(false);
			writer.send(new ActionDispatcher(channel, callback, 22));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void sendClan(Completion callback, ClanKey one) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 83);
			if (one != null) {
				writer.writeBoolean(true);
				writer.writeVarInt(1);
				Suid.SERIALIZER.write(writer, (Suid) one.value);
				writer.endObject();
			} else writer.writeBoolean(false);
			writer.send(new ManagerDelegate((ClanHandler) callback, 12));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	// creates a clan of the name with the session's user as its owner; once the server has it, the
	// user's teams are read again (the clan among them) before the callback hears of it
	public final void createClan(final Completion callback, String name) {
		ServerPlayer player = (ServerPlayer) connection;
		try {
			PacketWriter writer = player.openSession();
			writer.writeOpcode((byte) 89); // this build's number: the user service's numbering has none for it
			writer.writeString(name);
			writer.send(new ManagerDelegate(new Completion<Object>() {
				@Override
				public void onSuccess() {
					clanChannel.invalidate(getUser());
					clanChannel.request(new Completion<EntryStore>() {
						@Override
						public void onSuccess(EntryStore store) {
							teams = store;
							callback.onSuccess();
						}

						@Override
						public void onFailure(Exception error) {
							callback.onFailure(error);
						}
					}, getUser(), true);
				}

				@Override
				public void onFailure(Exception error) {
					callback.onFailure(error);
				}
			}, 11));
		} catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void getProfile(ReplyCallback c, UserId id)
	{
		if (profileCache != null)
		{
			Room p = (Room) profileCache.get(id);
			// A cached profile whose owner is listed in missingProfiles is treated as a miss and
			// refetched from the profile channel.
			if (p != null && !missingProfiles.contains(p.owner, false))
			{
				c.onSuccess(p);
			}
			else
			{
				profileChannel.request(new ResultCallback(this, id, c, 25, false), id, true);
			}
		}
		else c.onFailure(new ConfigError("Cache already disposed.", null));
	}

	public final void getClanSend(ReplyCallback callback, UserId username)
	{
		UserType type = UserType.CLAN;
		Connection base = clanListChannel;

		try
		{
			PacketWriter writer = base.openSessionReadOnly();
			writer.writeOpcode((byte) 1);
			writer.writeLong(0L);
			writer.writeLong(100L);

			if (username != null)
			{
				writer.writeBoolean(true);
				writer.writeVarInt(1);
				Suid.SERIALIZER.write(writer, (Suid) username.value);
				writer.endObject();
			}
			else writer.writeBoolean(false);
			UserType.CODEC.write(writer, type);
			writer.writeBoolean(false);
			writer.send(new ActionDispatcher(base, callback, 20));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}

	// searches the accounts of a type by name ('*' and '?' are wildcards); the first 100 found
	public final void searchUsers(ReplyCallback callback, String name, UserType type)
	{
		Connection base = clanListChannel;

		try
		{
			PacketWriter writer = base.openSessionReadOnly();
			writer.writeOpcode((byte) 2);
			writer.writeLong(0L);
			writer.writeLong(100L);
			writer.writeString(name);
			UserType.CODEC.write(writer, type);
			writer.writeBoolean(false);
			writer.send(new ActionDispatcher(base, callback, 21));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}

	// the chart of the users online over the period, as the statistics show it
	public final void loadStats(Completion callback, Period period)
	{
		try
		{
			RequestWriter request = connection.newRequest();
			request.writeOpcode((byte) 21);
			Period.CODEC.write(request, period);
			request.send(new ReplyHandler(callback, 10));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final void getUser(DataCallback callback, UserId userId)
	{
		if (userCache != null)
		{
			//get cached (could be previously loaded)
			Account user = (Account) userCache.get(userId);

			// A cached user whose key is in blockedIds is treated as a miss and reloaded rather
			// than returned.
			if (user != null && !blockedIds.contains(user.key, false)){
				callback.onSuccess(user);
			}else{
				boolean first = false;
				// pendingLoads is shared across threads; the lookup and insert must be atomic so
				// exactly one caller sees an empty list and becomes the one that sends the
				// request.
				synchronized (cacheLock)
				{
					ObjectList l = (ObjectList) pendingLoads.get(userId);
					if (l == null)
					{
						l = new ObjectList(4, true);
						pendingLoads.put(userId, l);
						l.add(callback);
						first = true;
					}
					else l.add(callback);
				}

				// only the first waiting caller starts the request
				if (first)
				{
					KeyedRequest cb = new KeyedRequest(this, userId, 7);
					sessionChannel.request(cb, userId, true);
				}
			}
		}
		else callback.onFailure(new ConfigError("UserManager: cache already disposed.", null));
	}

	public final void getUsers(DataCallback callback, EntryList userIds)
	{
		// prepare request
		EntryList requestList = null;

		if (userCache != null)
		{
			// get result users cached
			EntryStore resultList = new EntryStore(userIds.buffer.size);

			for (int i = 0; i < userIds.buffer.size; i ++)
			{
				// fresh from cache?
				UserId userId = (UserId) userIds.get(i);
				Account cur = (Account) userCache.get(userId);
				if (cur == null || blockedIds.contains(cur.key, false))
				{
					// do we need to load this? (ignore dupes)
					if (requestList == null) requestList = new EntryList(userIds.buffer.size);
					// Duplicate ids in the input produce a single entry in the batch request, but
					// every non-cached position still depends on the reply.
					if (!requestList.contains(userId)) requestList.add(userId);
				}
				else
				{
					resultList.add(cur);
				}
			}

			if (requestList == null)
			{
				// all good!
				callback.onSuccess(resultList);
			}
			else
			{
				ResultCallback c = new ResultCallback(this, resultList, callback, 24, false);
				sessionChannel.sendBatch(c, requestList, false);
			}
		}
		else callback.onFailure(new ConfigError("UserManager: cache already disposed.", null));
	}

	// the accounts of the friends among the users, one for each id in its order: null where the
	// user is no friend
	public final void findFriends(DataCallback callback, EntryList userIds)
	{
		try
		{
			RequestWriter request = connection.newRequest();
			request.writeOpcode((byte) 87); // this build's number: the user service's numbering has none for it
			request.writeLong(userIds.buffer.size);
			for (int i = 0; i < userIds.buffer.size; i++) {
				UserId.CODEC.write(request, userIds.get(i));
			}
			request.send(new ManagerDelegate(callback, 30));
		}
		catch (Exception e) {
			callback.onFailure(e);
		}
	}

	public final long getCoins() {
		return coins;
	}

	public final boolean hasClan(){
		return getClan() != null;
	}

	public final boolean isInGang(){
		boolean v = false;

		Account u = currentUser;
		// The GANG flag on the current account alone is enough; otherwise membership falls back to
		// having a clan team.
		if (u != null && (v = u.flags.hasFlag(AccountFlag.GANG)))
			return v;
		else return hasClan();
	}

	public final boolean isInClan(UserId u) {
		return getClanOf(u) != null;
	}

	public final boolean isMember(UserId userId)
	{
		if (userId != null){
			app.chat.ChatSession state = getLobby().chatSession;
			// Threads.check runs before the lobby's roster is read, so the roster is accessed only
			// after that check.
			Threads.check();
			return state.userRoster.contains(userId);
		}else return false;
	}

	public final long getUpdateTime()
	{
		if (isLoggedIn())
		{
			//get last updatetime
			app.chat.ChatSession state = getLobby().chatSession;
			Threads.check();
			lastUpdate = state.lastUpdate;
		}
		else
		{
			boolean refresh = false;

			// sync up (slow), or data has not loaded yet
			synchronized(timeLock)
			{
				// The check and the reset happen under timeLock so two concurrent callers cannot
				// both see an expired time and both issue a request.
				if (nextRefresh < ConfigReport.getApp().now())
				{
					refresh = true;
					// Setting nextRefresh to Long.MAX_VALUE blocks further refreshes until
					// something outside this method lowers it again, so at most one history
					// request is in flight.
					nextRefresh = Long.MAX_VALUE;
				}
			}

			if (refresh)
			{
				MapActions c = new MapActions(this, 0);
				chatModule.requestHistory(c);
			}
		}

		return lastUpdate;
	}

	public final Team getClan()
	{
		if (teams != null)
		{
			for (long index = 0L; index < teams.buffer.size; index ++){
				// Returns the first team whose first user has type CLAN; later clan teams are
				// ignored.
				if (((Team) teams.get(index)).getFirstUser().getType() == UserType.CLAN) return (Team) teams.get(index);
			}
		}

		return null;
	}

	public final UserId getClanTeam(){
		Team one = getClan();
		return one != null ? one.getFirstUser() : null;
	}

	public final Team getClanOf(UserId user)
	{
		if (teams != null)
		{
			for (long idex = 0L; idex < teams.buffer.size; idex++)
			{
				Team one = (Team) teams.get(idex);

				// current value
				if (one.getFirstUser().equals(user)) return (Team) teams.get(idex);
			}
		}

		return null;
	}

	public final ChatRoom getLobby()
	{
		// The lobby is created lazily on first access and reused afterwards.
		if (lobby == null)
		{
			lobby = new ChatRoom(chatModule, null, "Lobby[i18n]: Lobby", true, true);
		}

		return lobby;
	}

	// asks the clan channel for the clan of the user; the clan, or the error, reaches the callback
	public final void loadClan(DataCallback callback, UserId user)
	{
		clanChannel.request(callback, user, true);
	}

	// asks the team channel for the team of the user
	public final void loadTeam(DataCallback callback, UserId user)
	{
		teamChannel.request(callback, user, true);
	}

	// asks the peer channel for the relations of the user: its friends and the users it blocks
	public final void loadRelations(DataCallback callback, UserId user)
	{
		peerChannel.request(callback, user, true);
	}

	public final ChatSession getTeam(UserId team)
	{
		// A non-team id raises InvalidTypeException rather than creating a session.
		if (!team.getType().isGroup()){
			throw new InvalidTypeException("Team not of type team: " + team, 0);
		}

		// teamCache keeps one ChatSession per team id, so repeated calls return the same instance.
		ChatSession result = (ChatSession) teamCache.get(team);
		if (result == null)
		{
			result = new ChatSession(this, team);
			teamCache.put(team, result);
		}

		return result;
	}
}
