package app.editor2;

/**
 * Context that holds the panel a task fills in.
 */
public final class PanelSlot {
    public Object panel;
}
