package app.effects;

import app.editor.BaseNode;
import app.math.MathUtil;

/**
 * Image shape filled with a single colour and scaled to a target rectangle.
 */
public final class ColoredImage extends BaseNode {
  public final app.geometry.PathBase image;
  public int color;
  public Boolean tint = null;

  public ColoredImage(app.geometry.PathBase image, int color) {
    this.image = image;
    this.color = color;
  }

  /**
   * {@inheritDoc} <p>Fills the image with {@link #color}, scaled by
   * {@code canvasWidth/getWidth(), canvasHeight/getHeight()} around its origin.
   *
   * @param g {@link app.graphics.BatchApi} to render with
   * @param x render X
   * @param y render Y
   * @param canvasWidth destination width
   * @param canvasHeight destination height
   * @param dt time value, unused
   */
  @Override
  public final void drawRegionTimed(app.graphics.BatchApi g, int x, int y, int canvasWidth, int canvasHeight, long dt) {
    // With no image nothing is pushed or drawn, so the state stack is untouched.
    if (this.image != null) {
      float ratioX = (float) canvasWidth / this.getWidth();
      float ratioY = (float) canvasHeight / this.getHeight();
      g.translate(x - this.image.getLeft() * ratioX,y - this.image.getTop() * ratioY);
      g.scale(ratioX, ratioY);
      // Push and pop use the same check, so the fill tint stack stays balanced.
      if (this.tint != null)
        g.pushFillAntialias(this.tint);
      g.fillPath(this.image, this.color);
      if (this.tint != null)
        g.popFillAntialias();
      g.popScale();
      g.popTranslate();
    }
  }


  /**
   * {@inheritDoc} <p>Derived from the source bitmap’s width.
   */
  @Override
  public final int getWidthAt(int scaledHeight) {
    return app.pixel.Rect2.scaleDimensionOther(scaledHeight, this.getWidth(), this.getHeight());
  }

  /**
   * {@inheritDoc} <p>Derived from the source bitmap’s height.
   */
  @Override
  public final int getHeight() {
    if (this.image != null) {
      int height = MathUtil.toInt(this.image.getHeight());
      // At least 1 with an image so the ratios in drawRegionTimed never divide by zero.
      return height <= 1 ? 1 : height;
    }
    return 0;
  }

  /**
   * {@inheritDoc} <p>Derived from the source bitmap’s height.
   */
  @Override
  public final int getHeightAt(int scaledWidth) {
    return app.pixel.Rect2.scaleDimension(scaledWidth, this.getWidth(), this.getHeight());
  }

  /**
   * {@inheritDoc} <p>Derived from the source bitmap’s width.
   */
  @Override
  public final int getWidth() {
    if (this.image != null) {
      int width = MathUtil.toInt(this.image.getWidth());
      // Same clamp as the height; 0 only when there is no image.
      return width <= 1 ? 1 : width;
    }
    return 0;
  }

  @Override
  public final void run() { }

  @Override
  public final void pause() { }

}
