package app.styles;

import app.font.FontMetrics;
import app.skin.Typed;
import app.ui12.MultiCallback;
import app.advice.NodeGroup;

/**
 * Skin settings for rich text: the font, the colour of plain text and the colour of links.
 */
public final class RichTextStyle implements Typed {
   public final FontMetrics font;
   public final int fontColor;
   public final int linkColor;

   public RichTextStyle(FontMetrics font, int fontColor, int linkColor) {
      this.font = font;
      this.fontColor = fontColor;
      this.linkColor = linkColor;
   }

   @Override
   public final MultiCallback getType() {
      return NodeGroup.DEFAULT_CAPACITY;
   }
}
