package app.avatar2;

import app.avatar.MergedTileLayer;
import app.avatar.TileLayer;
import app.ui8.BoolListenerAdapter;

/**
 * Listener of the blank item of an optional part: the part is left empty in the avatar, and the
 * colour picker goes, as a blank has no tints.
 */
public final class BlankLayerListener extends BoolListenerAdapter {
    public final MakerEditorPanel panel;
    public final int partIndex;
    public final TileLayer blank;

    public BlankLayerListener(MakerEditorPanel panel, int partIndex, TileLayer blank) {
        this.panel = panel;
        this.partIndex = partIndex;
        this.blank = blank;
    }

    @Override
    public final void onNotChecked() {
        MergedTileLayer avatar = this.panel.selectedAvatar;
        if (avatar == null) {
            return;
        }
        avatar.layers.set(this.partIndex, this.blank);
        avatar.dirty = true;
        this.panel.selectedLayer = null;
        this.panel.selectedFilter = null;
        this.panel.previewHolder = null;
        this.panel.toolbar.setVisible(false);
    }
}
