package account;

import app.account.Border;
import app.account.Session;

/**
 * What a client tells the server about itself when it logs in or registers: a fresh
 * {@link Session} with its device, build and locale, written by the session codec.
 */
public final class ClientInfo {

	public static final Border SERIALIZER = Session.CODEC;

	private ClientInfo() {
	}

	public static Session current() {
		return Session.create();
	}
}
