/*
 * Label spec that forwards all six constructor values to LabelSpecBase and reports
 * KnobNode.SLOT_KEY as its type.
 */
package app.advice;

import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.ui12.MultiCallback;

public final class LabelNode  extends LabelSpecBase
{
  @Override
  public final MultiCallback getType ()
  {
    return KnobNode.SLOT_KEY;
  }

  public LabelNode
  (
    final Insets        padding,
    final FontMetrics font,
    final int           gap,
    final Alignment     alignH,
    final Alignment     alignV,
    final boolean       splitGap
  )
  {
    super (padding, font, gap, alignH, alignV, splitGap);
  }
}
