package proxy;

/**
 * The proxy that a game task reference holds for the dialog it runs under: owner is that dialog
 * (a SummaryDialog), which cancelling finishes.
 */
public final class ProxyHandle {
	public final Object owner;

	public ProxyHandle(Object owner) {
		this.owner = owner;
	}
}
