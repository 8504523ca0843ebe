package app.session;

import app.account.Account;
import app.account.Profile;
import app.account.Team;
import app.account.ClanKey;
import app.account.UserId;
import app.async.Callback;
import app.async.Completion;
import app.channel.Channel;
import app.config.Config;
import app.content.ContentUpdater;
import app.error.ConfigError;
import app.network.NetworkManager;
import chat.UserManager;
import content.ApiBase;
import model.UserMember;
import security.keys.Rank;
import service.Session2;
import setup.SetupDescriber;
import util.compare.AbstractComparableWrapper;

/**
 * The session of the running client: its configuration and the handles that its screens reach
 * through it (the network manager, the game client and the inventory). The session created last
 * is the current one.
 */
public final class Session implements ApiBase {

	private static Session current;

	/** The configuration of this session. */
	public Config config;

	/** The network manager of this session. */
	public Object network;

	/** The game client of this session. */
	public Object client;

	/** The inventory of the signed-in user. */
	public Object clockProvider;

	/** The signed-in user's account. */
	public Account user;

	/** Tells the setups of the lobby's games in words. */
	public SetupDescriber setupDescriber;

	/** Keeps the lobby's games up to date; a lastUpdate of Long.MIN_VALUE has the next update load them again. */
	public ContentUpdater sync;

	/** The signed-in user's entry in the member list of the clan shown; null until it is loaded. */
	public UserMember currentMember;

	/** The signed-in user's profile; null until it is loaded. */
	public Profile currentProfile;

	/** The login of the signed-in user: its user, token and device. */
	public app.account.Session selection;

	/** The server's store of the users' entries, asked by user. */
	public Channel userCache;

	/** The server's store of the users' profiles, asked by user. */
	public Channel profiles;

	/** The server's store of the users' relations (friend, blocked), asked by user. */
	public Channel relations;

	public Session() {
		current = this;
	}

	/**
	 * The session of the running client; null before the first session starts.
	 */
	public static Session current() {
		return current;
	}

	/**
	 * Takes the user service's stores as this session's: its accounts, profiles and relations
	 * (peer), which the user menu reads; none while the session has no user service.
	 */
	public final void useStores() {
		UserManager users = users();
		if (users != null) {
			userCache = users.sessionChannel;
			profiles = users.profileChannel;
			relations = users.peerChannel;
		}
	}

	/**
	 * The user manager of the session's network manager: the signed-in user's clans, profiles and
	 * member changes go through it; null while the session has no network manager.
	 */
	private UserManager users() {
		return network instanceof NetworkManager ? ((NetworkManager) network).session : null;
	}

	/**
	 * The id of the signed-in user: the user manager's while it has one, else this session's
	 * account's; null while nobody is signed in.
	 */
	public final UserId currentUser() {
		Account account = account();
		return account != null ? account.key : null;
	}

	/**
	 * The signed-in user's account: the user manager's while it has one, else this session's; null
	 * while nobody is signed in.
	 */
	public final Account account() {
		UserManager users = users();
		return users != null && users.currentUser != null ? users.currentUser : user;
	}

	/**
	 * Whether id is the signed-in user's; false for a null id or while nobody is signed in.
	 */
	public final boolean isCurrentUser(UserId id) {
		UserId me = currentUser();
		return me != null && me.equals(id);
	}

	/**
	 * The id of the signed-in user's clan; null without a clan.
	 */
	public final UserId getClan() {
		UserManager users = users();
		return users != null ? users.getClanTeam() : null;
	}

	public final boolean isInClan() {
		return getClan() != null;
	}

	/**
	 * The signed-in user's membership in their clan, with the rank they hold there; null without
	 * a clan.
	 */
	public final Session2 getMembership() {
		UserManager users = users();
		Team team = users != null ? users.getClan() : null;
		return team != null ? new Session2(users, team.getFirstUser(), this, new ClanKey(team.getFirstUser().value), team.owner) : null;
	}

	/**
	 * The signed-in user's membership in the clan, with the rank they hold there; null when they
	 * are not a member of it.
	 */
	public final Session2 getMembership(UserId clan) {
		UserManager users = users();
		Team team = users != null && clan != null ? users.getClanOf(clan) : null;
		return team != null ? new Session2(users, clan, this, new ClanKey(clan.value), team.owner) : null;
	}

	/**
	 * Asks for the clans that the user is a member of; they, or the error, reach the callback.
	 */
	public final void loadMembership(Completion callback, UserId user) {
		UserManager users = users();
		if (users == null) {
			callback.onFailure(notConnected());
			return;
		}
		users.clanChannel.requestWithin(callback, Long.MAX_VALUE, user, true);
	}

	/**
	 * Asks for the user's account and permissions; a Pair of the two, or the error, reaches the
	 * callback.
	 */
	public final void loadProfile(Completion callback, UserId user) {
		UserManager users = users();
		if (users == null) {
			callback.onFailure(notConnected());
			return;
		}
		users.fetchSingleOLD(asCallback(callback), user);
	}

	/**
	 * Asks for the user's profile room; it, or the error, reaches the callback.
	 */
	public final void request(Completion callback, UserId user) {
		UserManager users = users();
		if (users == null) {
			callback.onFailure(notConnected());
			return;
		}
		users.getProfile(onMainThread(callback), user);
	}

	/**
	 * Gives the member of the clan the rank, with the note; a null rank removes the member (the
	 * signed-in user leaves the clan when the member is they). The outcome reaches the callback.
	 */
	public final void updateMember(Completion callback, AbstractComparableWrapper clan, UserId member, Rank rank, String note) {
		UserManager users = users();
		if (users == null) {
			callback.onFailure(notConnected());
			return;
		}
		users.updateSettingsBatch(asCallback(callback), toUser(clan), member, rank, note);
	}

	/**
	 * Turns down the user's request to join the clan; the outcome reaches the callback.
	 */
	public final void rejectMember(Completion callback, AbstractComparableWrapper clan, UserId member) {
		UserManager users = users();
		if (users == null) {
			callback.onFailure(notConnected());
			return;
		}
		users.sendDecline(asCallback(callback), member, toUser(clan));
	}

	/** The clan's id as a user id: the clan's key and its user id wrap the same id. */
	private static UserId toUser(AbstractComparableWrapper clan) {
		return clan instanceof UserId ? (UserId) clan : new UserId(clan.value);
	}

	/** The callback as the Callback that the user manager takes. */
	private static Callback asCallback(final Completion callback) {
		if (callback instanceof Callback) {
			return (Callback) callback;
		}
		return new Callback<Object>() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {
				callback.onSuccess(result);
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailure(error);
			}
		};
	}

	/**
	 * The callback as a Callback that hands the result or error on on the app's main thread, where
	 * the screens that asked go on (the user menu asks its relations there).
	 */
	private static Callback onMainThread(final Completion callback) {
		return new Callback<Object>() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {
				com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onSuccess(result));
			}

			@Override
			public void onFailure(Exception error) {
				com.badlogic.gdx.Gdx.app.postRunnable(() -> callback.onFailure(error));
			}
		};
	}

	private static ConfigError notConnected() {
		return new ConfigError("Session: not connected.", null);
	}
}
