package app.font;

/** phases of locating and rendering text parts */
public enum RenderPhase {
    SEARCH_POSITION,
    SEARCH_LOCATION,
    RENDER_PART,
    RENDER_MAIN,
    RENDER_MAIN_BOLD_OK;

    static {
        // Forces the values array to be built when the enum initialises.
        values();
    }
}
