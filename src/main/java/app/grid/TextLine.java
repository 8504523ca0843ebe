package app.grid;

import ui.widget.Labelled;

/**
 * A single line of status text, such as the "loading..." label that a task shows while it runs.
 */
public interface TextLine extends Labelled {
	/** Takes the line off the screen, as when its task has finished. */
	void hide();
}
