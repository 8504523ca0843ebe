/*
 * Keeps a list menu's selection and enabled state in step with the balloon pending render in a
 * properties page's font picker, recomputed on each update. The mode picks the property. Mode 0
 * follows border width, mode 1 tail length less 50, mode 2 left padding, mode 3 bold as index 0 or
 * 1, and any other mode text size less 3. A value outside the menu's range falls back to a fixed
 * index: 2 for border, 50 for tail, 10 for padding and text size.
 */
package app.editor6;

import app.advice.LabelLayout;
import app.caption.CaptionShape;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.ListMenu;
import balloon.Balloon;

public final class SliderBinding extends ListMenu {
   public final int mode;
   public final BalloonPropertiesPage owner;

   public SliderBinding(BalloonPropertiesPage owner, LabelLayout layout, int mode) {
      super(layout, 5);
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void update(Clock clock) {
      switch(this.mode) {
      case 0: {
         Balloon balloon = this.owner.fontPicker.pendingRender;
         if (balloon != null && balloon.style != CaptionShape.NONE) {
            int width;
            // A balloon with a parent shows its parent's border width, with the menu disabled.
            if (balloon.hasParent()) {
               this.setState(ButtonState.DISABLED);
               width = balloon.parent.borderWidth;
            } else {
               this.setState(ButtonState.ENABLED);
               width = balloon.borderWidth;
            }

            // In range, the width is the index; for example, width 3 selects index 3, while -1 or
            // a width past the last item selects index 2.
            if (width >= 0 && width < this.getItemCount()) {
               this.setSelectedIndex(width);
            } else {
               this.setSelectedIndex(2);
            }
         } else {
            this.setState(ButtonState.DISABLED);
            this.resetSelection();
         }
         return;
      }
      case 1: {
         Balloon balloon = this.owner.fontPicker.pendingRender;
         if (balloon != null) {
            // Only a balloon with children enables the tail menu; without children, index 50 is
            // selected and the menu stays disabled.
            if (balloon.children.count > 0) {
               this.setState(ButtonState.ENABLED);
               // A tail length of 50 maps to index 0 and 120 to index 70; for example, 30 gives
               // -20, which falls back to 50.
               int index = balloon.tailLength - 50;
               if (index >= 0 && index < this.getItemCount()) {
                  this.setSelectedIndex(index);
               } else {
                  this.setSelectedIndex(50);
               }
            } else {
               this.setState(ButtonState.DISABLED);
               this.setSelectedIndex(50);
            }
         } else {
            this.setState(ButtonState.DISABLED);
            this.resetSelection();
         }
         return;
      }
      case 2: {
         Balloon balloon = this.owner.fontPicker.pendingRender;
         if (balloon != null) {
            this.setState(ButtonState.ENABLED);
            // Unlike modes 0 and 1, modes 2 to 4 keep the last selection when nothing is selected.
            // The padding step gives all four sides the chosen amount, so the left side holds it.
            int amount = balloon.padding.left;
            if (amount >= 0 && amount < this.getItemCount()) {
               this.setSelectedIndex(amount);
            } else {
               this.setSelectedIndex(10);
            }
         } else {
            this.setState(ButtonState.DISABLED);
         }
         return;
      }
      case 3: {
         Balloon balloon = this.owner.fontPicker.pendingRender;
         if (balloon != null) {
            this.setState(ButtonState.ENABLED);
            this.setSelectedIndex(balloon.bold ? 1 : 0);
         } else {
            this.setState(ButtonState.DISABLED);
         }
         return;
      }
      default: {
         Balloon balloon = this.owner.fontPicker.pendingRender;
         if (balloon != null) {
            this.setState(ButtonState.ENABLED);
            // Text size 3 maps to index 0; for example, size 14 selects 11, and size 2 gives -1,
            // which falls back to 10.
            int index = balloon.textSize - 3;
            if (index >= 0 && index < this.getItemCount()) {
               this.setSelectedIndex(index);
            } else {
               this.setSelectedIndex(10);
            }
         } else {
            this.setState(ButtonState.DISABLED);
         }
         return;
      }
      }
   }

   /**
    * This constructor fixes mode 1 and passes 250 to the ListMenu constructor, where the other
    * passes 5.
    */
   public SliderBinding(BalloonPropertiesPage owner, LabelLayout layout) {
      super(layout, 250);
      this.mode = 1;
      this.owner = owner;
   }
}
