/*
 * Shows a slider's value as ten side-by-side segments, each drawn with one of two inset images.
 * The size is ten segment widths by one segment height.
 */
package app.media;

import app.effects.InsetWrapper;
import app.graphics.Batch;
import app.ui6.GameSceneBase;

public final class Gauge extends GameSceneBase {

  public final Slider owner;

  public final InsetWrapper filled;

  public final InsetWrapper empty;

  public Gauge(Slider slider, InsetWrapper inset, InsetWrapper inset2) {
      this.owner = slider;
      this.filled = inset;
      this.empty = inset2;
  }

  @Override
  public final int getMarginLeft() {
      return this.filled.getHeight();
  }

  // Ten segments side by side.
  @Override
  public final int getMaxWidth() {
      return this.filled.getWidth() * 10;
  }

  @Override
  public final int measurePreferredWidth(int height) {
      return getMaxWidth();
  }

  @Override
  public final int measurePreferredHeight(int width) {
      return this.filled.getHeight();
  }

  @Override
  public final void render(Batch gl) {
    // Integer division floors the count. Value 35 of max 100 gives 3, so segments 0 to 2 use the
    // empty field and 3 to 9 the filled field. A max of 0 raises ArithmeticException.
    int filledDots = (this.owner.value * 10) / this.owner.max;
    for (int i = 0; i < 10; i++) {
      (i < filledDots ? this.empty : this.filled).drawTimedAt(gl, this.filled.getWidth() * i, 0, gl.getHeight());
    }
  }
}
