package app.avatar2;

import app.avatar.Border;
import app.avatar.LayerPreview;
import app.avatar.MergedTileLayer;
import app.avatar.TileLayer;
import app.color.Filter;
import app.film.PictBase;
import app.ui8.BoolListenerAdapter;

/**
 * Listener of a layer picture's item button: the picture takes the part's place in the avatar
 * with the layer's first tint, and the colour picker offers the layer's tints (on its base colour,
 * colorFrom); a layer without tints hides the picker.
 */
public final class LayerListener extends BoolListenerAdapter {
    public final MakerEditorPanel panel;
    public final Border layer;
    public final int partIndex;
    public final PictBase picture;

    public LayerListener(MakerEditorPanel panel, Border layer, int partIndex, PictBase picture) {
        this.panel = panel;
        this.layer = layer;
        this.partIndex = partIndex;
        this.picture = picture;
    }

    @Override
    public final void onNotChecked() {
        MergedTileLayer avatar = this.panel.selectedAvatar;
        if (avatar == null) {
            return;
        }
        boolean tinted = this.layer.hasFilters();
        Filter filter = tinted ? this.layer.filters[0] : Filter.NONE;
        avatar.layers.set(this.partIndex, new TileLayer(this.picture, filter));
        avatar.dirty = true;
        this.panel.selectedLayer = this.layer;
        this.panel.selectedFilter = filter;
        this.panel.previewHolder = tinted ? new LayerPreview(this.layer.filters, this.layer.colorFrom) : null;
        this.panel.toolbar.setVisible(tinted);
    }
}
