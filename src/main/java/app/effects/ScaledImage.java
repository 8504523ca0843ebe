package app.effects;

import app.editor.BaseNode;
import app.math.MathUtil;

/**
 * Image node scaled to a target rectangle.
 *
 * <p>Draws {@link #image} scaled to fill the requested region, with the alpha
 * {@link #opacity} and, when {@link #tint} is set, that tint state applied.
 */
public final class ScaledImage extends BaseNode {
  public app.geometry.PathBase image;
  public Boolean tint;
  public float opacity;

  /**
   * {@inheritDoc} <p>Scales the image by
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
    // Divides by getWidth and getHeight, which are at least 1 when an image is set, so no division
    // by zero; image must not be null here though, as it is dereferenced below.
    float ratioX = (float) canvasWidth / this.getWidth();
    float ratioY = (float) canvasHeight / this.getHeight();
    // Origin offset is scaled with the image so the origin lands at x, y after scaling.
    g.translate(x - this.image.getLeft() * ratioX,y - this.image.getTop() * ratioY);
    g.scale(ratioX, ratioY);
    // Tint is pushed and popped under the same check, keeping the state stack balanced.
    if (this.tint != null)
      g.pushFillAntialias(this.tint);
    // Pushes are undone in reverse order: alpha, tint, scale, translate.
    g.pushAlpha(this.opacity);
    g.fillPath(this.image, -1);
    g.popAlpha();
    if (this.tint != null)
      g.popFillAntialias();
    g.popScale();
    g.popTranslate();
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
      // Clamped to at least 1 so the scale ratios and the scaleDimension calls never divide by
      // zero; 0 means no image.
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
      return width <= 1 ? 1 : width;
    }
    return 0;
  }
  
  /**
   * Static image, so run and pause have nothing to start or stop.
   */
  @Override
  public final void run() { }

  @Override
  public final void pause() { }
}
