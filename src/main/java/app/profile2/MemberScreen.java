package app.profile2;

import app.account.UserId;
import app.daemon.ComponentProvider;

/**
 * The members of a user or a clan: userId is whose members are shown, host the session they are
 * shown in.
 */
public final class MemberScreen {
	public final ComponentProvider host;
	public UserId userId;
	/** The screen's view: its slot holds the link to the member dialog that the screen opened. */
	public final View view = new View();

	/** The view of a member screen: the slot of the dialog it opened. */
	public static final class View {
		public final Slot slot = new Slot();
	}

	/** Holds (in content) the holders.Link to the open member dialog; its value is null while none is open. */
	public static final class Slot {
		public final app.asset.Holder content = new app.asset.Holder();
	}

	public MemberScreen(ComponentProvider host, UserId userId) {
		this.host = host;
		this.userId = userId;
	}
}
