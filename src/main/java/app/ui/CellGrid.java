/*
 * Splits a scaled region into a row of equal-width boxes that callers pick by index through cells.
 * The mode picks how many slots there are: the head breed's part count (mode 1), eleven (mode 2),
 * one per button colour (mode 3), or four (any other mode). The second constructor takes a
 * ready-made array instead.
 */
package app.ui;

import app.atlas.ManagedRegion;
import app.avatar.Breed;
import app.effects.Box;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.ui3.ButtonColor;

public final class CellGrid {
    public static CellGrid shared;
    public final Canvas[] cells;

    /**
     * Every branch casts config to ManagedRegion, so any other config type throws
     * ClassCastException. Cell width uses integer division, so leftover pixels on the right stay
     * uncovered. For example, a region 103 wide in the default mode gives four cells 25 wide at x
     * 0, 25, 50 and 75, and leaves 3 pixels. A slot count of zero in mode 1 or 3 makes the
     * division throw ArithmeticException.
     */
    public CellGrid(ScaleConfig config, int mode) {
        switch (mode) {
            case 1: {
                int totalParts = Breed.HEAD_BREED.partCount();
                int width = ((ManagedRegion) config).regionWidth / totalParts;
                ManagedRegion target = (ManagedRegion) config;
                cells = new Canvas[totalParts];
                int i = 0;
                while (i < totalParts) {
                    cells[i] = new Box((i * width), 0, width, target.regionHeight, config);
                    i++;
                }
                break;
            }
            case 2: {
                Canvas[] items = cells = new Canvas[11];
                int width = ((ManagedRegion) config).regionWidth / items.length;
                ManagedRegion target = (ManagedRegion) config;
                int i = 0;
                while (i < cells.length) {
                    cells[i] = new Box((i * width), 0, width, target.regionHeight, config);
                    i++;
                }
                break;
            }
            case 3: {
                int width = ((ManagedRegion) config).regionWidth / ButtonColor.VALUES.length;
                ManagedRegion target = (ManagedRegion) config;
                cells = new Canvas[ButtonColor.VALUES.length];
                for (int i = 0; i < ButtonColor.VALUES.length; i++) {
                    cells[i] = new Box((i * width), 0, width, target.regionHeight, config);
                }
                break;
            }
            // Reads the size through getWidth and getHeight rather than the region fields, and
            // passes the cast region to each Box. This branch gives exactly the four cells that
            // CounterPanel.refreshState can index.
            default: {
                Canvas[] items = cells = new Canvas[4];
                ManagedRegion region = (ManagedRegion) config;
                int width = region.getWidth() / items.length;
                int height = region.getHeight();
                int i = 0;
                while (i < cells.length) {
                    cells[i] = new Box((i * width), 0, width, height, region);
                    i++;
                }
                break;
            }
        }
    }

    /**
     * Stores the caller's array itself, so later writes to that array show through cells.
     */
    public CellGrid(Canvas[] cellArray) {
        cells = cellArray;
    }
}
