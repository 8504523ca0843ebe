package app.profile2;

import app.account.Profile;
import model.UserMember;

/** The panel that shows one member and its profile inside the view it was placed in (parent). */
public final class Panel2 {
	public Object parent;
	public UserMember member;
	public Profile profile;

	public Panel2(Object parent) {
		this.parent = parent;
	}

	/** Shows member and profile, and moves the panel into parent. */
	public void bind(UserMember member, Profile profile, Object parent) {
		this.member = member;
		this.profile = profile;
		this.parent = parent;
	}
}
