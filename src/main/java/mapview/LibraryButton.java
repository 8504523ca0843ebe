package mapview;

import widget.Element;

/**
 * The control in the action slot of the map screen that leads to the map in the player's library.
 */
public interface LibraryButton extends Element {
}
