/*
 * Pairs an icon with a renderer. create returns an instance with both fields null, which callers
 * then fill through the two setters.
 */
package app.codec4;

import game.sfx.GfxBase;
import game.sfx.MultiLayerIcon;
import goal.ObjectCodec;

public final class IconRendFx {
    public static final ObjectCodec CODEC = new ObjectCodec(29);
    public MultiLayerIcon icon;
    public GfxBase rend;

    public void setIcon(MultiLayerIcon v) {
        this.icon = v;
    }

    public void setRend(GfxBase v) {
        this.rend = v;
    }

    public static IconRendFx create() {
        var obj = new IconRendFx();
        obj.icon = null;
        obj.rend = null;
        return obj;
    }
}
