package app.map;

import app.codec.LayStyle;
import app.codec.Vec3i;
import app.combat.ModelSpec;
import app.overlay.SelectionManager;
import app.scene.SceneView;
import app.time.DateTime;
import controller.GameController;
import game.sfx.GfxBase;

/**
 * What is selected on a map view and what is about to be placed: the selected units (selection,
 * also reached as manager), the unit under the pointer (hoverSelection), the target being placed
 * with its lay style from origin to filter, and the marker last shown where the player clicked.
 */
public class SelectionState {
    /** The map this state belongs to. */
    public final SceneView map;
    /** Whether the map is drawn as vectors. */
    public final boolean vector;
    /** The game the selection acts in. */
    public GameController context;
    public SelectionManager selection;
    public SelectionManager manager;
    public SelectionManager hoverSelection;
    /** What is being placed; null when nothing is. */
    public Object target;
    /** How target is laid out; null places nothing. */
    public LayStyle style;
    /** First and last cell of the area that style fills. */
    public Vec3i origin;
    public Vec3i filter;
    /** The layout (rotations) of what is being placed, while active. */
    public ModelSpec type;
    public boolean active;
    /** The marker last shown, where (in map pixels) and when; null when none was shown. */
    public GfxBase marker;
    public int markerX;
    public int markerY;
    public long markerTime;

    public SelectionState(SceneView map, boolean vector) {
        this.map = map;
        this.vector = vector;
    }

    /**
     * Shows the marker at the given map position from now on, in place of the one shown before.
     */
    public void showMarker(int x, int y, GfxBase marker) {
        this.marker = marker;
        this.markerX = x;
        this.markerY = y;
        this.markerTime = DateTime.currentMillis();
    }
}
