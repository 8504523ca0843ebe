package app.crash;

/**
 * A link handler that takes each link as a message: opening a link logs it, and a subclass says
 * where the message goes.
 */
public abstract class MessageSink implements LinkHandler {

	public abstract void log(String message);

	@Override
	public void openLink(String url) {
		log(url);
	}
}
