package app.boot;

/**
 * A request to open a document in an editor: the holder that receives the opened session
 * (target), the task that asked for it (payload) and the file to open (context).
 */
public final class LoadRequest {
	public final Object target;
	public final Object payload;
	public final Object context;

	public LoadRequest(Object target, Object payload, Object context) {
		this.target = target;
		this.payload = payload;
		this.context = context;
	}
}
