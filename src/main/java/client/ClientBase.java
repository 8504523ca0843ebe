package client;

/**
 * The client as a server panel holds it: the service that the panel's requests are opened on,
 * which readers cast to the service interface they need (admin.AdminClient, ...).
 */
public final class ClientBase {
	public final Object service;

	public ClientBase(Object service) {
		this.service = service;
	}
}
