package app.codec;

import app.collect.SerialCodec;
import app.model5.Model;

/**
 * Renderer detail level generated from model type and on-screen count.
 */
public final class DetailLevel {

    public static final SerialCodec CACHE = new SerialCodec(16);

    /**
     * Models with a layout show a label unless gigFloat is set. Models without one show a label
     * only at size tier 8 or above.
     */
    public boolean showLabel;

    /**
     * Detail tier from 2 to 11, rising with the number of seen objects.
     */
    public int level;

    /**
     * Creates a detail level for a model type and the number of seen objects.
     */
    public static DetailLevel of(final Model mdlType, final int seen) {
        DetailLevel lod = new DetailLevel();
        if (mdlType.hasLayout) {
            if (mdlType.layout.gigFloat) {
                lod.showLabel = false;
            } else {
                lod.showLabel = true;
            }
        } else {
            lod.showLabel = (mdlType.position.sizeTier < 8) ? false : true;
        }
        // Upper bounds are inclusive: exactly 10 seen gives level 2 and 11 gives level 3. Zero or
        // negative counts also give 2.
        if (seen <= 10) {
            lod.level = 2;
        } else if (seen <= 25) {
            lod.level = 3;
        } else if (seen <= 50) {
            lod.level = 4;
        } else if (seen <= 75) {
            lod.level = 5;
        } else if (seen <= 100) {
            lod.level = 6;
        } else if (seen <= 150) {
            lod.level = 7;
        } else if (seen <= 250) {
            lod.level = 8;
        } else if (seen <= 500) {
            lod.level = 9;
        } else if (seen <= 1000) {
            lod.level = 10;
        } else {
            lod.level = 11;
        }
        return lod;
    }

}
