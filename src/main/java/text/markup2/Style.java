package text.markup2;

import app.font.SparseByteMap;
import app.font.TextLayout;
import app.pixel.Canvas;
import gradient.ValueMapper;

/**
 * The default properties of a style. Changes to values are implemented in
 * different decorators.
 */
public interface Style {
  /**
   * Shared root style; it always resolves to ConstantValue.DEFAULT and reports every attribute as
   * unset.
   */
  final DefaultStyle DEFAULT = new DefaultStyle();

  /**
   * The four metric methods in this file take a layout and a per-character table; every
   * implementation shown returns 0 or passes on its parent's value unchanged.
   */
  float getWidth(TextLayout layout, SparseByteMap widths);

  float getAscent(TextLayout layout, SparseByteMap widths);

  float getDescent(TextLayout layout, SparseByteMap widths);

  float getHeight(TextLayout layout, SparseByteMap widths);

  /**
   * The value mapper of this style, or the fallback if none is set.
   * 
   * @param fallback
   *                 used when this style defines no mapper.
   * @return the mapper to use.
   */
  ValueMapper resolve(ValueMapper fallback);

  /**
   * Return true if bold is set, else the same for the parent.
   */
  boolean isBold();

  /**
   * Return true if italic is set, else the same for the parent.
   */
  boolean isItalic();

  /**
   * @return {@code true} if any attribute has bold or italic set.
   */
  boolean hasFontStyle();

  /**
   * Return color if set and not 0, else the parent's color if set, else 0.
   */
  int getColor();

  /**
   * Return size if set and not 0, else the parent's size if set, else 0.
   */
  int getSize();

  /**
   * Return true if underline is set, else the same for the parent.
   */
  boolean isUnderline();

  /**
   * Return true if strikethrough is set, else the same for the
   * parent.
   */
  boolean isStrikethrough();

  /**
   * @return {@code true} if any attribute has a non-null icon set.
   */
  boolean hasIcon();

  /**
   * Return the icon if set, else the same for the parent.
   */
  Canvas getIcon();

  /**
   * Return true if link is set, else the same for the parent.
   */
  boolean isLink();

  /**
   * Return true if animated is set, else the same for the parent.
   */
  boolean isAnimated();

  /**
   * Return true if the size is not 0.
   */
  boolean hasSize();

  /**
   * Return true if the background color is not 0.
   */
  boolean hasBackground();

  /**
   * Return background color if set and not 0, else the parent's background if set, else 0.
   */
  int getBackground();

  /**
   * Return true if monospace is set, else the same for the parent.
   */
  boolean isMonospace();

  /**
   * Return true if code is set, else the same for the parent.
   */
  boolean isCode();
}
