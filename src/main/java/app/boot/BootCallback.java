package app.boot;

/**
 * What a ranking query carries to its reply: the callback context that the reply is reported to,
 * and the payload the query was made with (the sort key).
 */
public final class BootCallback {
	public final Object context;
	public final Object payload;

	public BootCallback(Object context, Object payload) {
		this.context = context;
		this.payload = payload;
	}
}
