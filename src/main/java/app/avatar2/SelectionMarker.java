package app.avatar2;

import app.effects.IndexedNode;
import app.graphics.BatchApi;

/**
 * The mark drawn over a maker button's frame, in the buttons' text colour: kind 0 marks a part
 * slot with a small square in the middle, kind 1 marks the add button with a plus sign.
 */
public final class SelectionMarker extends IndexedNode {

    public final int kind;

    public SelectionMarker(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public void drawRegionTimed(BatchApi api, int x, int y, int width, int height, long time) {
        int size = Math.min(width, height) / 3;
        float cx = x + width / 2f;
        float cy = y + height / 2f;
        switch (kind) {
            case 0:
                api.fillRect(cx - size / 2f, cy - size / 2f, size, size, -3092272);
                return;
            default:
                api.drawLine(cx - size, cy, cx + size, cy, -3092272);
                api.drawLine(cx, cy - size, cx, cy + size, -3092272);
        }
    }
}
