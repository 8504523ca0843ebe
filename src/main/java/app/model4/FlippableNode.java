/*
 * Wraps content and, when a flipper is set and reports itself active, draws that content three
 * times, once per RGB channel, with each pass bracketed by the flipper's beginChannel and
 * endChannel calls. Otherwise it draws once, as a plain wrapper would. The flipper's updateState
 * runs with the batch time on every draw, before its active flag is read. All three model
 * accessors cast the parent's child model to FlippableNodeHandler, and attachTo installs a new
 * handler of that type.
 */
package app.model4;

import app.callback5.ChainedPairPredicate;
import app.callback5.ExtendedPairPredicate;
import app.callback5.FinalPairPredicate;
import app.color.Channel;
import app.color.SimplexChroma;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.skin.AbstractStyleParser;
import ui.widget.ContentWrapper;
import app.render3.AbstractEntity;
import app.render3.FlippableNodeHandler;

public final class FlippableNode extends ContentWrapper {

  /**
   * null if flipping is disabled.
   */
  public SimplexChroma flipper;

  public FlippableNode(ExtendedPairPredicate stateProcessor) {
    super(stateProcessor);
  }

  @Override public final FinalPairPredicate getChildModel() {
    return (FlippableNodeHandler)super.getChildModel();
  }

  @Override public final ChainedPairPredicate getContentModel() {
    return (FlippableNodeHandler)super.getChildModel();
  }

  @Override public final Listener getSpec() {
    return (FlippableNodeHandler)super.getChildModel();
  }

  @Override public final void attachTo(EventSink context) {
    AbstractStyleParser parser = (AbstractStyleParser)context;
    // Resolved for its type check only; the model is built without it.
    AbstractEntity entity = (AbstractEntity)parser.lookup(FlippableNodeHandler.TYPE);
    replaceModel(context, new FlippableNodeHandler());
  }

  @Override public final void render(Batch batch) {
    SimplexChroma flipper = this.flipper;
  
    if (flipper != null) {
      // active is read only after this refresh, so the check reflects the current batch time.
      flipper.updateState(batch.getTime());
      if (flipper.active) {
        long time = batch.getTime();
        // There is one pass per entry of RGB_CHANNELS, and all passes share the time read once
        // above; the array needs at least three entries.
        for (int i = 0; i < 3; i++ ) {
          Channel c = Channel.RGB_CHANNELS[i];
          flipper.beginChannel(time, c, batch);
           super.render(batch);
          flipper.endChannel(time, c, batch);
        }
      }
      else {
        super.render(batch);
      }
    }
    else {
      super.render(batch);
    }
  }

  /**
   * Applies the same per-channel scheme as render to the content pass.
   */
  @Override public final void renderContent(Batch batch) {
    SimplexChroma flipper = this.flipper;
  
    if (flipper != null) {
      flipper.updateState(batch.getTime());
      if (flipper.active) {
        long time = batch.getTime();
        for (int i = 0; i < 3; i++ ) {
          Channel c = Channel.RGB_CHANNELS[i];
          flipper.beginChannel(time, c, batch);
           super.renderContent(batch);
          flipper.endChannel(time, c, batch);
        }
      }
      else {
        super.renderContent(batch);
      }
    }
    else {
      super.renderContent(batch);
    }
  }

}
