package app.menu;

import widget.Element;

/**
 * The panel that the interrupted-game menu shows under its question, before the choices to
 * continue (the controls help, say).
 */
public interface ContinueOptions extends Element {
}
