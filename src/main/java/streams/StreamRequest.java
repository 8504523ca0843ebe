package streams;

/**
 * A request that a background job runs to get a stream (see app.ui12.ActionCallback): the request
 * that opens the stream, and the listener told of its progress, null for none.
 */
public final class StreamRequest {
	public final Object request;
	public final Object listener;

	public StreamRequest(Object request, Object listener) {
		this.request = request;
		this.listener = listener;
	}
}
