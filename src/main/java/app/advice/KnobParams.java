/*
 * Immutable holder for a left and a right icon with their insets, tagged with
 * LabelLayout2.SLOT_KEY so that LabelLayout2 can look it up from the style parser and read its
 * four values.
 */
package app.advice;

import app.geometry.Insets;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class KnobParams implements Typed 
{
  public final Canvas  iconLeft;
  public final Insets insetsLeft;
  public final Canvas  iconRight;
  public final Insets insetsRight;
  
  public KnobParams
  (
    final Canvas  iconLeft,
    final Insets insetsLeft,
    final Canvas  iconRight,
    final Insets insetsRight
  )
  {
    this.iconLeft    = iconLeft;
    this.insetsLeft  = insetsLeft;
    this.iconRight   = iconRight;
    this.insetsRight = insetsRight;
  }
 
  @Override
  public MultiCallback getType ()
  {
    return LabelLayout2.SLOT_KEY;
  }
}
