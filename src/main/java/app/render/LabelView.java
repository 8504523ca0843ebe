/*
 * Draws one push button from the resources of its owning FrameView and reports a preferred size
 * based on the label text. render picks the background, colour, offset and renderer by button
 * state and enabled mode. It restarts the timed background animation whenever either of these
 * changes. The shortened label is cached between frames and rebuilt only when the label or the
 * available width changes.
 */
package app.render;

import app.callback5.PairPredicate;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.TextUtils2;
import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.gui.column.ButtonState;
import app.gui.column.PushButton;
import widget.Widget;

public final class LabelView implements PairPredicate {
   public PushButton model;
   public ButtonState state;
   public app.ui.state.ButtonState overlayMode;
   /**
    * Frame time of the last state or mode change; background animations play relative to it.
    */
   public long transitionStart;
   public final FrameView owner;
   public CharSequence cachedText;
   public String cachedKey;
   /**
    * Starts at Integer.MIN_VALUE so the first render cannot match and always builds the shortened
    * text.
    */
   public int cachedWidth;

   public LabelView(FrameView owner) {
      this.owner = owner;
      this.cachedText = null;
      this.cachedKey = null;
      this.cachedWidth = Integer.MIN_VALUE;
   }

   @Override
   public final void handleNode(Widget node) {
      this.model = (PushButton)node;
   }

   @Override
   public final boolean test(int x, int y) {
      // Hit test in local coordinates: true only inside 0 ≤ x < width and 0 ≤ y < height.
      return x >= 0 && y >= 0 && x < this.model.width && y < this.model.height;
   }

   @Override
   public final void render(Batch batch) {
      ButtonState currentState = this.model.state;
      // Both checks reset the same start time, so a state change and a mode change in one frame
      // restart the animation only once.
      if(currentState != this.state) {
         this.state = currentState;
         this.transitionStart = batch.getTime();
      }

      app.ui.state.ButtonState currentMode = this.model.enabledState;
      if(currentMode != this.overlayMode) {
         this.overlayMode = currentMode;
         this.transitionStart = batch.getTime();
      }

      // The ordinal indexes parts, which has three entries, so an enabled button's state ordinal
      // must be 0 to 2.
      int stateIndex = this.state.ordinal();
      int width = this.model.width;
      int height = this.model.height;
      long elapsed = batch.getTime() - this.transitionStart;
      app.ui.state.ButtonState mode = this.overlayMode;
      app.ui.state.ButtonState disabled = app.ui.state.ButtonState.DISABLED;
      FontMetrics renderer;
      int color;
      int offsetX;
      int offsetY;
      // Any mode other than DISABLED uses the per-state entries; DISABLED uses the index-3 entries
      // and the alternate renderer.
      if(mode != disabled) {
         this.owner.parts[stateIndex].drawRegionTimed(batch, 0, 0, width, height, elapsed);
         color = this.owner.sizes[stateIndex];
         Size edge = this.owner.edges[stateIndex];
         offsetX = edge.width;
         offsetY = edge.height;
         renderer = this.owner.textRenderer;
      } else {
         this.owner.overlayPart.drawRegionTimed(batch, 0, 0, width, height, elapsed);
         color = this.owner.sizes[3];
         Size edge = this.owner.edges[3];
         offsetX = edge.width;
         offsetY = edge.height;
         renderer = this.owner.altTextRenderer;
      }

      Insets padding = this.owner.padding;
      // Text area is the view minus padding; width 100 with left and right padding of 8 leaves 84.
      int textWidth = width - (padding.left + padding.right);
      int textHeight = height - (padding.top + padding.bottom);
      String label = this.model.label;
      // The shortened text is recomputed only when the label instance or the available width changes.
      if(this.cachedKey != label || this.cachedWidth != textWidth) {
         this.cachedKey = label;
         this.cachedWidth = textWidth;
         // Ellipsizing always measures with the normal renderer, even when the disabled renderer
         // draws the text.
         this.cachedText = TextUtils2.ellipsize(this.owner.textRenderer, label, textWidth);
      }

      // A null shortened text draws no label.
      if(this.cachedText != null) {
         Alignment centred = Alignment.CENTRED;
         renderer.drawAligned(batch, this.cachedText, color, offsetX + padding.left, offsetY + padding.top, textWidth, textHeight, centred, centred);
      }

   }

   @Override
   public final void renderContent(Batch batch) {
   }

   @Override
   public final int getMaxWidth() {
      // Preferred width is the larger of the idle background's width and the padded label width;
      // background 40, padding 4 + 4 and label 50 give 58.
      int minWidth = this.owner.parts[0].getWidth();
      PushButton button = this.model;
      String label = button.label;
      if(label != null) {
         Insets padding = this.owner.padding;
         int textWidth = padding.left + padding.right + this.owner.textRenderer.measureText(label);
         if(textWidth > minWidth) {
            return textWidth;
         }
      }

      return minWidth;
   }

   @Override
   public final int getMarginLeft() {
      // Same rule for height, using the label's measureAdvance plus top and bottom padding.
      int minHeight = this.owner.parts[0].getHeight();
      PushButton button = this.model;
      String label = button.label;
      if(label != null) {
         Insets padding = this.owner.padding;
         int textHeight = padding.top + padding.bottom + this.owner.textRenderer.measureAdvance(label);
         if(textHeight > minHeight) {
            return textHeight;
         }
      }

      return minHeight;
   }

   @Override
   public final int measurePreferredWidth(int height) {
      // The height argument is ignored.
      return this.getMaxWidth();
   }

   @Override
   public final int measurePreferredHeight(int width) {
      return this.getMarginLeft();
   }
}
