/*
 * Picture proxy with no image whose canvas is a TypedRenderer built for the given account.
 */
package game2;

import app.account.Account;

import app.film.PictProxy;

import balloon.TypedRenderer;

public final class AccountRendererProxy extends PictProxy {
	
	public AccountRendererProxy(final Account account) {
		super(null, new TypedRenderer(account, 1));
	}

}
