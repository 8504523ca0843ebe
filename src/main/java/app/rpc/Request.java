package app.rpc;

/**
 * A request to the server as the reader of its reply sees it: message tells the frame (the
 * version of the reply's layout) that the reply is read in.
 */
public final class Request {
	public final Message message;

	public Request(int frameId) {
		this.message = new Message(frameId);
	}

	/**
	 * The message that a request sent; frameId is the frame that its reply is read in.
	 */
	public static final class Message {
		public final int frameId;

		public Message(int frameId) {
			this.frameId = frameId;
		}
	}
}
