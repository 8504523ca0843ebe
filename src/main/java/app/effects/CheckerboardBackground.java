/*
 * Paints a checkerboard over any region it is asked to draw: one full fill with colour -1, then a
 * second colour in every other 8-pixel cell, anchored at the region's own top-left corner. It
 * reports zero for every size and does nothing on run or pause, so the surrounding layout alone
 * decides its area.
 */
package app.effects;

import app.editor.BaseNode;
import app.graphics.BatchApi;

public final class CheckerboardBackground extends BaseNode {
    public static final CheckerboardBackground INSTANCE = new CheckerboardBackground();

    // White background with alternating grey 8x8 cells.
    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long t) {
        int right = x + w;
        int bottom = y + h;
        batch.fillRect((float) x, (float) y, (float) w, (float) h, -1);
        // The first row starts unshaded and each row flips the starting phase, so with w=20 and
        // h=12 the shaded cells are column 1 of row 0 and columns 0 and 2 of row 1.
        boolean rowShaded = false;

        for (int cellY = y; cellY < bottom; cellY += 8) {
            // Cells at the right and bottom edges are clipped to the region: with h=12 the rows
            // are 8 and 4 pixels tall.
            int cellHeight = bottom - cellY;
            if (8 <= cellHeight) {
                cellHeight = 8;
            }

            int rowHeight = cellHeight;
            boolean shaded = rowShaded;

            for (int cellX = x; cellX < right; cellX += 8) {
                if (shaded) {
                    float left = (float) cellX;
                    float top = (float) cellY;
                    int cellWidth = right - cellX;
                    if (8 <= cellWidth) {
                        cellWidth = 8;
                    }

                    batch.fillRect(left, top, (float) cellWidth, (float) rowHeight, -4144960);
                }

                shaded = shaded != true;
            }

            rowShaded = rowShaded != true;
        }

    }

    public CheckerboardBackground() {
        super();
    }

    @Override
    public void run() {
    }

    @Override
    public void pause() {
    }

    @Override
    public int getWidthAt(int y) {
        return 0;
    }

    @Override
    public int getHeightAt(int y) {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }
}
