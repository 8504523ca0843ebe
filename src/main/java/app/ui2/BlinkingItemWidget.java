/*
 * Wraps a node and tints it black on alternating time slices while its owning button is in the
 * highlighted state. The constructor used sets the mode. An Endpoint owner with a Box blinks every
 * 350 ms and reads the state through the endpoint. A Button owner blinks every 500 ms and reads
 * its state directly.
 */
package app.ui2;

import app.editor.BaseNode;
import app.effects.AlignedWrapper;
import app.effects.Box;
import app.graphics.BatchApi;
import app.ui.state.ButtonState;
import app.ui8.Button;

public final class BlinkingItemWidget extends AlignedWrapper
{
  public final int mode7;
  public final Object owner;

  public BlinkingItemWidget(BaseNode node2, Button owner)
  {
    super(node2);

    this.mode7 = 1;
    this.owner = owner;
  }

  @Override
  public final void drawRegionTimed(BatchApi batch, int offsetX, int offsetY, int width, int height, long time)
  {
    switch (mode7)
    {
      case 0:

        // highlighted buttons alternate between tinted and normal every 350 ms
        boolean shouldBlink = (((Endpoint) owner).state.enabledState == ButtonState.ENABLED_HIGHLIGHTED) && (((time / 350) & 1) == 0L);

        if(shouldBlink)
        {
          batch.pushColor(0xFF000000);
        }

        // The colour push and pop bracket the draw, so the tint applies only to this node and not
        // to later drawing.
        super.drawRegionTimed(batch, offsetX, offsetY, width, height, time);

        if (shouldBlink)
        {
          batch.popColor();

          return;
        }

        return;

      default:

        shouldBlink = (((Button) owner).enabledState == ButtonState.ENABLED_HIGHLIGHTED) && (((time / 500L) & 1L) == 0L);

        if(shouldBlink)
        {
          batch.pushColor(0xFF000000);
        }

        super.drawRegionTimed(batch, offsetX, offsetY, width, height, time);

        if (shouldBlink)
        {
          batch.popColor();

          return;
        }

        return;
    }
  }

  public BlinkingItemWidget(Endpoint owner, Box node2)
  {
    super(node2);

    this.mode7 = 0;
    this.owner = owner;
  }
}
