package app.panels;

import app.skin.Typed;

/**
 * The skin's style for a grid panel (app.model4.GridPanel), registered with the skin's factories
 * under the grid panel's key.
 */
public interface GridPanelStyle extends Typed {
}
