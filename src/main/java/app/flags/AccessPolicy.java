package app.flags;

import accounts.Accounts;
import app.account.UserId;
import app.account.UserType;
import app.roles.Role;
import app.session.Session;
import chat.UserManager;
import security.keys.Rank;

/**
 * Who may see and do what: the crew accounts that stand for the game's staff, the policy under
 * which peers may join a pack or match, and the checks that views run on a session or role before
 * they show staff-only controls.
 */
public final class AccessPolicy {

	/** The crew account of the staff that users write to (mail and rooms). */
	public static final UserId CREW_LEAVE = UserId.create(UserType.CREW, 1L);
	/** The second crew account; messaging is offered to it as to CREW_LEAVE. */
	public static final UserId CREW_CUTOFF = UserId.create(UserType.CREW, 2L);
	/** The crew whose members may send as streamer. */
	public static final UserId STREAMER = UserId.create(UserType.CREW, 3L);
	/** The crew whose members may send as moderator. */
	public static final UserId MODERATOR = UserId.create(UserType.CREW, 4L);
	/** The first bot account. */
	public static final UserId UNIT_EPOCH = UserId.create(UserType.UNIT, 0L);

	/** Peers may join. */
	public static final AccessPolicy PEER_JOIN = new AccessPolicy();

	private AccessPolicy() {
	}

	/**
	 * True when the session's account is a root account; with anyEnabled, when it is any enabled
	 * account. A null session or one without an account passes nothing.
	 */
	public static boolean canAccess(UserManager session, boolean anyEnabled) {
		return session != null && Accounts.canAccess(session.currentUser, anyEnabled);
	}

	/**
	 * The same check on the session that the profile screens are handed: on the account it is
	 * signed in with.
	 */
	public static boolean canAccess(Session session, boolean anyEnabled) {
		return session != null && Accounts.canAccess(session.account(), anyEnabled);
	}

	/**
	 * True when the policy lets peers join; a null policy grants nothing.
	 */
	public static boolean canAccess(AccessPolicy policy, boolean anyEnabled) {
		return PEER_JOIN.equals(policy);
	}

	/**
	 * True for a lobby owner whose session passes {@link #canAccess(UserManager, boolean)}.
	 */
	public static boolean isAllowed(UserManager owner, boolean anyEnabled) {
		return canAccess(owner, anyEnabled);
	}

	/**
	 * True for the owner and admin ranks; with anyEnabled, for actors as well. Guests and a null
	 * role never pass.
	 */
	public static boolean isAdmin(Role role, boolean anyEnabled) {
		return role == Rank.OWNER || role == Rank.ADMIN || (anyEnabled && role == Rank.ACTOR);
	}
}
