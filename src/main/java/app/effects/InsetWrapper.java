package app.effects;

/**
 * Wrapper that adjusts its child by four fixed values, in one of three modes:
 * <ul>
 * <li>crop: the child is drawn larger by the insets and clipped to the target region;</li>
 * <li>source region: the four values are the source X, Y, width and height passed to
 * an {@link app.pixel.ExtendedCanvas};</li>
 * <li>pad: the child is drawn inside the target region, shrunk by the insets.</li>
 * </ul>
 * In crop and pad mode the insets shrink in proportion when the target region is
 * smaller than the wrapper's size.
 *
 * @see WrapperNode for the underlying wrapper mechanism
 */
public final class InsetWrapper extends WrapperNode {

  public final int leftInset, rightInset, topInset, bottomInset;

  // 0: crop, 1: source region of an ExtendedCanvas, 2: pad
  public final int mode11;

  @Override
  public final int getHeightAt(int w) {
    switch( mode11 ) {
    case 0:
      {
        app.pixel.Canvas c = this.child;
        if (c != null){
          int width = this.getWidth();
          // At or above the natural width the child is asked at the widened width and the insets
          // are removed again; below it the natural aspect is kept, e.g. size 100×50 asked at 40
          // gives 20.
          if (w >= width)
            return c.getHeightAt(w + this.leftInset + this.rightInset)
                - this.topInset - this.bottomInset;
          if (width != 0)
            return this.getHeight() * w / width;
        }
        return 0;
      }
    case 2:
      {
        app.pixel.Canvas c = this.child;
        if (c != null){
          int width = this.getWidth();
          if (w >= width)
            return c.getHeightAt(w - this.leftInset - this.rightInset)
                + this.topInset + this.bottomInset;
          // Zero width would divide by zero, so 0 is returned instead.
          if (width != 0)
            return this.getHeight() * w / width;
        }
        return 0;
      }
    // In source-region mode the reported height is the fixed source height, whatever the width.
    default:
      {
        return this.bottomInset;
      }
    }
  }

  @Override
  public final int getWidthAt(int h) {
    switch( mode11 ) {
    case 0:
      {
        app.pixel.Canvas c = this.child;
        if (c != null){
          int height = this.getHeight();
          if (h >= height)
            return c.getWidthAt(h + this.topInset + this.bottomInset)
                - this.leftInset - this.rightInset;
          if (height != 0)
            return this.getWidth() * h / height;
        }
        return 0;
      }
    case 2:
      {
        app.pixel.Canvas c = this.child;
        if (c != null){
          int height = this.getHeight();
          if (h >= height)
            return c.getWidthAt(h - this.topInset - this.bottomInset)
                + this.leftInset + this.rightInset;
          if (height != 0)
            return this.getWidth() * h / height;
        }
        return 0;
      }
    // In source-region mode the reported width is the fixed source width.
    default:
      {
        return this.topInset;
      }
    }
  }

  /**
   * Constructs a cropping wrapper with the given top and bottom insets and
   * left and right insets of 130.
   *
   * @param topInset offset to top edge
   * @param bottomInset offset to bottom edge
   * @param drawer the {@link app.pixel.Canvas} to wrap
   */
  public InsetWrapper(int topInset, int bottomInset, app.pixel.Canvas drawer) {
    // Mode is set first because setChild below would consult it; the super call skips the mode
    // check anyway.
    this.mode11 = 0;
    super.setChild(drawer);
    this.leftInset = 130;
    this.rightInset = 130;
    this.topInset = topInset;
    this.bottomInset = bottomInset;
  }

  /**
   * Constructs a wrapper that draws a source region of the given drawer.
   *
   * @param leftInset source X
   * @param rightInset source Y
   * @param topInset source width, also the reported width
   * @param bottomInset source height, also the reported height
   * @param drawer the {@link app.pixel.ExtendedCanvas} to wrap
   */
  public InsetWrapper(int leftInset, int rightInset, int topInset, int bottomInset, app.pixel.ExtendedCanvas drawer) {
    this.mode11 = 1;
    // Uses the own setChild, which in this mode forwards to the super version.
    this.setChild(drawer);
    this.leftInset = leftInset;
    this.rightInset = rightInset;
    this.topInset = topInset;
    this.bottomInset = bottomInset;
  }

  /**
   * Constructs a padding wrapper.
   *
   * @param drawer the {@link app.pixel.Canvas} to wrap
   * @param leftInset offset to left edge
   * @param rightInset offset to right edge
   * @param topInset offset to top edge
   * @param bottomInset offset to bottom edge
   */
  public InsetWrapper(app.pixel.Canvas drawer, int leftInset, int rightInset, int topInset, int bottomInset) {
    mode11 = 2;
    super.setChild(drawer);
    this.leftInset = leftInset;
    this.rightInset = rightInset;
    this.topInset = topInset;
    this.bottomInset = bottomInset;
  }

  @Override
  public void setChild(app.pixel.Canvas children) {
    // Crop and pad wrappers throw a NullPointerException to keep their child fixed; only
    // source-region mode allows replacement.
    switch( mode11 ) {
    case 0:
      throw null;
    case 2:
      throw null;
    default:
      super.setChild(children);
      return;
    }
  }
  
  @Override
  public final void drawRegionTimed(app.graphics.BatchApi g, int x, int y, int canvasWidth, int canvasHeight, long dt) {
    switch( mode11 ) {
    case 0: 
      {
      app.pixel.Canvas c = this.child;
        if (c != null) {
          int wr = this.getWidth(), hr = this.getHeight();
          // Full insets are used when the region fits the natural size or that size is zero, which
          // also avoids dividing by zero below.
          if (canvasWidth >= wr && canvasHeight >= hr || wr == 0 || hr == 0) {
            // Clip keeps the enlarged child from painting past the target region; pushClip and
            // popClip are paired on both branches.
            g.clipRect(x, x + canvasWidth, y, y + canvasHeight);
            c.drawRegionTimed(g, x - this.leftInset, y - this.topInset, 
                          canvasWidth + this.leftInset + this.rightInset, 
                          canvasHeight + this.topInset + this.bottomInset, dt);
            g.popClip();
          } else {
            // Insets shrink with the target; e.g. inset 130, natural width 200, canvas width 100
            // gives 65.
            int left = this.leftInset * canvasWidth / wr;
            int right = this.rightInset * canvasWidth / wr;
            int top = this.topInset * canvasHeight / hr;
            int bottom = this.bottomInset * canvasHeight / hr;
            g.clipRect(x, x + canvasWidth, y, y + canvasHeight);
            c.drawRegionTimed(g, x - left, y - top,
                          canvasWidth + left + right,
                          canvasHeight + top + bottom, dt);
            g.popClip();
          }
        }
      }
      return;
    case 1: 
      {
      // The cast relies on the source-region constructor having stored an ExtendedCanvas; a plain
      // Canvas set later through setChild fails here.
      app.pixel.ExtendedCanvas c = (app.pixel.ExtendedCanvas) this.child;
        if (c != null) {
          // The four inset fields are passed as source X, Y, width and height, in that order.
          c.drawExtended(g, x, y, canvasWidth, canvasHeight, 
                         this.leftInset, this.rightInset, 
                         this.topInset, this.bottomInset, dt);
        }
      }
      return;
    default: 
      {
      app.pixel.Canvas c = this.child;
        if (c != null) {
          int wr = this.getWidth(), hr = this.getHeight();
          if (canvasWidth >= wr && canvasHeight >= hr || wr == 0 || hr == 0) {
            c.drawRegionTimed(g, x + this.leftInset, y + this.topInset, 
                          canvasWidth - this.leftInset - this.rightInset, 
                          canvasHeight - this.topInset - this.bottomInset, dt);
          } else {
            // Padding shrinks in the same ratio as the target, so the child keeps its share of the
            // region.
            int left = this.leftInset * canvasWidth / wr;
            int right = this.rightInset * canvasWidth / wr;
            int top = this.topInset * canvasHeight / hr;
            c.drawRegionTimed(g, x + left, y + top,
                          canvasWidth - left - right,
                          canvasHeight - top - this.bottomInset * canvasHeight / hr, dt);
          }
        }
      }
      return;
    }
  }

  @Override
  public final int getHeight() {
    switch( mode11 ) {
    case 0:
      {
        app.pixel.Canvas c = this.child;
        // Crop mode's natural size is the child's minus the insets and may be negative if the
        // insets exceed it.
        return c != null 
            ? c.getHeight() - this.topInset - this.bottomInset 
            : 0;
      }
    case 1:
      // In source-region mode the size is the source height alone, independent of the child.
      return this.bottomInset;
    default:
      {
        app.pixel.Canvas c = this.child;
        return c != null 
            ? c.getHeight() + this.topInset + this.bottomInset 
            : 0;
      }
    }
  }

  @Override
  public final int getWidth() {
    switch( mode11 ) {
    case 0:
      {
        app.pixel.Canvas c = this.child;
        return c != null 
            ? c.getWidth() - this.leftInset - this.rightInset 
            : 0;
      }
    case 1:
      // In source-region mode the size is the source width alone.
      return this.topInset;
    default:
      {
        app.pixel.Canvas c = this.child;
        return c != null 
            ? c.getWidth() + this.leftInset + this.rightInset 
            : 0;
      }
    }
  }
}
