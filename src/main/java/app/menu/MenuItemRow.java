/*
 * A menu button that draws its item's optional small label and its ellipsized main text in the
 * item's colour, shifted down one pixel while pushed.
 */
package app.menu;

import app.advice.InputRenderer;
import app.font.ScopedStateNode;
import app.font.Alignment;
import app.font.TextUtils2;
import app.graphics.Batch;
import app.ui8.PressState2;
import app.ui.state.ButtonState;
import icons.IconLinkResolver;
import icons.Icons;
import app.crash.Diagnostics;
import app.ui8.Button;

public final class MenuItemRow extends Button {
   public final int index;
   public final MenuItem item;
   public final ScopedStateNode labelFont;
   public final ScopedStateNode textFont;
   public CharSequence cachedText;
   public int cachedWidth;

   public MenuItemRow(InputRenderer renderer, int index, MenuItem item, ScopedStateNode labelFont, ScopedStateNode textFont) {
      super(renderer, "", null, null);
      this.cachedText = null;
      // MIN_VALUE never equals a real width, so the first render always builds the text.
      this.cachedWidth = Integer.MIN_VALUE;
      this.index = index;
      this.item = item;
      this.labelFont = labelFont;
      this.textFont = textFont;
   }

   @Override
   public final void render(Batch batch) {
      super.render(batch);
      // Row 0 at 64 pixels wide or less shows only the button itself.
      if(this.index == 0 && this.width <= 64) {
         return;
      }

      PressState2 pressState = this.pressState;
      PressState2 push = PressState2.PUSH;
      if(pressState == push) {
         // The shift is undone by the popTransform at the end, which checks the press state again.
         batch.translate(0.0F, 1.0F);
      }

      ButtonState disabled = ButtonState.DISABLED;
      // Disabled rows use one fixed colour instead of the item's.
      batch.pushColor(this.enabledState != disabled?this.item.color:-11513776);
      String label = this.item.getLabel();
      int offset;
      if(label != null) {
         batch.pushAlpha(0.75F);
         Alignment alignment = Alignment.POPULAR;
         this.labelFont.drawBox(batch, label, 68, 34, 250, 20, alignment, alignment);
         batch.popAlpha();
         // With a label, the main text moves up 7 pixels, from y 16 to 9.
         offset = -7;
      } else {
         offset = 0;
      }

      int width = this.width;
      // The ellipsized text is rebuilt only when the width changes.
      if(this.cachedWidth != width) {
         CharSequence text = this.item.label;
         if(this.item.visible && this.enabledState != disabled) {
            IconLinkResolver resolver = Icons.DEFAULT;
            text = Diagnostics.typedText(2500L, text);
         }

         this.cachedWidth = width;
         // The text gets the width less 80, so a 300-wide row ellipsizes to 220. The cache key is
         // only the width, so a change of label or enabled state alone keeps the old text.
         width -= 80;
         this.cachedText = TextUtils2.ellipsize(this.textFont, text, width);
      }

      Alignment alignment = Alignment.POPULAR;
      this.textFont.drawBox(batch, this.cachedText, 68, offset + 16, this.width, 60, alignment, alignment);
      batch.popColor();
      if(this.pressState == push) {
         batch.popTransform();
      }

   }
}
