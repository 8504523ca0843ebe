/*
 * Pairs an icon with a renderer for stock display. create returns an instance with both fields
 * null, which callers then fill through the two setters.
 */
package app.codec4;

import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;
import goal.ObjectCodec;

public final class StockIconFx {
    public static final ObjectCodec CODEC = new ObjectCodec(27);
    public MultiLayerIcon icon;
    public GfxBase rend;

    public static StockIconFx create() {
        var obj = new StockIconFx();
        obj.icon = null;
        obj.rend = null;
        return obj;
    }

    public void setIcon(MultiLayerIcon v) {
        this.icon = v;
    }

    public void setRend(GfxBase v) {
        this.rend = v;
    }
}
