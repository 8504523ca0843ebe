package app.codec;

import app.arena.SpawnEntry;
import app.model5.Model;
import locale.AppLocale;

/**
 * The basic tiles of the structure box.
 */
public enum TileType {
    /**
     * Not part of the structure.
     */
    NONE(' ', true, true, false, false, false, false, false, false, "boxTypeNANotPartOfStructure[i18n]: n/a (not part of structure)"),
    /**
     * Anywhere, open.
     */
    FREE_OPEN('.', true, true, false, false, false, false, false, false, "boxTypeAnywhereOpen[i18n]: anywhere, open"),
    /**
     * Anywhere, open with mine.
     */
    FREE_OPEN_MINE(',', true, true, false, false, false, true, false, false, "boxTypeAnywhereOpenWithMine[i18n]: anywhere, open with mine"),
    /**
     * Anywhere, blocked.
     */
    FREE_BLOC('B', true, true, true, false, false, false, false, false, "boxTypeAnywhereBlocked[i18n]: anywhere, blocked"),
    /**
     * Anywhere, blocked with mine.
     */
    FREE_BLOC_MINE('m', true, true, true, false, false, true, false, false, null),
    /**
     * Anywhere, destructible.
     */
    FREE_WALL('W', true, true, false, true, false, false, false, false, "boxTypeAnywhereDestructible[i18n]: anywhere, destructible"),
    /**
     * Anywhere, destructible with mine.
     */
    FREE_WALL_MINE('M', true, true, false, true, false, true, false, false, "boxTypeAnywhereDestructibleMine[i18n]: anywhere, destructible mine"),
    /**
     * Anywhere, destructible gate.
     */
    FREE_GATE('G', true, true, false, false, true, false, false, false, "boxTypeAnywhereDestructibleGate[i18n]: anywhere, destructible gate"),
    /**
     * Anywhere, destructible gate for the structure.
     */
    FREE_GATE_WARD('D', true, true, false, false, true, false, false, false, "boxTypeAnywhereDestructibleGateStructure[i18n]: anywhere, destructible gate for structure"),

    /**
     * Water, open.
     */
    AQUA_OPEN('_', true, false, false, false, false, false, false, false, "boxTypeWaterOpen[i18n]: water, open"),
    /**
     * Water, open with mine.
     */
    AQUA_OPEN_MINE(';', true, false, false, false, false, true, false, false, "boxTypeWaterOpenWithMine[i18n]: water, open with mine"),
    /**
     * Water, blocked.
     */
    AQUA_BLOC('x', true, false, true, false, false, false, false, false, "boxTypeWaterBlocked[i18n]: water, blocked"),
    /**
     * Water, blocked with mine.
     */
    AQUA_BLOC_MINE('j', true, false, true, false, false, true, false, false, null),
    /**
     * Water, destructible.
     */
    AQUA_WALL('o', true, false, false, true, false, false, false, false, "boxTypeWaterDestructible[i18n]: water, destructible"),
    /**
     * Water, destructible with mine.
     */
    AQUA_WALL_MINE('i', true, false, false, true, false, true, false, false, "boxTypeWaterDestructibleMine[i18n]: water, destructible mine"),
    /**
     * Water, destructible gate.
     */
    AQUA_GATE('q', true, false, false, false, true, false, false, false, "boxTypeWaterDestructibleGate[i18n]: water, destructible gate"),
    /**
     * Water, destructible gate for the structure.
     */
    AQUA_GATE_WARD('p', true, false, false, false, true, false, false, false, "boxTypeWaterDestructibleGateStructure[i18n]: water, destructible gate for structure"),

    /**
     * Land, open.
     */
    LAND_OPEN('-', false, true, false, false, false, false, false, false, "boxTypeLandOpen[i18n]: land, open"),
    /**
     * Land, open with mine.
     */
    LAND_OPEN_MINE(':', false, true, false, false, false, true, false, false, "boxTypeLandOpenWithMine[i18n]: land, open with mine"),
    /**
     * Land, open, fast.
     */
    LAND_OPEN_FAST('f', false, true, false, false, false, false, true, false, "boxTypeLandOpenFast[i18n]: land, open, fast"),
    /**
     * Land, open, faster.
     */
    LAND_OPEN_FAST_VERY('F', false, true, false, false, false, false, true, false, "boxTypeLandOpenFaster[i18n]: land, open, faster"),
    /**
     * Land, open, slow.
     */
    LAND_OPEN_SLOW('s', false, true, false, false, false, false, false, true, "boxTypeLandOpenSlow[i18n]: land, open, slow"),
    /**
     * Land, open, slower.
     */
    LAND_OPEN_SLOW_VERY('S', false, true, false, false, false, false, false, true, "boxTypeLandOpenSlower[i18n]: land, open, slower"),
    /**
     * Land, blocked.
     */
    LAND_BLOC('X', false, true, true, false, false, false, false, false, "boxTypeLandBlocked[i18n]: land, blocked"),
    /**
     * Land, blocked with mine.
     */
    LAND_BLOC_MINE('J', false, true, true, false, false, true, false, false, null),
    /**
     * Land, destructible.
     */
    LAND_WALL('O', false, true, false, true, false, false, false, false, "boxTypeLandDestructible[i18n]: land, destructible"),
    /**
     * Land, destructible with mine.
     */
    LAND_WALL_MINE('I', false, true, false, true, false, true, false, false, "boxTypeLandDestructibleMine[i18n]: land, destructible mine"),
    /**
     * Land, destructible gate.
     */
    LAND_GATE('Q', false, true, false, false, true, false, false, false, "boxTypeLandDestructibleGate[i18n]: land, destructible gate"),
    /**
     * Land, destructible gate for the structure.
     */
    LAND_GATE_WARD('P', false, true, false, false, true, false, false, false, "boxTypeLandDestructibleGateStructure[i18n]: land, destructible gate for structure"),
    /**
     * Order matters: index comes from ordinal, and BoxLayout.parse finds the first tile with a
     * matching symbol, so each symbol must appear once.
     */
    ;

    /**
     * All available turf types.
     */
    public static final TileType[] ALL = TileType.values();
    /**
     * The ordinal index of the tile type.
     */
    public final int index;
    /**
     * The symbol displayed in the text mode.
     */
    public final char symbol;
    /**
     * The descriptive label.
     */
    public final String description;

    /**
     * If the turf is passable.
     */
    public final boolean passable;

    /**
     * If the turf is accessible anywhere.
     */
    public final boolean anywhereAccessible;

    /**
     * If moving through that/placing something there is allowed without destruction.
     */
    public final boolean open;

    /**
     * If the turf is open or a gate.
     */
    public final boolean restricted;

    /**
     * If the turf is blocked.
     */
    public final boolean blocked;

    /**
     * If the turf is destructible.
     */
    public final boolean destructible;

    /**
     * If the turf is a destructible gate.
     */
    public final boolean gate;

    /**
     * If the turf is mined.
     */
    public final boolean mine;

    /**
     * If the turf is fast passable.
     */
    public final boolean fast;

    /**
     * Every tile but NONE is part of the structure.
     */
    public final boolean partOfStructure;

    /**
     * Sets up the {@link TileType}.
     *
     * @param symbol             the display character
     * @param passable           if the turf is passable
     * @param anywhereAccessible if the turf is accessible anywhere
     * @param blocked            if the turf is blocked
     * @param destructible       if the turf is destructible
     * @param gate               if the turf is a gate
     * @param mine               if the turf is mined
     * @param fast               if the turf is fast
     * @param slow               if the turf is slow
     * @param description        the descriptive label
     */
    private TileType(final char symbol, final boolean passable, final boolean anywhereAccessible, final boolean blocked,
                     final boolean destructible, final boolean gate, final boolean mine, final boolean fast, final boolean slow,
                     final String description) {
        // The slow argument is not stored; LAND_OPEN_SLOW and LAND_OPEN_FAST differ only in symbol
        // and description.
        this.index = this.ordinal();
        this.symbol = symbol;
        this.description = description;
        this.passable = passable;
        this.anywhereAccessible = anywhereAccessible;
        // Open means not blocked, not destructible and not a gate, so it is derived rather than
        // passed. Restricted is open or gate.
        this.open = !blocked && !destructible && !gate;
        this.restricted = this.open || gate;
        this.blocked = blocked;
        this.destructible = destructible;
        this.gate = gate;
        this.mine = mine;
        this.fast = fast;
        this.partOfStructure = symbol != ' ';
    }

    /**
     * Evaluates if the base entry can host the given model.
     *
     * @param base  the local base entry
     * @param model the virtual model
     * @return the error or null if it can host the model
     */
    public final PlacementError evaluate(final SpawnEntry base, final Model model) {
        // Either mismatch rejects the placement: a tile without the passable flag on open ground,
        // or without the anywhere flag on restricted ground.
        if (!this.passable && base.turf.restrictedA
            || !this.anywhereAccessible && base.turf.restrictedB) {
            return PlacementError.TURF;
        }
        // A mined tile needs an existing right object that the model's job accepts; a missing
        // object fails the check.
        if (this.mine) {
            if (base.rightObject == null || !model.job.containsDigModel(base.rightObject.model)) {
                return PlacementError.MINE;
            }
        }
        return null;
    }

    /**
     * Returns the symbol as a string.
     *
     * @return the symbol
     */
    @Override
    public final String toString() {
        final AppLocale locale = AppLocale.getCurrent();
        // Unlike the other enums this returns the raw symbol, so it stays the same in every
        // locale.
        return String.valueOf(symbol);
    }
}
