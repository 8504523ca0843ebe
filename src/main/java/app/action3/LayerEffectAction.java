/*
 * Records a new label and an image effect for one layer, with an amount and flip and invert flags,
 * keyed by the layer's index. apply looks the layer up through the session's LayerManager, sets
 * the label and then hands the image and flags to applyImage.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.pixel.Bitmap;

public final class LayerEffectAction extends Action {
    /**
     * Layer index taken when the action is built and used to find the layer again in apply.
     */
    public final int layerId;
    public final String name;
    public final Bitmap effect;
    public final int amount;
    public final boolean flipped;
    public final boolean inverted;

    @Override
    public void apply(EditorSession u, TimelineEditor c) {

        LayerManager lr = u.view.layerMetadata;
        Layer i = lr.getLayer(this.layerId);
        i.label = name;
        lr.applyImage(i, this.effect, this.amount, this.flipped, this.inverted);
    }

    public LayerEffectAction(Layer i, String name, Bitmap effect, int amount, boolean flipped, boolean inverted) {
        super("ModifyLayer[i18n]: Modify Layer");
        this.layerId = i.getIndex();
        this.name = name;
        this.effect = effect;
        this.amount = amount;
        this.flipped = flipped;
        this.inverted = inverted;
    }


 }
