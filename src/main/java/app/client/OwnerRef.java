/*
 * Keeps a fixed reference to one GameSettings instance.
 */
package app.client;

public final class OwnerRef {

	public final GameSettings owner;

	public OwnerRef(GameSettings owner) {
		super();
		this.owner = owner;
	}

}
