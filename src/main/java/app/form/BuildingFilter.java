package app.form;

import markup.TextBuilder;

/**
 * Source of a document that takes a while to put together, such as the text of a guide or of a
 * help page. {@link app.ui.MainPanel#createBuildingBox} builds it off the main thread through a
 * {@link BuildingLoader} and shows it once it is done.
 */
public interface BuildingFilter {

	/**
	 * Appends the document's headings, text and lists to the given document. Runs on a
	 * background thread.
	 */
	void build(TextBuilder document);
}
