package app.effects;

/**
 * Wrapper that draws its child and, when a label is set, a filled diagonal band over
 * the child's top-right corner with the label text rotated by 45 degrees along it.
 */
public final class AngledLabel extends WrapperNode {

    public app.font.ScopedStateNode font;
    public int wrapWidth;
    public String label;
    public int strokeWidth;
    public app.geometry.TriangulatedShape cachedPath = null;
    private int cachedWidth;
    private int cachedHeight;

    /**
     * Constructs an angled label badge wrapping the given child.
     *
     * @param drawer the {@link app.pixel.Canvas} to wrap
     * @param font the font used for the label
     * @param label the label text — may be {@code null} to skip the band and text
     * @param wrapWidth passed to the font together with the label
     * @param strokeWidth passed to the fill of the band
     */
    public AngledLabel(app.pixel.Canvas drawer, app.font.ScopedStateNode font, String label, int wrapWidth, int strokeWidth) {
        super.setChild(drawer);
        this.font = font;
        this.label = label;
        this.wrapWidth = wrapWidth;
        this.strokeWidth = strokeWidth;
    }

    /**
     * Renders the wrapped child, then fills the band and draws the rotated label
     * on top. The band is built from the points {@code (d,0)}, {@code (2d,0)},
     * {@code (w,h-2d)} and {@code (w,h-d)} where {@code d = width/3}.
     *
     * @param canvas render target
     * @param x render X
     * @param y render Y
     * @param canvasWidth destination width
     * @param canvasHeight destination height
     * @param dt time value passed on to the child
     */
    @Override
    public final void drawRegionTimed(app.graphics.BatchApi canvas, int x, int y, int canvasWidth, int canvasHeight, long dt) {
      // Nothing, band and label included, is drawn without a child.
      if (child != null) {
        child.drawRegionTimed(canvas, x, y, canvasWidth, canvasHeight, dt);
        if (this.label != null) {
          float d = canvasWidth / 3.0f;
          // The path is rebuilt whenever the width or height differs from the last one built;
          // the position is applied by a translation at fill time.
          if (this.cachedPath == null || this.cachedWidth != canvasWidth || this.cachedHeight != canvasHeight) {
            // built for the current size and reused while the size stays the same
            this.cachedWidth = canvasWidth;
            this.cachedHeight = canvasHeight;
            galvorio.VectorPath path = new galvorio.VectorPath(8, 1);
            // e.g. width 90, height 60: d is 30, points (30,0), (60,0), (90,0), (90,30).
            path.moveTo(d, 0);
            path.moveTo(d + d, 0);
            float bottom = canvasHeight - d;
            path.moveTo(canvasWidth, bottom - d);
            path.moveTo(canvasWidth, bottom);
            // The path is in local coordinates without x and y added, so it is placed only by
            // transforms active at fill time.
            this.cachedPath = path.computeBounds();
          }
          canvas.translate(x, y);
          canvas.fillPath(this.cachedPath, this.strokeWidth);
          canvas.popTranslate();
          // Label origin is moved to the band's top point (2d, 0) before rotating, and both pushes
          // are popped in reverse order afterwards.
          canvas.translate(x + d + d, y);
          canvas.pushRotation((float) Math.PI / 4);
          this.font.drawAligned(canvas, this.label, 
                                    this.wrapWidth, 
                                    -(canvasWidth / 4), -1, canvasWidth, canvasHeight, 
                                    app.font.Alignment.CENTRED, 
                                    app.font.Alignment.POPULAR);
          canvas.popRotation();
          canvas.popTranslate();
        }
      }
    }

    /** Delegates to the wrapped child’s {@link app.pixel.Canvas#getWidth()}. */
    @Override
    public final int getWidth() {
      return this.child != null
             ? this.child.getWidth()
             : 0;
    }

    @Override
    public final int getHeight() {
      return this.child != null
             ? this.child.getHeight()
             : 0;
    }
    
    @Override
    public final int getHeightAt(int w) {
      return this.child != null
             ? this.child.getHeightAt(w)
             : 0;
    }

    @Override
    public final int getWidthAt(int h) {
      return this.child != null
             ? this.child.getWidthAt(h)
             : 0;
    }

  @Override
  public final void setChild(app.pixel.Canvas cr) {
    // Throws a NullPointerException so the child cannot be replaced after construction; the
    // constructor uses the super version.
    throw null;
  }
}
