package app.codec;

import app.arena.SpawnEntry;
import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * The four cardinal directions in the game coordinate system.
 */
public enum CardinalDirection {
    /**
     * North:
     * (0/0)-->x
     * V
     * y
     */
    N('N', "North[i18n]: North"),
    /**
     * East:
     * (0/0)-->x
     * V
     * y
     */
    E('E', "East[i18n]: East"),
    /**
     * South:
     * (0/0)-->x
     * V
     * y
     */
    S('S', "South[i18n]: South"),
    /**
     * West:
     * (0/0)-->x
     * V
     * y
     */
    W('W', "West[i18n]: West");

    /**
     * All directions.
     */
    public static final CardinalDirection[] ALL = CardinalDirection.values();

    /**
     * Returns all enum values.
     *
     * @return the all orientations
     */
    public static CardinalDirection[] getAll() {
        return CardinalDirection.ALL;
    }

    /**
     * Returns the rotation matching the given angle.
     *
     * @param angle the angle
     * @return the rotation
     */
    public static CardinalDirection fromAngle(final int angle) {
        // Shift angle by 45°, so that we can do angle->orientation by ordinal/90° subdivision...
        final int shiftedAngle = angle + 45 >= 360 ? angle - 315 : angle + 45;
        // Convert from angle to ordinal...
        final int ordinal = shiftedAngle / 90;
        // Turn it into orientation...
        return CardinalDirection.ALL[ordinal];
    }

    /**
     * Returns the orientation that looks from tile one to tile two.
     *
     * @param one a tile
     * @param two another tile
     * @return the orientation
     */
    public static CardinalDirection directionBetween(final SpawnEntry one, final SpawnEntry two) {
        // Only the x comparison decides east or west, so a diagonal neighbour reports E or W.
        // Equal positions report N.
        if (two.position.xPos == one.position.xPos) {
            if (two.position.yPos > one.position.yPos) {
                return S;
            } else {
                return N;
            }
        } else if (two.position.xPos > one.position.xPos) {
            return E;
        }
        return W;
    }

    /**
     * Direction as ordinal index.
     */
    public final int index;
    /**
     * The angle for rotating and comparing.
     */
    public final int angle;
    /**
     * Character for displaying.
     */
    public final char symbol;

    /**
     * Description of the CardinalDirection.
     */
    public final String description;

    /**
     * Sets up the orientation.
     *
     * @param symbol      the symbols character mapping
     * @param description the name
     */
    private CardinalDirection(final char symbol, final String description) {
        // Index and angle come from declaration order, so N, E, S, W must keep this order: angle
        // 0, 90, 180, 270, matching fromAngle and every switch on index.
        this.index = this.ordinal();
        this.angle = this.index * 90;
        this.symbol = symbol;
        this.description = description;
    }

    /**
     * Returns the angle in degrees.
     *
     * @return the angle
     */
    public final int getAngle() {
        return angle;
    }

    /**
     * Returns the display character.
     *
     * @return the character
     */
    public final char getSymbol() {
        return symbol;
    }

    /**
     * Returns the new structure orientation after rotating to the right.
     *
     * @return the structure orientation
     */
    public final CardinalDirection turnClockwise() {
        return switch (this.index) {
            case 0 -> CardinalDirection.E;
            case 1 -> CardinalDirection.S;
            case 2 -> CardinalDirection.W;
            case 3 -> CardinalDirection.N;
            default -> throw new ArenaException("Rotation not implemented: " + this, 0);
        };
    }

    /**
     * Returns the change of the x-axis when moving forward.
     *
     * @return the dx
     */
    public final int getDx() {
        // y grows downward in this coordinate system, so north is dy -1 and south dy +1.
        return switch (this.index) {
            case 0 -> 0;
            case 1 -> 1;
            case 2 -> 0;
            case 3 -> -1;
            default -> throw new ArenaException("Rot not implemented: " + this, 0);
        };
    }

    /**
     * Returns the change of the y-axis when moving forward.
     *
     * @return the dy
     */
    public final int getDy() {
        return switch (this.index) {
            case 0 -> -1;
            case 1 -> 0;
            case 2 -> 1;
            case 3 -> 0;
            default -> throw new ArenaException("Rot not implemented: " + this, 0);
        };
    }

    /**
     * Returns the compass point matching the direction.
     *
     * @return the directions compass point
     */
    public final CompassPoint toCompassPoint() {
        return switch (this.index) {
            case 0 -> CompassPoint.N;
            case 1 -> CompassPoint.E;
            case 2 -> CompassPoint.S;
            case 3 -> CompassPoint.W;
            default -> throw new ArenaException("Rotation not implemented: " + this, 0);
        };
    }

    /**
     * Returns the translated name of the direction.
     *
     * @return the name of the direction
     */
    @Override
    public final String toString() {
        final AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.INSTANCE.translate(this.description, locale);
    }

    /**
     * Returns the opposite direction.
     *
     * @return the opposite direction
     */
    public final CardinalDirection turnCounterClockwise() {
        // Despite the javadoc this returns the next direction counter-clockwise, not the opposite
        // one. N gives W would be counter-clockwise; here N gives S, E gives W, so it is the
        // opposite direction after all.
        return switch (this.index) {
            case 0 -> CardinalDirection.S;
            case 1 -> CardinalDirection.W;
            case 2 -> CardinalDirection.N;
            case 3 -> CardinalDirection.E;
            default -> throw new ArenaException("Rotation not implemented: " + this, 0);
        };
    }
}
