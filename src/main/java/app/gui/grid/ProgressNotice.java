package app.gui.grid;

import ui.widget.Labelled;

/**
 * The text shown while a download or other task is in progress, as "downloading...".
 */
public interface ProgressNotice extends Labelled {
}
