/*
 * Records a layer's new name, visibility, index and lock state, keyed by the layer's index. apply
 * finds the layer by that index, sets its label, and passes the index, visibility and lock flag
 * together to setZoom.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;

public final class ModifyLayerAction extends Action {
    public final int layerId;
    public final String name;
    public final boolean visible;
    /**
     * Target value passed to setZoom along with the visibility and lock flags.
     */
    public final int index;
    public final boolean locked;

    @Override
    public void apply(EditorSession u, TimelineEditor c) {

        LayerManager lr = u.view.layerMetadata;
        Layer i = lr.getLayer(this.layerId);
        i.label = name;
        lr.setZoom(i, this.index, this.visible, this.locked);

    }

    public ModifyLayerAction(Layer i, String name, boolean visible, int index, boolean locked) {
        super("ModifyLayer[i18n]: Modify Layer");
        this.layerId = i.getIndex();
        this.name = name;
        this.index = index;
        this.visible = visible;
        this.locked = locked;
    }


 }
