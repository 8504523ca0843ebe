package app.payment;

/**
 * Data that a request's flow has received and that waits to be handed to the flow's deserializer:
 * the flow (its channel holds the deserializer's holder) and the data.
 */
public final class ProcessingTask {

	/** The flow a request's reply travels through. */
	public static final class Flow {
		public final Channel channel;

		public Flow(Channel channel) {
			this.channel = channel;
		}
	}

	/** The channel of a flow: the holder of what the replies on it are read with. */
	public static final class Channel {
		public Object holder;
	}

	public final Flow flow;
	public final Object data;

	public ProcessingTask(Flow flow, Object data) {
		this.flow = flow;
		this.data = data;
	}
}
