package app.ui2;

/**
 * The tabs of the chat panel, one a channel page; the name is the text that the tab shows.
 */
public enum ChatTab {
    MAIN,
    /** The chat of the game played (MainPanel.attachGame). */
    GAME
}
