/*
 * Wraps one child so that everything it draws uses the stored alpha: render and renderContent each
 * push the alpha onto the batch, delegate to the wrapper's drawing, then pop it, so the batch's
 * alpha stack stays balanced. attachTo swaps in a model made by the style parser, and the three
 * model getters return the child model cast to AlphaBoxHandler.
 */
package app.model4;

import app.callback5.ChainedPairPredicate;
import app.callback5.FinalPairPredicate;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.render3.AlphaBoxHandler;
import app.skin.AbstractStyleParser;
import ui.widget.ContentWrapper;
import widget.Element;

/**
 * A GUI element that renders its content using a given alpha value.
 */
public final class AlphaBox extends ContentWrapper {

  public int alpha;

  public AlphaBox(AlphaBoxHandler model, Element widget, int alpha) {
    super(model);
    this.alpha = alpha;
    // A null widget leaves the box without a child.
    if (widget != null) {
      this.setSingleChild(widget);
    }
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    this.replaceModel(parser, parser.createAlphaModel());
  }

  @Override
  public final void render(Batch batch) {
    batch.pushAlpha(alpha);

    super.render(batch);

    batch.popAlpha();
  }

  @Override
  public final void renderContent(Batch batch) {
    batch.pushAlpha(alpha);

    super.renderContent(batch);

    batch.popAlpha();
  }

  @Override
  public final ChainedPairPredicate getContentModel() {
    return (AlphaBoxHandler) super.getChildModel();
  }

  @Override
  public final FinalPairPredicate getChildModel() {
    return (AlphaBoxHandler) super.getChildModel();
  }

  @Override
  public final Listener getSpec() {
    return (AlphaBoxHandler) super.getChildModel();
  }

}
