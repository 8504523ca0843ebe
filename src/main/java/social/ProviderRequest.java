package social;

import app.account.UserId;
import app.avatar2.ResultHandler;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import app.gameui.Label;
import app.ui11.PageFactory;
import contact.Contact;
import messaging.Messenger;

/**
 * Invitations to a contact sent through the messaging provider of the app's services. Each
 * send reports back to a result handler, which sends the next pending one through
 * {@link #resend} until none remain.
 */
public final class ProviderRequest {
	public final ComponentProvider provider;
	public final Contact contact;
	public final Messenger messenger;

	public ProviderRequest(ComponentProvider provider, Contact contact, Messenger messenger) {
		this.provider = provider;
		this.contact = contact;
		this.messenger = messenger;
	}

	/**
	 * Sends the invitation for the first pending user; the others stay in the list for the
	 * handler of this send.
	 */
	public void resend(PageFactory page, ObjectList failures, Label host) {
		UserId user = (UserId) failures.removeIndex(0);
		new ResultHandler(this, page, user, failures, host).onSuccess(messenger);
	}
}
