/*
 * Wraps a LayerAnimation built from a CaptionStyle, which copies the paint, mask, count, scale,
 * offset, spread and shading fields of the scene owner's LayerNode. getParent returns the scene,
 * and the content, child and spec getters all hand back that same animation, which logMessage
 * appends lines to.
 */
package app.ui6;

import app.callback5.ChainedPairPredicate;
import app.callback5.FinalPairPredicate;
import widget.EventSink;
import app.events2.Listener;
import app.gameui.GameHudView;
import app.layer.LayerAnimation;
import app.layer.LayerNode;
import app.render.CaptionStyle;
import widget.WidgetParent;
import ui.widget.ContentWrapper;

public final class SceneView extends ContentWrapper {

    public final GameHudView scene;

    @Override
    public final ChainedPairPredicate getContentModel() {
        // Content, child and spec all return the same child model cast to LayerAnimation.
        return (LayerAnimation) super.getChildModel();
    }

    @Override
    public final WidgetParent getParent() {
        return scene;
    }

    @Override
    public final void attachTo(EventSink parent) {
        // Attaching rebuilds the animation from the owner's current fields, so values changed
        // since construction are picked up before replaceModel installs it under parent.
        LayerNode layerNode = (LayerNode) scene.owner;
        replaceModel(parent, new LayerAnimation(new CaptionStyle(layerNode.paint, layerNode.mask, layerNode.count, layerNode.scale, layerNode.offset, layerNode.spread, layerNode.shading)));
    }

    public SceneView(GameHudView scene) {
        // scene.owner must be a LayerNode, and it is read before super runs so the first model can
        // be built from it.
        LayerNode layerNode = (LayerNode) scene.owner;
        super(new LayerAnimation(new CaptionStyle(layerNode.paint, layerNode.mask, layerNode.count, layerNode.scale, layerNode.offset, layerNode.spread, layerNode.shading)));
        this.scene = scene;
    }

    /**
     * Fails with ClassCastException if the child model is not a LayerAnimation.
     */
    public final void logMessage(String message) {
        ((LayerAnimation) super.getChildModel()).lines.add(message);
    }

    @Override
    public final FinalPairPredicate getChildModel() {
        return (LayerAnimation) super.getChildModel();
    }

    @Override
    public final Listener getSpec() {
        return (LayerAnimation) super.getChildModel();
    }
}
