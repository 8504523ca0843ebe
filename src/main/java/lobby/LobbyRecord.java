package lobby;

/**
 * A record handed to a lobby or player dialog's callbacks, chosen by kind; data is the dialog (a Wrapper) or, for the entry selected in it, what the entry stands for (kind 4: the link of its row in the lobby list).
 */
public final class LobbyRecord {
	public final int kind;
	public final Object data;

	public LobbyRecord(Object data, int kind) {
		this.kind = kind;
		this.data = data;
	}
}
