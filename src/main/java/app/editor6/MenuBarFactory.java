package app.editor6;

import app.editor.AbstractFontRenderer;

/**
 * Key of an editor view that carries the editor's menus (the menu bar and the tool bars); the
 * resolver builds the view from it.
 */
public abstract class MenuBarFactory extends AbstractFontRenderer {

    protected MenuBarFactory(int group) {
        super(group);
    }
}
