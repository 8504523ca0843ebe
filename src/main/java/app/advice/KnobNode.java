/*
 * Marks a TextLayout as renderable under its own SLOT_KEY, handing the label spec straight to
 * TextLayout.
 */
package app.advice;

import app.holder.RenderableMarker;
import app.ui12.MultiCallback;

public final class KnobNode extends TextLayout implements RenderableMarker 
{
  public static final MultiCallback SLOT_KEY = new MultiCallback (26);
  
  public KnobNode (final LabelSpecBase params)
  {
    super (params);
  }
}
