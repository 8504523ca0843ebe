package app.panels;

import app.skin.Typed;

/**
 * The skin's style for a tab view, registered with the skin's factories under the tab view's key.
 */
public interface TabStyle extends Typed {
}
