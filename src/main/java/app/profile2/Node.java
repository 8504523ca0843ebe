package app.profile2;

import model.UserMember;

/** The data of one member row; member is null where the row has no member. */
public final class Node {
	public final UserMember member;

	public Node(UserMember member) {
		this.member = member;
	}
}
