package messaging;

import topic.InviteType;
import task.InvitationTask;

/**
 * The messaging provider of the app's services, through which invitations go to a contact.
 */
public interface Messenger {

	/**
	 * Sends an invitation of the given kind to the named contact; the callback hears whether it
	 * went out.
	 */
	void sendInvitation(InvitationTask callback, InviteType kind, String contactName);
}
