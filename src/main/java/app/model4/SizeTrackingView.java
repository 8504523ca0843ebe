/*
 * Follows the size reported by a Sized source, initially FlagInfo.handler: each update reads its
 * width and height, stores them and requests a layout when either changed, then updates the
 * children. The measure methods report those stored values clamped at zero, and layoutChildren
 * takes the size it is given and stretches the single child over it from the origin.
 */
package app.model4;

import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Clock;
import app.render3.RedstoneHandler;
import app.render3.TorchTypeProvider;
import app.skin.AbstractStyleParser;
import ui.widget.SingleChildGroup;
import ui.widget.ViewGroup;
import widget.Element;

/**
 * A single-child group that takes its size from a size source and lets its
 * child fill that size.
 */
public final class SizeTrackingView extends SingleChildGroup implements FlagInfo {

  /**
   * Both start at 0, so layout sees no size until update has read the source.
   */
  public int trackedWidth = 0;
  public int trackedHeight = 0;
  public Sized action;

  public SizeTrackingView(ViewGroup w) {
    super(createModel());
    this.action = FlagInfo.handler;
    super.setSingleChild(w);
  }

  // Looks up the style entry of the current parser before the model is created.
  private static RedstoneHandler createModel() {
    AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
    TorchTypeProvider torch = (TorchTypeProvider) parser.lookup(RedstoneHandler.TYPE);
    return new RedstoneHandler();
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    TorchTypeProvider torch = (TorchTypeProvider) parser.lookup(RedstoneHandler.TYPE);
    replaceModel(parser, new RedstoneHandler());
  }

  @Override
  public final int measurePreferredWidth(int containerWidth) {
    return Math.max(trackedWidth, 0);
  }

  @Override
  public final int getMarginLeft() {
    return Math.max(trackedHeight, 0);
  }

  @Override
  public final int measurePreferredHeight(int containerWidth) {
    return Math.max(trackedHeight, 0);
  }

  @Override
  public final int getMaxWidth() {
    return Math.max(trackedWidth, 0);
  }

  @Override
  public final void layoutChildren(int w, int h) {
    this.width = w;
    this.height = h;
    Element singleChild = child;
    if (singleChild != null) {
      // The child fills the whole view from 0,0; with a null child only the view's own size is
      // updated.
      singleChild.setBounds(0, 0, w, h);
    }
  }

  @Override
  public final Element getSingleChild() {
    return child;
  }

  @Override
  public final RedstoneHandler getContentModel() {
    return (RedstoneHandler) owner;
  }

  @Override
  public final Listener getSpec() {
    return getContentModel();
  }

  @Override
  public final void update(Clock d) {
    int newWidth = action.getWidth();
    int newHeight = action.getHeight();
    // E.g. the source moves from 200x100 to 200x120: the height differs, both fields are replaced
    // and one layout is requested.
    if ((newWidth != trackedWidth) || (newHeight != trackedHeight)) {
      this.trackedWidth = newWidth;
      this.trackedHeight = newHeight;
      requestLayout();
    }
    super.update(d);
  }

}
