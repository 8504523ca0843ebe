/*
 * A SliderRenderer that also implements LimitedCounter, passing its SliderFactory straight to the
 * superclass.
 */
package app.advice;

import app.counter.LimitedCounter;
import app.render.SliderFactory;
import app.render.SliderRenderer;

public final class ScrollBarView extends SliderRenderer implements LimitedCounter {
  public ScrollBarView(SliderFactory contentDraw) {
    super(contentDraw);
  }
}
