/*
 * Action node that draws an option box for the Label it is attached to, using one image from a
 * LabelStyle2 record fetched with TYPE_KEY. The constructor copies the record's fields, attach
 * stores the Label, and render reads that Label, so attach must come first; the two transition
 * timelines are handed out unchanged.
 */
package app.advice;

import app.atlas.RenderContext;
import app.drawing.Drawable;
import app.font.Alignment;
import app.font.FontMetrics;
import app.gameui.Label;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.layout.AbstractOptionLayout;
import app.nodes.Action;
import app.nodes.ActionNode;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import timeline.Timeline;
import widget.Widget;

public final class ImageWidget implements ActionNode, Drawable {

  public final static MultiCallback TYPE_KEY = new MultiCallback(26);

  public final FontMetrics textFont;
  public final int color;
  public final Alignment alignX;
  public final Alignment alignY;
  public final Canvas normalImage;
  public final Canvas hoverImage;
  public final Canvas pressedImage;
  public boolean dirty = true;
  public final Timeline bounds;
  public final Timeline labelBounds;
  public final Insets padding;
  public final Gapping font;
  public final Size minimumSize;
  public final Size maximumSize;
  public Label widget;

  public ImageWidget(AbstractStyleParser styled) {
    // hoverImage takes the record's background and pressedImage its focusState.
    LabelStyle2 source = styled.lookup(TYPE_KEY);
    this.bounds = source.transitionIn;
    this.labelBounds = source.transitionOut;
    this.padding = source.padding;
    this.font = source.gapping;
    this.minimumSize = source.minimum;
    this.maximumSize = source.maximum;
    this.textFont = source.font;
    this.color = source.fontColor;
    this.alignX = source.justifyX;
    this.alignY = source.justifyY;
    this.normalImage = source.indication;
    this.hoverImage = source.background;
    this.pressedImage = source.focusState;
  }

  @Override
  public final Action action() {
    // A fresh CaretPainter bound to this widget with tag 0 is built on every call.
    return new CaretPainter(this, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void attach(Widget watcher) {
    this.widget = (Label) watcher;
  }

  @Override
  public final void render(Batch renderer) {
    // Only pressedImage is drawn; renderer must also be a RenderContext or the cast throws
    // ClassCastException.
    AbstractOptionLayout.renderOption((RenderContext) renderer, this.widget, this.pressedImage);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Timeline output() {
    // output gives the record's transitionIn; input gives transitionOut.
    return this.bounds;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Timeline input() {
    return this.labelBounds;
  }
}
