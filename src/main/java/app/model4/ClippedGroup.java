/*
 * Wraps one child in a layer, and while clipping is true also in a clip region, during both render
 * and renderContent. Pushes and pops nest in reverse order (layer, clip, child, clip, layer) so
 * the batch stacks stay balanced. attachTo installs a new ClippedGroupHandler, and the model
 * getters return the child model cast to that type.
 */
package app.model4;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.callback5.FinalPairPredicate;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.render3.AbstractProvider;
import app.render3.ClippedGroupHandler;
import app.skin.AbstractStyleParser;
import ui.widget.ContentWrapper;

/**
 * A container for GUI elements that can clip its content while rendering.
 */
public final class ClippedGroup extends ContentWrapper {

  /**
   * Read on every render call, so a change takes effect on the next frame; it starts false, so no
   * clip is pushed until it is set.
   */
  public boolean clipping;

  public ClippedGroup(ExtendedPairPredicate model) {
    super(model);
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    AbstractProvider provider = (AbstractProvider) parser.lookup(ClippedGroupHandler.TYPE);
    replaceModel(target, new ClippedGroupHandler());
  }

  @Override
  public final void render(Batch batch) {
    batch.pushLayer(0.0f);
    if (clipping) {
      batch.pushClip(0.0f);
    }
    super.render(batch);
    if (clipping) {
      batch.popClip();
    }
    batch.popLayer();
  }

  @Override
  public final void renderContent(Batch batch) {
    batch.pushLayer(0.0f);
    if (clipping) {
      batch.pushClip(0.0f);
    }
    super.renderContent(batch);
    if (clipping) {
      batch.popClip();
    }
    batch.popLayer();
  }

  @Override
  public final ChainedPairPredicate getContentModel() {
    return (ClippedGroupHandler) super.getChildModel();
  }

  @Override
  public final FinalPairPredicate getChildModel() {
    return (ClippedGroupHandler) super.getChildModel();
  }

  @Override
  public final Listener getSpec() {
    return (ClippedGroupHandler) super.getChildModel();
  }

}
