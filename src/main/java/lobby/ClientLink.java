package lobby;

/**
 * Links a row of a lobby's list to the list it stands in: owner is the list, value the row's
 * element.
 */
public final class ClientLink {
	public final Object owner;
	public final Object value;

	public ClientLink(Object owner, Object value) {
		this.owner = owner;
		this.value = value;
	}
}
