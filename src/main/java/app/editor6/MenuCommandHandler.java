package app.editor6;

/**
 * Binds the menu bar of the image editor to the editor panel that its commands act on: file
 * commands go through the menu bar, content imports into the panel's content.
 */
public class MenuCommandHandler {
    public final MainMenuBar owner;
    public final EditorPanel panel;

    public MenuCommandHandler(MainMenuBar owner, EditorPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }
}
