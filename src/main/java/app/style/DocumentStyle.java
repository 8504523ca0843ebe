package app.style;

import app.font.FontMetrics;

/**
 * The style that a document view shows a document in: its fonts, the first for the top-level
 * headings (see app.ui.MainPanel.createDocumentBox), then one for each deeper level.
 */
public final class DocumentStyle {
	public final FontMetrics[] fonts;

	public DocumentStyle(FontMetrics... fonts) {
		this.fonts = fonts;
	}
}
