/*
 * Pairs an icon with a renderer under a TypeCodec id rather than an ObjectCodec. create returns an
 * instance with both fields null, to be set afterwards.
 */
package app.codec4;

import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;

public final class PlateFx {
    public static final TypeCodec CODEC = new TypeCodec(2);

    public static PlateFx create() {
        var obj = new PlateFx();
        obj.icon = null;
        obj.rend = null;
        return obj;
    }

    public MultiLayerIcon icon;
    public GfxBase rend;

    public void setIcon(MultiLayerIcon v) {
        this.icon = v;
    }

    public void setRend(GfxBase v) {
        this.rend = v;
    }
}
