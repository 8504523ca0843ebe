package app.layoutstyles;

import app.counter.SyncCounter;

/**
 * The skin's panel style: the render chain of the padded box that a panel draws around its
 * content (see app.theme.Theme.panelStyle).
 */
public interface PanelStyle extends SyncCounter {
}
