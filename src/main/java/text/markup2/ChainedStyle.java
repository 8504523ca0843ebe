/*
 * A MutableStyle with a parent fallback: each query first checks this style's own field and, when
 * it is false, zero or null, asks the parent, so lookups walk up the chain until some style
 * answers. A child can add bold, underline and the like but cannot switch off a flag that a parent
 * sets. Metric queries take the parent's value unchanged, or 0 without a parent.
 */
package text.markup2;

import app.font.SparseByteMap;
import app.font.TextLayout;
import app.pixel.Canvas;
import gradient.ValueMapper;

public class ChainedStyle extends MutableStyle {
  public Style parent = null;

  @Override
  public final boolean isBold() {
    if (bold) {
      return true;
    } else if (parent != null) {
      return parent.isBold();
    }
    return false;
  }

  @Override
  public final boolean isItalic() {
    if (italic) {
      return true;
    } else if (parent != null) {
      return parent.isItalic();
    }
    return false;
  }

  @Override
  public final boolean hasFontStyle() {
    // super checks only this style's own bold and italic fields.
    return super.hasFontStyle() || (parent != null && parent.hasFontStyle());
  }

  @Override
  public int getColor() {
    // Zero means unset: with color 0 and a parent whose colour is 0xff00ff00, the parent's colour
    // is returned.
    return color != 0 ? color : (parent != null ? parent.getColor() : 0);
  }

  @Override
  public float getAscent(TextLayout layout, SparseByteMap normalAscents) {
    return parent != null ? parent.getAscent(layout, normalAscents) + 0 : 0;
  }

  @Override
  public float getDescent(TextLayout layout, SparseByteMap normalDescents) {
    return parent != null ? parent.getDescent(layout, normalDescents) + 0 : 0;
  }

  @Override
  public final Canvas getIcon() {
    return icon != null ? icon : (parent != null ? parent.getIcon() : null);
  }

  @Override
  public final boolean isLink() {
    return link || (parent != null && parent.isLink());
  }

  @Override
  public final boolean isUnderline() {
    return underline || (parent != null && parent.isUnderline());
  }

  @Override
  public boolean isStrikethrough() {
    return strikethrough || (parent != null && parent.isStrikethrough());
  }

  @Override
  public int getSize() {
    return size != 0 ? size : (parent != null ? parent.getSize() : 0);
  }

  @Override
  public float getHeight(TextLayout layout, SparseByteMap normalHeights) {
    return parent != null ? parent.getHeight(layout, normalHeights) + 0 : 0;
  }

  @Override
  public float getWidth(TextLayout layout, SparseByteMap normalWidths) {
    return parent != null ? parent.getWidth(layout, normalWidths) + 0 : 0;
  }

  @Override
  public final boolean isAnimated() {
    return animated || (parent != null && parent.isAnimated());
  }

  @Override
  public final int getBackground() {
    return background != 0 ? background : (parent != null ? parent.getBackground() : 0);
  }

  @Override
  public final boolean isMonospace() {
    return monospace || (parent != null && parent.isMonospace());
  }

  @Override
  public final boolean isCode() {
    return code || (parent != null && parent.isCode());
  }

  @Override
  public ValueMapper resolve(ValueMapper fallback) {
    ValueMapper own = style;
    if (own == null) {
      own = fallback;
    }
    // Only a mapper that differs from the fallback counts as set; otherwise the parent decides, so
    // passing this style's own mapper as the fallback also defers to the parent.
    if (own != fallback) {
      return own;
    }
    return parent != null ? parent.resolve(fallback) : fallback;
  }

}
