/*
 * Holds a button skin's per-state drawing resources taken from a GridFactory, and draws the frame
 * background of a SelectList. LabelView instances name one FrameView as owner and read its arrays
 * by state: indexes 0 to 2 follow the button state ordinal, and index 3 or overlayPart serves the
 * disabled mode. The constructor prepares two renderers, one for normal text and one for disabled
 * text.
 */
package app.render;

import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.gui.column.SelectList;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import widget.Widget;

public final class FrameView implements PluralRuleBase {
   public SelectList model;
   public static final MultiCallback typeToken = new MultiCallback(26);
   /**
    * Per-state ints that LabelView passes as the text colour; index 3 is for the disabled mode.
    */
   public final int[] sizes = new int[4];
   /**
    * Per-state text offsets, width as x and height as y, added to the padding before the label is
    * drawn.
    */
   public final Size[] edges = new Size[4];
   public final int left;
   public final int top;
   public final int right;
   public final int bottom;
   public final int spacing;
   public final Insets padding;
   public final Size border;
   public final AudioSource theme;
   public final FontMetrics textRenderer;
   public final FontMetrics altTextRenderer;
   /**
    * Background canvases for button states 0 to 2; overlayPart replaces them when disabled.
    */
   public final Canvas[] parts;
   public final Canvas overlayPart;
   public final Canvas labelPart;

   public FrameView(GridFactory factory) {
      this.parts = new Canvas[3];
      this.left = factory.paddingLeft;
      this.top = factory.paddingTop;
      this.right = factory.paddingRight;
      this.bottom = factory.paddingBottom;
      this.spacing = factory.spacing;
      this.padding = factory.bounds;
      this.border = factory.minimum;
      this.theme = factory.style;
      TintSettings lineTint = factory.lineStyle;
      FontMetrics baseFont = factory.textStyle;
      FontMetrics mainFont;
      // A line tint wraps the base font for normal text; without one, the base font is used as is.
      if(lineTint != null) {
         mainFont = ScopedStateNode.withState(baseFont, lineTint);
      } else {
         mainFont = baseFont;
      }

      this.textRenderer = mainFont;
      TintSettings hintTint = factory.hintStyle;
      // The hint tint is applied to the untinted base font, not to mainFont, so the disabled
      // renderer never carries the line tint.
      if(hintTint != null) {
         baseFont = ScopedStateNode.withState(baseFont, hintTint);
      }

      this.altTextRenderer = baseFont;
      this.sizes[0] = factory.maxLines;
      this.sizes[1] = factory.textAlign;
      this.sizes[2] = factory.spanCount;
      this.sizes[3] = factory.columnCount;
      this.edges[0] = factory.textSize;
      this.edges[1] = factory.textSpan;
      this.edges[2] = factory.gapSize;
      this.edges[3] = factory.cellSize;
      this.parts[0] = factory.textDrawable;
      this.parts[1] = factory.textSpanDrawable;
      this.parts[2] = factory.gapDrawable;
      this.overlayPart = factory.cellDrawable;
      this.labelPart = factory.backgroundDrawable;
   }

   @Override
   public final void handleNode(Widget node) {
      this.model = (SelectList)node;
   }

   @Override
   public final void render(Batch batch) {
      // The background starts border.height pixels down and fills the rest of the view; a 100 px
      // tall view with a 20 px border height gets an 80 px region at y 20.
      int offsetY = this.border.height;
      ViewGroup view = this.model;
      int width = view.width;
      int height = view.height - offsetY;
      long time = batch.getTime();
      this.labelPart.drawRegionTimed(batch, 0, offsetY, width, height, time);
   }

   @Override
   public final void renderContent(Batch batch) {
   }

   @Override
   public final int measurePreferredWidth(int height) {
      throw null;
   }

   @Override
   public final int measurePreferredHeight(int width) {
      throw null;
   }

   @Override
   public final int getMaxWidth() {
      throw null;
   }

   @Override
   public final int getMarginLeft() {
      throw null;
   }
}
