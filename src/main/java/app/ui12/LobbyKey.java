package app.ui12;

import app.editor.AbstractFontRenderer;
import icons.IconFactory;

/**
 * Key of the lobby screen as the game information dialog looks it up; it builds the same screen
 * as LobbyScreen.FACTORY.
 */
public final class LobbyKey extends AbstractFontRenderer {

    public LobbyKey() {
        super(10);
    }

    @Override
    public final IconFactory createLayout() {
        return new ScreenFactory2(10);
    }
}
