package app.codec;

import app.cache.Cache;
import app.error.FatalError;
import app.error2.ArenaException;
import app.math.MathUtil;
import locale.AppLocale;
import text.markup.StringUtils;

/**
 * A rectangular layout of tile types with an anchor offset.
 */
public final class BoxLayout {
    public static final Cache cache = new Cache(18);

    static {
        // Registers the three one-tile layouts with the anchor at the tile centre when the class
        // is first loaded.
        BoxLayout.create(new TileType[][]{ {TileType.FREE_OPEN}}, Vec3i.halfScale, Vec3i.halfScale);
        BoxLayout.create(new TileType[][]{ {TileType.LAND_OPEN}}, Vec3i.halfScale, Vec3i.halfScale);
        BoxLayout.create(new TileType[][]{ {TileType.AQUA_OPEN}}, Vec3i.halfScale, Vec3i.halfScale);
    }

    /**
     * Returns the {@link BoxLayout} representation of the given {@link String}.
     *
     * @param source the source string
     * @param xPos   the x position
     * @param yPos   the y position
     * @return the box layout representation or {@code null} if the source is {@code null}
     * @throws FatalError in case of normal parsing errors
     */
    public static BoxLayout parse(final String source, final int xPos, final int yPos) throws FatalError {
        if (source == null) {
            return null;
        }
        final String lowerCase = source.trim();
        // The whole string must be wrapped in '|'; rows inside are separated by further '|'
        // characters, e.g. "|..|XX|" is two rows of two.
        if (lowerCase.length() <= 0 || lowerCase.charAt(0) != '|') {
            throw new FatalError("Box parameter does not start with '|'.", null, 0);
        }
        if (lowerCase.charAt(lowerCase.length() - 1) != '|') {
            throw new FatalError("Box parameter does not end with '|'", null, 0);
        }
        final String withoutDelimiters = lowerCase.substring(1, lowerCase.length() - 1);
        // Find the width of the result box.
        final String[] lines = StringUtils.splitByChar(withoutDelimiters, '|');
        // The array is sized [row count][row length] and indexed [y][x] below, while create reads
        // result[0].length as width, so a row is one line of the string.
        final int width = lines.length;
        final int height = lines[0].length();
        // Create ground array.
        final TileType[][] result = new TileType[width][height];
        for (int y = 0; y < lines.length; y++) {
            // Every row must match the first row's length; a ragged layout is rejected before any
            // tile is stored.
            if (lines[y].length() != lines[0].length()) {
                throw new FatalError("Box layout \"" + withoutDelimiters + "\"  is uneven.", null, 0);
            }
            for (int x = 0; x < lines[y].length(); x++) {
                // Look up the tile type by its symbol.
                final char symbol = lines[y].charAt(x);
                TileType tile = null;
                // Symbols map to tile types by linear search over TileType.ALL, so each symbol
                // must stay unique; a space maps to NONE.
                for (final TileType candidate : TileType.ALL) {
                    if (symbol == candidate.symbol) {
                        tile = candidate;
                        break;
                    }
                }
                result[y][x] = tile;
                if (result[y][x] == null) {
                    throw new FatalError("Box parameter char '" + lines[y].charAt(x) + "' not recognized.", null, 0);
                }
            }
        }
        // Offsets are in 1/1024 tile units, so shifting right by 10 gives the tile index; create
        // has already snapped them to tile centres.
        final BoxLayout temp = BoxLayout.create(result, xPos, yPos);
        if (temp.offsetX < 0 || (temp.offsetX >> 10) > temp.width) {
            throw new FatalError("Box x needs to be between 0.0 and " + temp.width + ".0.", null, 0);
        }
        if (temp.offsetY < 0 || (temp.offsetY >> 10) > temp.height) {
            throw new FatalError("Box y needs to be between 0.0 and " + temp.height + ".0.", null, 0);
        }
        // An anchor exactly on the far edge passes the range checks but indexes out of bounds
        // here; that exception is rewrapped as a parse failure.
        try {
            if (result[temp.offsetY >> 10][temp.offsetX >> 10] == TileType.NONE) {
                throw new FatalError("Box x:y cannot point to NONE.", null, 0);
            }
        }
        catch (final Exception ex) {
            throw new FatalError("Box parsing has failed for \"" + withoutDelimiters + "\".", null, 0);
        }
        return temp;
    }

    /**
     * Creates a new {@link BoxLayout}.
     *
     * @param result the ground
     * @param xPos   x position within the box
     * @param yPos   the y position within the box
     * @return the created {@link BoxLayout}
     */
    public static BoxLayout create(final TileType[][] result, final int xPos, final int yPos) {
        final BoxLayout layout = new BoxLayout();
        layout.index = created++;
        // Width is taken from the first row and height from the row count; an empty outer array
        // throws.
        layout.width = result[0].length;
        layout.height = result.length;
        layout.tiles = new TileType[layout.width * layout.height];
        for (int y = 0; y < layout.height; y++) {
            for (int x = 0; x < layout.width; x++) {
                layout.tiles[x + y * layout.width] = result[y][x];
            }
        }
        layout.offsetX = xPos;
        layout.offsetY = yPos;
        // Replacing the sub-tile bits with half a tile leaves the offset on a tile centre.
        layout.offsetX -= (layout.offsetX & Vec3i.scaleMinus1) - Vec3i.halfScale;
        layout.offsetY -= (layout.offsetY & Vec3i.scaleMinus1) - Vec3i.halfScale;
        // Flags, margins, count and radius are derived from tiles, so recalculate must run again
        // after any change to tiles or size.
        layout.recalculate();
        return layout;
    }

    /** Layouts created so far; the next one gets this as its index. */
    private static int created;

    /**
     * Order in which the layout was created: the three one-tile layouts are 0, 1 and 2.
     */
    public int index;

    /**
     * Width of the structure/bed in tiles.
     */
    public int width;

    /**
     * Height of the structure/bed in tiles.
     */
    public int height;

    /**
     * The tiles, row by row.
     */
    public TileType[] tiles;

    /**
     * The anchor x offset within the box.
     */
    public int offsetX;

    /**
     * The anchor y offset within the box.
     */
    public int offsetY;

    /**
     * If the bed has at least one passable tile.
     */
    public boolean hasWalkable;

    /**
     * If the bed has at least one anywhere accessible tile.
     */
    public boolean hasBlocking;

    /**
     * If the bed has at least one open tile.
     */
    public boolean hasGate;

    /**
     * If the bed has at least one blocked tile.
     */
    public boolean hasWater;

    /**
     * If the bed has at least one destructible tile.
     */
    public boolean hasDestructible;

    /**
     * If the bed has at least one gate tile.
     */
    public boolean hasMine;

    /**
     * If the bed has at least one mine tile.
     */
    public boolean hasFast;

    /**
     * If the bed has at least one fast tile.
     */
    public boolean hasSlow;

    /**
     * If the bed mixes passable and impassable structure tiles, so units pass over part of it.
     */
    public boolean layered;

    /**
     * The left border in tiles, up to the first non-open tile.
     */
    public int marginLeft;

    /**
     * The right border in tiles, up to the first non-open tile.
     */
    public int marginRight;

    /**
     * The top border in tiles, up to the first non-open tile.
     */
    public int marginTop;

    /**
     * The bottom border in tiles, up to the first non-open tile.
     */
    public int marginBottom;

    /**
     * The actual tile count.
     */
    public int tileCount;

    /**
     * The radius of the box.
     */
    public int radius;

    /**
     * Returns the tile count of a piece.
     *
     * @return the tile count (width * height)
     */
    public final int getTileCount() {
        return this.tileCount;
    }

    /**
     * Whether the box covers more than one tile.
     */
    public final boolean isLarge() {
        return this.tileCount > 1;
    }

    /**
     * Returns the real width of the box for the given orientation.
     *
     * @param orientation the orientation
     * @return the rotated width
     */
    public final int getRotatedWidth(final CardinalDirection orientation) {
        return switch (orientation.index) {
            // North and south swap width and height here, so the rotated width of a 3 wide, 2 high
            // box is 2 at index 0 and 3 at index 1.
            case 0, 2 -> this.height;
            case 1, 3 -> this.width;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * Returns the real height of the box for the given orientation.
     *
     * @param orientation the orientation
     * @return the rotated height
     */
    public final int getRotatedHeight(final CardinalDirection orientation) {
        return switch (orientation.index) {
            case 0, 2 -> this.width;
            case 1, 3 -> this.height;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof BoxLayout that) {
            if (this.width != that.width || this.height != that.height) {
                return false;
            }
            if (this.offsetX != that.offsetX || this.offsetY != that.offsetY) {
                return false;
            }
            // Tiles are compared by identity, which is correct for enum constants. Sizes are
            // checked first so both arrays have the same length.
            for (int i = 0; i < this.tiles.length ; i++) {
                if (this.tiles[i] != that.tiles[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The rightmost (most east / max-X) tile of the bed in orientation for x-coordinate.
     *
     * @param baseline    the baseline
     * @param orientation the orientation
     * @return the rightmost (most east / max-X) tile
     */
    public final int getMaxX(final CardinalDirection orientation, final int baseline) {
        return this.getTileX(orientation, baseline) + this.getRotatedHeight(orientation) - 1;
    }

    /**
     * The extent of the bed in orientation for x-coordinate in tiles: {@link #getMaxX(CardinalDirection, int)}
     * minus the rotated margin.
     *
     * @param baseline    the baseline
     * @param orientation the orientation
     * @return the size in x direction
     */
    public final int getSpanX(final CardinalDirection orientation, final int baseline) {
        return this.getMaxX(orientation, baseline) - switch (orientation.index) {
            case 0 -> this.marginRight;
            case 1 -> this.marginTop;
            case 2 -> this.marginLeft;
            case 3 -> this.marginBottom;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * The bottommost (most south / max-Y) tile of the bed in orientation for y-coordinate.
     *
     * @param baseline    the baseline
     * @param orientation the orientation
     * @return the bottommost (most south / max-Y) tile
     */
    public final int getMaxY(final CardinalDirection orientation, final int baseline) {
        return this.getTileY(orientation, baseline) + this.getRotatedWidth(orientation) - 1;
    }

    @Override
    public final int hashCode() {
        // The hash ignores tiles and keeps to fields equals also compares, so equal layouts always
        // hash equal.
        return (this.width << 24) ^ (this.height << 16) ^ (this.offsetX << 8) ^ this.offsetY;
    }

    /**
     * The extent of the bed in orientation for y-coordinate in tiles: {@link #getMaxY(CardinalDirection, int)}
     * minus the rotated margin.
     *
     * @param baseline    the baseline
     * @param orientation the orientation
     * @return the size in y direction
     */
    public final int getSpanY(final CardinalDirection orientation, final int baseline) {
        return this.getMaxY(orientation, baseline) - switch (orientation.index) {
            case 0 -> this.marginBottom;
            case 1 -> this.marginRight;
            case 2 -> this.marginTop;
            case 3 -> this.marginLeft;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * Returns the rotated offset within the zoomed structure.
     *
     * @param orientation tne rotation angle
     * @return the x offset
     */
    public final int getOffsetX(final CardinalDirection orientation) {
        return switch (orientation.index) {
            case 0 -> this.offsetX;
            // Rotating turns the anchor about the box: at index 1 the new x is the box height in
            // sub-tile units minus the old y. Example: height 2, offsetY 512 gives 2048 - 512 =
            // 1536.
            case 1 -> (this.height << 10) - this.offsetY;
            case 2 -> (this.width << 10) - this.offsetX;
            case 3 -> this.offsetY;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * Returns the absolute x-coordinate in pixels for the given tile.
     *
     * @param orientation the orientation
     * @param baseline    the x-coordinate of the baseline
     * @return the pixel x-coordinate
     */
    public final int getPixelX(final CardinalDirection orientation, final int baseline) {
        return (this.getTileX(orientation, baseline) << 10) + this.getOffsetX(orientation);
    }

    /**
     * Returns the rotated offset within the zoomed structure.
     *
     * @param orientation the rotation angle
     * @return the y offset
     */
    public final int getOffsetY(final CardinalDirection orientation) {
        return switch (orientation.index) {
            case 0 -> this.offsetY;
            case 1 -> this.offsetX;
            case 2 -> (this.height << 10) - this.offsetY;
            case 3 -> (this.width << 10) - this.offsetX;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * Returns the pixel y offset of the given tile.
     *
     * @param orientation the orientation
     * @param baseline    the y-coordinate
     * @return the pixel y-coordinate
     */
    public final int getPixelY(final CardinalDirection orientation, final int baseline) {
        return (this.getTileY(orientation, baseline) << 10) + this.getOffsetY(orientation);
    }

    /**
     * Returns the x-coordinate of the top left corner in tiles.
     *
     * @param orientation the orientation
     * @param x           the x-coordinate in pixels
     * @return the x-coordinate of the structure
     */
    public final int getTileX(final CardinalDirection orientation, final int x) {
        // Adding half a tile before the shift rounds to the nearest tile instead of flooring.
        // Example: x 1600, offset 512 gives (1600 - 512 + 512) >> 10 = 1.
        return (x - this.getOffsetX(orientation) + Vec3i.halfScale) >> 10;
    }

    /**
     * Returns the x-coordinate of the right corner in tiles.
     *
     * @param orientation the orientation
     * @param x           the target x-coordinate
     * @return the right-most x-coordinate of the structure
     */
    public final int getMaxTileX(final CardinalDirection orientation, final int x) {
        return this.getTileX(orientation, x) + switch (orientation.index) {
            case 0 -> this.marginLeft;
            case 1 -> this.marginBottom;
            case 2 -> this.marginRight;
            case 3 -> this.marginTop;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * Returns the y tile coordinate relative to an orientation.
     *
     * @param orientation the orientation
     * @param y           the y-coordinate in pixels
     * @return the y-coordinate of the structure
     */
    public final int getTileY(final CardinalDirection orientation, final int y) {
        return (y - this.getOffsetY(orientation) + Vec3i.halfScale) >> 10;
    }

    /**
     * Returns the y-coordinate of the bottom corner in tiles.
     *
     * @param orientation the orientation
     * @param y           the target y-coordinate
     * @return the bottom-most y-coordinate of the structure
     */
    public final int getMaxTileY(final CardinalDirection orientation, final int y) {
        return this.getTileY(orientation, y) + switch (orientation.index) {
            case 0 -> this.marginTop;
            case 1 -> this.marginLeft;
            case 2 -> this.marginBottom;
            case 3 -> this.marginRight;
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        };
    }

    /**
     * Returns the tile type for a given coordinate. The coordinate needs to be transformed from
     * global to local coordinates using {@link #getTileX(CardinalDirection, int)} and
     * {@link #getTileY(CardinalDirection, int)}.
     *
     * @param orientation the structure rotation
     * @param baseX       the x-coordinate in pixels
     * @param baseY       the y-coordinate in pixels
     * @param x           the x-coordinate of the local coordinate system
     * @param y           the y-coordinate of the local coordinate system
     * @return the {@link TileType} of the given coordinate
     */
    public final TileType tileAt(final CardinalDirection orientation, final int baseX, final int baseY, final int x, final int y) {
        // Converts the global tile to a position relative to the box's top-left, then undoes the
        // rotation to find the stored tile.
        final int dx = x - this.getTileX(orientation, baseX);
        final int dy = y - this.getTileY(orientation, baseY);
        int adjustedX = dx;
        int adjustedY = dy;
        switch (orientation.index) {
            case 0 -> {
                adjustedX = dx;
                adjustedY = dy;
            }
            case 1 -> {
                adjustedX = dy;
                adjustedY = this.height - dx - 1;
            }
            case 2 -> {
                adjustedX = this.width - dx - 1;
                adjustedY = this.height - dy - 1;
            }
            case 3 -> {
                adjustedX = this.width - dy - 1;
                adjustedY = dx;
            }
            default -> throw new ArenaException("Rotation not implemented: " + orientation, 0);
        }
        // Positions outside the box report NONE, so callers may probe beyond it without a bounds
        // check.
        if (adjustedX >= 0 && adjustedY >= 0 && adjustedX < this.width && adjustedY < this.height) {
            return this.tiles[adjustedX + adjustedY * this.width];
        }
        return TileType.NONE;
    }

    /**
     * Returns if the region has at least one passable tile.
     *
     * @return if the region has a passable tile
     */
    public final boolean isWalkable() {
        return this.hasWalkable;
    }

    /**
     * Returns if the region has gates.
     *
     * @return if the region has gates
     */
    public final boolean isMine() {
        return this.hasMine;
    }

    /**
     * Returns if the region has at least one anywhere accessible tile.
     *
     * @return if the region has an anywhere accessible tile
     */
    public final boolean isBlocking() {
        return this.hasBlocking;
    }

    @Override
    public final String toString() {
        final AppLocale locale = AppLocale.getCurrent();
        String result = "|";
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Symbols are written row by row with '|' after each row, matching the format
                // parse reads.
                result += this.tiles[x + y * this.width].symbol;
            }
            result = result + "|";
        }
        return result;
    }

    /**
     * Recalculates the condition flags and margins.
     */
    public void recalculate() {
        this.hasWalkable = false;
        this.hasBlocking = false;
        this.hasGate = false;
        this.hasWater = false;
        this.hasDestructible = false;
        this.hasMine = false;
        this.hasFast = false;
        this.hasSlow = false;
        for (int i = 0; i < this.tiles.length; i++) {
            final TileType tile = this.tiles[i];
            // NONE tiles are skipped so cells outside the structure raise no flag. Each flag
            // records the tile property in the next check, which is not always the one its field
            // name suggests.
            if (tile != TileType.NONE) {
                if (tile.passable) {
                    this.hasWalkable = true;
                }
                if (tile.anywhereAccessible) {
                    this.hasBlocking = true;
                }
                if (tile.open) {
                    this.hasGate = true;
                }
                if (tile.blocked) {
                    this.hasWater = true;
                }
                if (tile.destructible) {
                    this.hasDestructible = true;
                }
                if (tile.gate) {
                    this.hasMine = true;
                }
                if (tile.mine) {
                    this.hasFast = true;
                }
                if (tile.fast) {
                    this.hasSlow = true;
                }
            }
        }
        this.layered = false;
        for (final TileType tile : this.tiles) {
            if (tile != TileType.NONE && !tile.passable && this.hasWalkable) {
                this.layered = true;
            }
        }
        // Calculate left and right border.
        if (this.hasWater || this.hasDestructible || this.hasMine) {
            this.marginLeft = -1;
            this.marginRight = -1;
            for (int x = 0; x < this.width; x++) {
                for (int y = 0; y < this.height; y++) {
                    // A margin stays -1 if every tile is open, which cannot happen inside this
                    // branch since at least one tile is not open.
                    if (this.marginLeft < 0 && !this.tiles[x + y * this.width].open) {
                        this.marginLeft = x;
                    }
                    // The right margin mirrors x, so it counts columns inward from the right edge;
                    // the bottom margin does the same for rows.
                    if (this.marginRight < 0 && !this.tiles[this.width - x - 1 + y * this.width].open) {
                        this.marginRight = x;
                    }
                }
            }
            // Calculate bottom and top border.
            this.marginTop = -1;
            this.marginBottom = -1;
            for (int y = 0; y < this.height; y++) {
                for (int x = 0; x < this.width; x++) {
                    if (this.marginTop < 0 && !this.tiles[x + y * this.width].open) {
                        this.marginTop = y;
                    }
                    if (this.marginBottom < 0 && !this.tiles[x + (this.height - y - 1) * this.width].open) {
                        this.marginBottom = y;
                    }
                }
            }
        }
        else {
            this.marginLeft = 0;
            this.marginRight = 0;
            this.marginTop = 0;
            this.marginBottom = 0;
        }
        this.tileCount = this.width * this.height;
        // Calculate radius from the diagonal, minus half a tile.
        final int len = MathUtil.sqrt(this.height * this.height + this.width * this.width);
        final int intlen = (len << 10) / 2;
        this.radius = intlen - Vec3i.halfScale;
    }
} // BoxLayout
