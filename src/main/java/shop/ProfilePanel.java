package shop;

import app.buttons.ButtonBar;
import app.profile2.ProfileBinder;
import app.session.Session;
import profile.UserProfile;
import widget.Element;

/**
 * The profile panel of a user: the user's badge, a toolbar whose first button root users get
 * highlighted, and the dialog it is shown in.
 */
public class ProfilePanel {
	/** The session of the signed-in user. */
	public Session session;
	/** The profile shown, or null while none is loaded. */
	public UserProfile current;
	/** The style source the panel's cards are made from. */
	public Object owner;
	public final ProfileBinder binder;
	public final ButtonBar toolbar;
	public final Element dialog;

	public ProfilePanel(Object owner, ProfileBinder binder, ButtonBar toolbar, Element dialog) {
		this.owner = owner;
		this.binder = binder;
		this.toolbar = toolbar;
		this.dialog = dialog;
	}
}
