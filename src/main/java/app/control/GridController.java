package app.control;

import app.grid.ThumbnailGrid;

/**
 * Drives a thumbnail grid: which page of thumbnails it shows, pageSize at a time, and who is told
 * when that changes.
 */
public final class GridController {
    public final ThumbnailGrid grid;
    /** How many thumbnails one page holds. */
    public final int pageSize;
    /** Told when the page shown changes. */
    public Object onChange;

    public GridController(ThumbnailGrid grid, int pageSize) {
        this.grid = grid;
        this.pageSize = pageSize;
    }
}
