package app.events2;

import app.graphics.Batch;

/**
 * A listener that also measures its preferred sizes (each against the other dimension) and its
 * minimum sizes, and draws a second pass over the first.
 */
public interface ItemSource extends Listener {
	int measurePreferredWidth(int height);

	int getMarginLeft();

	int measurePreferredHeight(int width);

	int getMaxWidth();

	void renderContent(Batch batch);
}
