package app.model4;

import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Clock;
import app.render3.LeverHandler;
import app.render3.SignTypeProvider;
import app.skin.AbstractStyleParser;
import ui.widget.Widget;

/**
 * A widget that takes its size from a size source and requests a new layout
 * whenever that size changes.
 */
public final class SizedView extends Widget implements FlagInfo {

  /**
   * Last size read from action; update compares against these to decide whether a new layout
   * is needed.
   */
  public int sourceWidth;
  public int sourceHeight;
  public Sized action;

  public SizedView() {
    this(createModel(), FlagInfo.handler);
  }

  public SizedView(LeverHandler model, Sized sizeSource) {
    super(model);

    // The size is read once here so the first update only requests layout if the source has
    // changed since construction.
    this.sourceWidth = sizeSource.getWidth();
    this.sourceHeight = sizeSource.getHeight();
    this.action = sizeSource;
  }

  // Looks up the style entry of the current parser before the model is created.
  private static LeverHandler createModel() {
    AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
    SignTypeProvider signs = (SignTypeProvider) parser.lookup(LeverHandler.TYPE);
    return new LeverHandler();
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    SignTypeProvider signs = (SignTypeProvider) parser.lookup(LeverHandler.TYPE);
    setContent(new LeverHandler());
  }

  @Override
  public final int measurePreferredWidth(int containerWidth) {
    // Negative source sizes are clamped to 0 for measuring.
    return Math.max(sourceWidth, 0);
  }

  @Override
  public final int getMarginLeft() {
    // Returns the source height, the same value as the preferred height.
    return Math.max(sourceHeight, 0);
  }

  @Override
  public final int measurePreferredHeight(int containerWidth) {
    return Math.max(sourceHeight, 0);
  }

  @Override
  public final int getMaxWidth() {
    return Math.max(sourceWidth, 0);
  }

  @Override
  public final PairPredicate getContent() {
    return (LeverHandler) this.owner;
  }

  @Override
  public final Listener getSpec() {
    return (LeverHandler) this.owner;
  }

  @Override
  public final void update(Clock clock) {
    // Both dimensions are compared together, so a change in either one triggers exactly one
    // requestLayout per update.
    int newWidth = action.getWidth();
    int newHeight = action.getHeight();
    if ((newWidth != sourceWidth) || (newHeight != sourceHeight)) {
      this.sourceWidth = newWidth;
      this.sourceHeight = newHeight;
      requestLayout();
    }
  }

}
