package app.profile2;

/**
 * The clan page that an invite is sent from; its screen reaches the client's network.
 */
public final class ClanView {
	public UserActionsPanel screen;
}
