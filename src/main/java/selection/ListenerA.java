package selection;

import app.account.Profile;
import model.UserMember;

/**
 * Listens to a list of members that one is chosen from: told of the member chosen with the
 * member's profile, and when the list is reset, dismissed or closed.
 */
public interface ListenerA {

	void onMemberSelected(UserMember member, Profile profile);

	void onReset();

	void onDismiss();

	void onClose();
}
