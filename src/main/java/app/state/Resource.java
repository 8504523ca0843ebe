package app.state;

import app.editor3.MultiHandler;
import app.menu.StateComponent;

/**
 * A loaded set of assets that a state owns while it is shown (the editor's tiles, the HUD's menu
 * cells, the menu dials' textures); ResourceCache keeps it under its type until it is released.
 */
public interface Resource extends StateComponent, Disposable {
	/** The key the resource is cached under. */
	MultiHandler getType();
}
