package app.account;

import app.asset.Holder;

/**
 * The content of an account preference page, the owner of the page's AccountListener: data holds
 * the account data that the page shows, content what is built from it; content is rebuilt when
 * the account changes (erased, for one).
 */
public class ContentPanel {
	public final Holder data;
	public final Content content;

	public ContentPanel(Holder data, Content content) {
		this.data = data;
		this.content = content;
	}

	/**
	 * The part of the page that is built from its data.
	 */
	public interface Content {

		/** Builds the shown entries again from the page's current data. */
		void rebuild();
	}
}
