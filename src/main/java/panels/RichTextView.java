package panels;

import app.callbacks.InputRouter;

import java.util.HashMap;

/**
 * A page of rich text in a panel: the document that it shows, whose own links it follows itself,
 * and the router (host) that hands the links it does not handle on through the panel (see
 * app.editor2.Dispatcher.onText).
 */
public final class RichTextView {
	/** The text shown, with the links it handles itself. */
	public final Document document;
	/** Routes the other links through the panel that holds the view. */
	public final InputRouter host;

	public RichTextView(Document document, InputRouter host) {
		this.document = document;
		this.host = host;
	}

	/**
	 * The shown text's document: the links that it follows itself.
	 */
	public static final class Document {
		private final Links links = new Links();

		public Links links() {
			return this.links;
		}
	}

	/**
	 * The links that a document follows itself, each with what following it does.
	 */
	public static final class Links {
		private final HashMap<String, Runnable> actions = new HashMap<>();

		/** Lets the document follow the link with the given action. */
		public void put(String link, Runnable action) {
			this.actions.put(link, action);
		}

		/**
		 * Follows the link when the document knows it; false when it doesn't, so that the caller
		 * hands it on.
		 */
		public boolean handle(String link) {
			Runnable action = this.actions.get(link);
			if (action == null) {
				return false;
			}
			action.run();
			return true;
		}
	}
}
