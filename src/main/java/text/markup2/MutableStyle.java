/*
 * A style whose every property is a public field read straight back by its getter, so callers
 * build a style by assigning fields. Zero, false and null mean unset, which ChainedStyle relies on
 * when it falls back to a parent. hasIcon, hasSize and hasBackground are final and go through the
 * overridable getters, so a subclass that changes a getter changes them too. Metric queries return
 * 0.
 */
package text.markup2;

import app.font.SparseByteMap;
import app.font.TextLayout;
import app.pixel.Canvas;
import gradient.ConstantValue;
import gradient.ValueMapper;

public class MutableStyle implements Style {
  public boolean       bold          = false;
  public boolean       italic        = false;
  /**
   * Mapper returned by resolve; null lets the caller's fallback through.
   */
  public ConstantValue style         = null;
  public int           size          = 0;
  /**
   * Colour read by getColor; setColor writes the style mapper instead and leaves this field alone.
   */
  public int           color         = 0;
  public boolean       link          = false;
  public boolean       underline     = false;
  public boolean       strikethrough = false;
  public boolean       animated      = false;
  public Canvas        icon          = null;
  public int           background    = 0;
  public boolean       monospace     = false;
  public boolean       code          = false;
  /** Extra style bits of a run; 0 for none. */
  public int           flags         = 0;
  /** Markup in the text is formatted (an editor's auto-format). */
  public boolean       enabled       = false;

  @Override
  public ValueMapper resolve(ValueMapper fallback) {
    ConstantValue style = this.style;
    if (style != null) {
      return style;
    }
    return fallback;
  }

  @Override
  public float getHeight(TextLayout layout, SparseByteMap normalHeights) {
    return 0;
  }

  @Override
  public float getWidth(TextLayout layout, SparseByteMap normalWidths) {
    return 0;
  }

  @Override
  public boolean isBold() {
    return bold;
  }

  @Override
  public boolean isItalic() {
    return italic;
  }

  @Override
  public boolean hasFontStyle() {
    return bold || italic;
  }

  @Override
  public int getColor() {
    return color;
  }

  @Override
  public float getAscent(TextLayout layout, SparseByteMap normalAscents) {
    return 0;
  }

  @Override
  public float getDescent(TextLayout layout, SparseByteMap normalDescents) {
    return 0;
  }

  @Override
  public boolean isUnderline() {
    return underline;
  }

  @Override
  public boolean isStrikethrough() {
    return strikethrough;
  }

  @Override
  public int getSize() {
    return size;
  }

  @Override
  public Canvas getIcon() {
    return icon;
  }

  @Override
  public final boolean hasIcon() {
    return getIcon() != null;
  }

  @Override
  public boolean isLink() {
    return link;
  }

  @Override
  public boolean isAnimated() {
    return animated;
  }

  @Override
  public final boolean hasSize() {
    return getSize() != 0;
  }

  @Override
  public int getBackground() {
    return background;
  }

  /**
   * Final, so it follows getBackground; in a chain a parent's background makes this true.
   */
  @Override
  public final boolean hasBackground() {
    return getBackground() != 0;
  }

  @Override
  public boolean isMonospace() {
    return monospace;
  }

  @Override
  public boolean isCode() {
    return code;
  }

  /**
   * Copies every field, including flags and enabled, into a fresh MutableStyle, so a
   * ChainedStyle's copy loses its parent and its subtype.
   */
  public final MutableStyle copy() {
    MutableStyle fork = new MutableStyle();
    fork.bold = bold;
    fork.italic = italic;
    // style is rebuilt from its value via ConstantValue.of rather than assigned, while icon below
    // is shared by reference.
    fork.style = style != null ? ConstantValue.of(style.value) : null;
    fork.size = size;
    fork.color = color;
    fork.link = link;
    fork.underline = underline;
    fork.strikethrough = strikethrough;
    fork.animated = animated;
    fork.icon = icon;
    fork.background = background;
    fork.monospace = monospace;
    fork.code = code;
    fork.flags = flags;
    fork.enabled = enabled;
    return fork;
  }

  /**
   * Stores the colour in the style mapper, creating one with -1 first when none exists, so resolve
   * then returns it; getColor still reads the separate color field.
   */
  public final void setColor(int color) {
    if (style == null) {
      style = ConstantValue.of(-1);
    }
    style.value = color;
  }

}
