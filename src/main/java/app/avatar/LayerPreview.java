package app.avatar;

import app.color.Filter;

/**
 * The layer that the avatar maker shows for tinting: the tints that the layer offers and the
 * palette colour they are applied to. A tint is picked by the colour it gives on that palette.
 */
public final class LayerPreview {
    public final Filter[] tints;
    public final int palette;

    public LayerPreview(Filter[] tints, int palette) {
        this.tints = tints;
        this.palette = palette;
    }

    /**
     * A layer is valid for tinting once it offers tints to choose from.
     */
    public final boolean isValid() {
        return this.tints != null && this.tints.length > 0;
    }
}
