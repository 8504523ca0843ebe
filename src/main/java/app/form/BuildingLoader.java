package app.form;

import app.crash.Diagnostics;
import app.model4.LinearLayout;
import app.platform.Platform;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui8.LinkWidget;
import markup.TextBuilder;

/**
 * Builds the document of a filter in the background, then, on the main thread, replaces the
 * placeholder in the box with the document (with its Jump-to-Topic header when withTopics is
 * set).
 */
public final class BuildingLoader implements Runnable {
	public final BuildingFilter filter;
	public final LinearLayout box;
	public final boolean withTopics;

	/** The document once built; null while the background step has not finished. */
	private TextBuilder document;

	public BuildingLoader(BuildingFilter filter, LinearLayout box, boolean withTopics) {
		this.filter = filter;
		this.box = box;
		this.withTopics = withTopics;
	}

	/**
	 * First run (background): builds the document and queues this loader for the main thread.
	 * Second run (main thread): shows the document in the box.
	 */
	@Override
	public void run() {
		if (document == null) {
			TextBuilder built = TextBuilder.create();
			try {
				filter.build(built);
			} catch (Exception e) {
				// What was built before the failure is still shown.
				Diagnostics.logSevere("Error building document.", e);
			}
			document = built;
			Platform.get().post(this);
		} else {
			LinkWidget documentView = new LinkWidget(((AbstractStyleParser) Diagnostics.currentGame).createRichText(), document, 0);
			box.removeAllChildren();
			box.addChild(MainPanel.createDocumentBox(documentView, withTopics), true);
		}
	}
}
