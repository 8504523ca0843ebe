/*
 * Fills a rectangle shifted by (-8, 4), 8 wider and 4 shorter than the widget, then draws the text
 * over it.
 */
package app.ui2;

import app.graphics.Batch;
import app.ui3.CounterScreen;
import app.widget.TextWidget;

public final class AccentBar extends TextWidget {
  @Override
  public final void render(Batch batch) {
    batch.fillRect(-8.0F, 4.0F, getWidth() + 8, getHeight() - 4, 0xFF262626);
    super.render(batch);
  }

  public AccentBar(CounterScreen parent, String text) {
    super(parent, text);
  }
}
