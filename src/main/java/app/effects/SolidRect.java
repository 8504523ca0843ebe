/*
 * Paints a rectangle over the region in color: the no-argument constructor makes kind 0, drawn
 * with drawRect and color left at its default 0; the int constructor makes kind 1, drawn with
 * fillRect.
 */
package app.effects;

import app.graphics.BatchApi;

public class SolidRect extends IndexedNode {
    public final int kind;
    public int color;

    public SolidRect() {
        super(0);
        this.kind = 0;
    }

    public SolidRect(int color) {
        super(0);
        this.kind = 1;
        this.color = color;
    }

    @Override
    public void drawRegionTimed(BatchApi api, int x, int y, int width, int height, long time) {
        switch (kind) {
            case 0:
                api.drawRect((float) x, (float) y, (float) width, (float) height, color);
                return;
            default:
                api.fillRect((float) x, (float) y, (float) width, (float) height, color);
        }
    }
}
