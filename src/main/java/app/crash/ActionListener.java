package app.crash;

import app.account.Account;
import app.account.Session;
import app.account.Team;
import app.account.UserId;
import app.asset.Serializer;
import app.async.AsyncCallback;
import chat.UserManager;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.daemon.ComponentProvider;
import app.download.ChunkCallback;
import app.download.DownloadCallback;
import app.error.LevelError;
import app.ids.EntryStore;
import app.ids.SlotFactory;
import app.io.FlowControlReader;
import app.io.RequestWriter;
import app.model4.SortComparator;
import app.network.NetworkManager;
import app.report.GroupBuilder;
import app.report.NameMatcher;
import app.report.ReasonType;
import app.report.ReportNode;
import app.report.ScoreTracker;
import app.rpc.MapActions;
import app.ui11.LoadCallback;

/**
 * Loads the cheat investigation report from the user service, a page of at most 100 at a time:
 * the sessions first (0% to 30% of the progress), then for the users of those sessions their
 * relation nodes (30% to 55%), accounts (55% to 70%), teams (70% to 85%) and purchase flags (85%
 * to 100%). Each page's callback asks for the next page; once all are in, the groups of users
 * that share a relation, a hardware id or a network address are built and the report goes to the
 * progress callback. An instance reads the answer to one page; kind says what the page holds.
 */
public final class ActionListener implements MapActions {

	/** Entries asked for with one request. */
	public static final int PAGE = 100;

	/** Request codes of the pages: sessions, nodes, accounts, teams, purchase flags. */
	private static final byte[] REQUESTS = { 110, 111, 112, 113, 114 };

	/** Kinds of page, in the order they are loaded. */
	private static final int SESSIONS = 0;
	private static final int NODES = 1;
	private static final int ACCOUNTS = 2;
	private static final int TEAMS = 3;
	private static final int FLAGS = 4;

	/** A hardware id that ends with this was spoofed on the device. */
	private static final String SPOOFED = "|Spoofed";

	public final AsyncCallback callback;
	public final int kind;

	public ActionListener(AsyncCallback callback, int kind) {
		this.callback = callback;
		this.kind = kind;
	}

	/**
	 * Asks for the sessions from offset on, out of total; when all are in, goes on with the users
	 * of the sessions.
	 */
	public static void fetchSessions(long offset, long total, ComponentProvider provider, GroupBuilder report, LoadCallback progress) {
		if (offset < total) {
			AsyncCallback page = new DownloadCallback(offset, total, provider, report, progress);
			try {
				RequestWriter request = beginRequest(provider, SESSIONS);
				request.writeLong(offset);
				request.writeInt((int) Math.min(PAGE, total - offset));
				request.send(new ActionListener(page, SESSIONS));
			} catch (Exception e) {
				page.onFailure(e);
			}
			return;
		}
		// Each user once, in the order of their first session.
		ObjectSet users = new ObjectSet(16);
		for (int i = 0; i < report.rootList.size; i++) {
			users.addIfAbsent(((Session) report.rootList.get(i)).user);
		}
		UserId[] parts = new UserId[users.list.size];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = (UserId) users.list.get(i);
		}
		fetchNodes(progress, provider, report, 0, parts);
	}

	/** Asks for the relation nodes of the next page of users; then the accounts. */
	public static void fetchNodes(LoadCallback progress, ComponentProvider provider, GroupBuilder report, long offset, UserId[] parts) {
		if (offset < parts.length) {
			requestPage(provider, new ChunkCallback(progress, offset, parts, report, provider, 0), NODES, offset, parts);
			return;
		}
		fetchAccounts(progress, provider, report, 0, parts);
	}

	/** Asks for the accounts of the next page of users; then the teams. */
	public static void fetchAccounts(LoadCallback progress, ComponentProvider provider, GroupBuilder report, long offset, UserId[] parts) {
		if (offset < parts.length) {
			requestPage(provider, new ChunkCallback(progress, offset, parts, report, provider, 1), ACCOUNTS, offset, parts);
			return;
		}
		fetchTeams(progress, provider, report, 0, parts);
	}

	/** Asks for the teams of the next page of users; then the purchase flags. */
	public static void fetchTeams(LoadCallback progress, ComponentProvider provider, GroupBuilder report, long offset, UserId[] parts) {
		if (offset < parts.length) {
			requestPage(provider, new ChunkCallback(progress, offset, parts, report, provider, 2), TEAMS, offset, parts);
			return;
		}
		fetchUsers(progress, provider, report, 0, parts);
	}

	/**
	 * Asks whether the users of the next page ever made a purchase; after the last page the report
	 * is finished and handed to progress.
	 */
	public static void fetchUsers(LoadCallback progress, ComponentProvider provider, GroupBuilder report, long offset, UserId[] parts) {
		if (offset < parts.length) {
			requestPage(provider, new ChunkCallback(progress, offset, parts, report, provider, 3), FLAGS, offset, parts);
			return;
		}
		progress.setProgress(1f);
		buildGroups(report);
		progress.succeed(report);
	}

	/**
	 * Matches the users against each other: each user's hardware ids and network addresses (and
	 * whether one of the ids was spoofed or the game ran in a virtual machine) go into a name
	 * matcher; users that share an id, an address or a relation with a count are put into one
	 * group of that reason. The groups are sorted by reason, then by level.
	 */
	public static void buildGroups(GroupBuilder report) {
		if (report.groups == null) {
			report.groups = new ObjectList(8, true);
		}
		if (report.rootStore == null) {
			report.rootStore = new OrderedStore(16);
		}
		OrderedStore byDevice = new OrderedStore(16);
		OrderedStore byAddress = new OrderedStore(16);
		for (int i = 0; i < report.rootList.size; i++) {
			Session session = (Session) report.rootList.get(i);
			UserId user = session.user;
			NameMatcher names = (NameMatcher) report.rootStore.order.get(user);
			if (names == null) {
				names = new NameMatcher();
				names.key = user;
				names.names = new ObjectSet(4);
				names.aliases = new ObjectSet(4);
				report.rootStore.put(user, names);
			}
			if (session.theme != null) {
				names.country = session.theme;
			}
			if (session.analytics != null) {
				String identifier = session.analytics.identifier;
				if (identifier != null && identifier.endsWith(SPOOFED) || session.analytics.vmName != null) {
					names.flagged = true;
				}
				String device = session.analytics.getIdentifier();
				if (device != null) {
					names.names.addIfAbsent(device);
					usersOf(byDevice, device).addIfAbsent(user);
				}
			}
			if (session.token != null) {
				names.aliases.addIfAbsent(session.token);
				usersOf(byAddress, session.token).addIfAbsent(user);
			}
		}
		mergeShared(report, ReasonType.LOCATION_ID, byDevice);
		mergeShared(report, ReasonType.LOCATION_IP, byAddress);
		if (report.rootIndex != null) {
			for (int i = 0; i < report.rootIndex.list.size; i++) {
				ReportNode node = (ReportNode) report.rootIndex.getValue(i);
				if (node == null || node.link == null || node.link.stats == null) {
					continue;
				}
				for (int j = 0; j < node.link.stats.list.size; j++) {
					ScoreTracker tracker = (ScoreTracker) node.link.stats.getValue(j);
					if (tracker != null && !tracker.user.equals(node.key) && tracker.getCount(false) > 0) {
						ObjectSet pair = new ObjectSet(2);
						pair.addIfAbsent(node.key);
						pair.addIfAbsent(tracker.user);
						report.mergeReport(ReasonType.RELATION, pair);
					}
				}
			}
		}
		report.groups.sort(new SortComparator(report, 2));
	}

	/** The users seen with one key, made on first use. */
	private static ObjectSet usersOf(OrderedStore byKey, String key) {
		ObjectSet users = (ObjectSet) byKey.order.get(key);
		if (users == null) {
			users = new ObjectSet(4);
			byKey.put(key, users);
		}
		return users;
	}

	/** One group of the reason for every key that more than one user was seen with. */
	private static void mergeShared(GroupBuilder report, ReasonType reason, OrderedStore byKey) {
		for (int i = 0; i < byKey.list.size; i++) {
			ObjectSet users = (ObjectSet) byKey.getValue(i);
			if (users.list.size > 1) {
				report.mergeReport(reason, users);
			}
		}
	}

	/** Asks for one kind of data of the users from offset on, at most a page of them. */
	private static void requestPage(ComponentProvider provider, AsyncCallback page, int kind, long offset, UserId[] parts) {
		try {
			RequestWriter request = beginRequest(provider, kind);
			int count = (int) Math.min(PAGE, parts.length - offset);
			request.writeInt(count);
			for (int i = 0; i < count; i++) {
				UserId.CODEC.writeValue(request, parts[(int) offset + i]);
			}
			request.send(new ActionListener(page, kind));
		} catch (Exception e) {
			page.onFailure(e);
		}
	}

	/** A request of the kind to the user service of the client. */
	private static RequestWriter beginRequest(ComponentProvider provider, int kind) throws Exception {
		UserManager service = ((NetworkManager) provider.contextProvider).session;
		RequestWriter request = service.getConnection().beginRequest();
		request.writeByte(REQUESTS[kind]);
		return request;
	}

	/**
	 * The answer to a page: a success flag, then either the number of entries and each entry (a
	 * flag each for purchase flags, a null flag and the value for the others), or the error.
	 */
	@Override
	public void onResponse(FlowControlReader in) {
		if (!in.readBoolean()) {
			this.callback.onFailure((Exception) LevelError.CODEC.readValue(in));
			return;
		}
		int count = (int) in.readLong();
		if (this.kind == FLAGS) {
			Boolean[] flags = new Boolean[count];
			for (int i = 0; i < count; i++) {
				flags[i] = Boolean.valueOf(in.readBoolean());
			}
			this.callback.onSuccess(flags);
			return;
		}
		Serializer codec;
		switch (this.kind) {
			case SESSIONS:
				codec = Session.CODEC;
				break;
			case NODES:
				codec = ReportNode.CODEC;
				break;
			case ACCOUNTS:
				codec = Account.CODEC;
				break;
			default:
				codec = Team.CODEC;
				break;
		}
		EntryStore entries = new EntryStore((long) count);
		for (int i = 0; i < count; i++) {
			entries.add((SlotFactory) codec.readValue(in));
		}
		this.callback.onSuccess(entries);
	}

	@Override
	public void onError(Exception ex) {
		this.callback.onFailure(ex);
	}
}
