package taskrefs;

/**
 * A reference to a game task as its dialogs hold it: proxy is the {@link proxy.ProxyHandle} of
 * the dialog that the task runs under.
 */
public final class GameTaskRef {
	public final Object proxy;

	public GameTaskRef(Object proxy) {
		this.proxy = proxy;
	}
}
