package icons;

import widget.WidgetParent;

/**
 * The root that a view's dialog is shown on (the stage or the root view); the optimize dialog
 * adds its popup to it.
 */
public interface Colormap extends WidgetParent {
}
