/*
 * Holds a caption's text and outline style points.
 */
package app.caption;

import app.geometry2.Point;
import app.ui7.ObjectCodec;

public final class CaptionFormat {
  public static final ObjectCodec FACTORY = new ObjectCodec(3);
  public Point textStyle;
  public Point outlineStyle;
}
