/*
 * Reports constant sizes to layout: the preferred and maximum width come from fixedWidth, and the
 * preferred height and left margin from fixedHeight, each clamped to at least zero. attachTo
 * replaces the content with a new PlantHandler, which getContent and getSpec then return.
 */
package app.model4;

import widget.EventSink;
import app.events2.Listener;
import app.render3.PlantHandler;
import app.render3.PlantProvider;
import app.skin.AbstractStyleParser;
import ui.widget.Widget;

/**
 * A widget with a fixed size.
 */
public final class FixedSizeView extends Spacer {

  public int fixedWidth;
  public final int fixedHeight;

  public FixedSizeView(PlantHandler model, int width, int height) {
    super(model);
    this.fixedWidth = width;
    requestLayout();
    this.fixedHeight = height;
    requestLayout();
  }

  @Override
  public final void attachTo(EventSink target) {
    AbstractStyleParser parser = (AbstractStyleParser) target;
    PlantProvider plant = (PlantProvider) parser.lookup(PlantHandler.KEY);
    setContent(new PlantHandler());
  }

  @Override
  public final int measurePreferredWidth(int containerWidth) {
    // Negative sizes clamp to zero, e.g. -5 is reported as 0.
    return Math.max(fixedWidth, 0);
  }

  @Override
  public final int getMarginLeft() {
    return Math.max(fixedHeight, 0);
  }

  @Override
  public final int measurePreferredHeight(int containerWidth) {
    return Math.max(fixedHeight, 0);
  }

  @Override
  public final int getMaxWidth() {
    return Math.max(fixedWidth, 0);
  }

  @Override
  public final PlantHandler getContent() {
    return (PlantHandler) owner;
  }

  @Override
  public final Listener getSpec() {
    return getContent();
  }

}
