package control;

import app.map.MapView;

/**
 * What a press on the map does; the map input controller keeps a case for every ordinal, so the
 * order matters.
 */
public enum MouseMode {
    /** selects the unit under the pointer */
    SELECT(true),
    /** selects the units in a dragged box */
    SELECT_MULTI(true),
    /** orders the selected units to the target */
    TARGET(true),
    /** orders the selected units to the target in formation */
    TARGET_MULTI(true),
    /** orders the selected units to patrol to the target */
    PATROL(true),
    /** places one object */
    CREATE(false),
    /** places objects along a dragged line */
    CREATE_MULTI(false),
    /** paints one tile */
    TILING(false),
    /** paints the tiles of a dragged area */
    TILING_MULTI(false);

    /** Whether the unit under the pointer is highlighted while the pointer hovers in this mode. */
    public final boolean hoversUnits;

    MouseMode(boolean hoversUnits) {
        this.hoversUnits = hoversUnits;
    }

    /**
     * The mode that a press has on the screen: selecting and targeting work on several units while
     * the screen is in multi-select; creating and tiling place the selected layout as a whole.
     */
    public final MouseMode resolve(MapView screen, boolean hasLayout) {
        switch (this) {
            case SELECT:
                return screen.multiSelect ? SELECT_MULTI : SELECT;
            case TARGET:
                return screen.multiSelect ? TARGET_MULTI : TARGET;
            case CREATE:
                return hasLayout ? CREATE_MULTI : CREATE;
            case TILING:
                return hasLayout ? TILING_MULTI : TILING;
            default:
                return this;
        }
    }
}
