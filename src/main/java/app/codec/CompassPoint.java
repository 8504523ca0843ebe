package app.codec;

import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * One of the eight possible compass points.
 */
public enum CompassPoint {
    /**
     * North: 
     * (0/0)-->x
     * V
     * y
     */
    N("North[i18n]: North"), 
    /**
     * North-East: 
     * (0/0)-->x
     * V
     * y
     */
    NE("NorthEast[i18n]: North-East"), 
    /**
     * East: 
     * (0/0)-->x
     * V
     * y
     */
    E("East[i18n]: East"), 
    /**
     * South-East: 
     * (0/0)-->x
     * V
     * y
     */
    SE("SouthEast[i18n]: South-East"), 
    /**
     * South: 
     * (0/0)-->x
     * V
     * y
     */
    S("South[i18n]: South"), 
    /**
     * South-West: 
     * (0/0)-->x
     * V
     * y
     */
    SW("SouthWest[i18n]: South-West"), 
    /**
     * West: 
     * (0/0)-->x
     * V
     * y
     */
    W("West[i18n]: West"), 
    /**
     * North-West: 
     * (0/0)-->x
     * V
     * y  
     */
    NW("NorthWest[i18n]: North-West");
    /**
     * All directions.
     */
    public static final CompassPoint[] ALL = CompassPoint.values();

    /**
     * The translatable description.
     */
    public final String description;

    /**
     * Creates a new {@link CompassPoint}.
     * 
     * @param description the rotation string
     */
    private CompassPoint(final String description) {
        // Declaration order runs clockwise from N in 45-degree steps, matching the order the
        // rotate switches step through.
        this.ordinal();
        this.description = description;
    }

    /**
     * Returns the compass point 45 degrees counter-clockwise.
     * 
     * @return the new orientation
     */
    public final CompassPoint rotateLeft() {
        // Each step turns 45 degrees; eight left turns come back to the start. The default branch
        // is unreachable while all eight constants are listed.
        return switch (this) {
            case N -> NW;
            case NE -> N;
            case E -> NE;
            case SE -> E;
            case S -> SE;
            case SW -> S;
            case W -> SW;
            case NW -> W;
            default -> throw new ArenaException("Rotation not implemented: " + this, 0);
        };
    }

    /**
     * Returns the compass point 45 degrees clockwise.
     * 
     * @return the new orientation
     */
    public final CompassPoint rotateRight() {
        return switch (this) {
            case N -> NE;
            case NE -> E;
            case E -> SE;
            case SE -> S;
            case S -> SW;
            case SW -> W;
            case W -> NW;
            case NW -> N;
            default -> throw new ArenaException("Rotation not implemented: " + this, 0);
        };
    }

    /**
     * Returns the change of the x-axis when moving forward.
     * 
     * @return the change of the x-axis when moving forward.
     */
    public final int getDx() {
        // Diagonals move one tile on both axes, so one diagonal step covers more distance than a
        // cardinal step.
        return switch (this) {
            case N -> 0;
            case NE -> 1;
            case E -> 1;
            case SE -> 1;
            case S -> 0;
            case SW -> -1;
            case W -> -1;
            case NW -> -1;
            default -> throw new ArenaException("Rot not implemented: " + this, 0);
        };
    }

    /**
     * Returns the change of the y-axis when moving forward.
     * 
     * @return the dy
     */
    public final int getDy() {
        // With y increasing downward, every northern point has dy -1 and every southern point dy
        // +1.
        return switch (this) {
            case N -> -1;
            case NE -> -1;
            case E -> 0;
            case SE -> 1;
            case S -> 1;
            case SW -> 1;
            case W -> 0;
            case NW -> -1;
            default -> throw new ArenaException("Rot not implemented: " + this, 0);
        };
    }

    /**
     * Returns the translated name of the compass point.
     * 
     * @return the name of the compass point
     */
    @Override
    public final String toString() {
        final AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.translate(this.description, locale);
    }
}
