/*
 * Neutral style for subclasses to build on: every font, metric, colour and decoration query
 * returns false, zero or null, and each of those is final so subclasses cannot change it. Only
 * resolve and isLink stay overridable: resolve passes the fallback through unchanged, and isLink
 * answers by type.
 */
package text.markup2;

import app.advice.BaseLink;
import app.font.SparseByteMap;
import app.font.TextLayout;
import app.pixel.Canvas;
import gradient.ValueMapper;

public abstract class BaseStyle implements Style {
  @Override
  public final float getHeight(TextLayout layout, SparseByteMap normalHeights) {
    return 0;
  }

  @Override
  public final float getWidth(TextLayout layout, SparseByteMap normalWidths) {
    return 0;
  }

  @Override
  public ValueMapper resolve(ValueMapper fallback) {
    return fallback;
  }

  @Override
  public final float getAscent(TextLayout layout, SparseByteMap normalAscents) {
    return 0;
  }

  @Override
  public final float getDescent(TextLayout layout, SparseByteMap normalDescents) {
    return 0;
  }

  @Override
  public final Canvas getIcon() {
    return null;
  }

  @Override
  public final boolean hasIcon() {
    return false;
  }

  @Override
  public final boolean isUnderline() {
    return false;
  }

  @Override
  public final boolean isStrikethrough() {
    return false;
  }

  @Override
  public final boolean isAnimated() {
    return false;
  }

  @Override
  public final boolean isBold() {
    return false;
  }

  @Override
  public final boolean isItalic() {
    return false;
  }

  @Override
  public final boolean hasFontStyle() {
    return false;
  }

  /**
   * Zero is also what ChainedStyle treats as an unset colour, so a BaseStyle parent adds no colour
   * to a chain.
   */
  @Override
  public final int getColor() {
    return 0;
  }

  @Override
  public final int getSize() {
    return 0;
  }

  @Override
  public final boolean hasSize() {
    return false;
  }

  @Override
  public final boolean hasBackground() {
    return false;
  }

  @Override
  public final int getBackground() {
    return 0;
  }

  @Override
  public final boolean isMonospace() {
    return false;
  }

  @Override
  public final boolean isCode() {
    return false;
  }

  /**
   * True only when the concrete subclass also extends BaseLink, so link status comes from the
   * class rather than from a field.
   */
  @Override
  public boolean isLink() {
    return this instanceof BaseLink;
  }
}
