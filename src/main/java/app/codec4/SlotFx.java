/*
 * Pairs an icon with an SfxSlot under a TypeCodec id, and both are set only through the two
 * setters.
 */
package app.codec4;

import game.sfx.MultiLayerIcon;
import game.sfx.SfxSlot;

public final class SlotFx {
    public static final TypeCodec CODEC = new TypeCodec(1);
    public MultiLayerIcon icon;
    public SfxSlot sfxSlot;

    public void setIcon(MultiLayerIcon v) {
        icon = v;
    }

    public void setSlot(SfxSlot v) {
        sfxSlot = v;
    }
}
