/*
 * Sets a scalable view's enabled state and padding from the balloon pending render in a properties
 * page's font picker, recomputed on each update. Modes 0 and 1 enable the view whenever a balloon
 * is pending and apply its marginA or marginB. Mode 2 applies cornerB and every other mode
 * cornerA. Both also require a caption style other than NONE, and they use the parent's corner,
 * with the view disabled, when the balloon has a parent. With no balloon, the view is disabled and
 * its padding cleared with null.
 */
package app.editor6;

import app.caption.CaptionShape;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui3.BasePresenter;
import app.ui3.MultiListener;
import app.ui3.ScalableView;
import balloon.Balloon;

public final class EnabledBinding extends BasePresenter {
   /**
    * Picks the value the view follows: 0 marginA, 1 marginB, 2 cornerB, and any other value
    * cornerA.
    */
   public final int mode;
   /** The properties page whose selected balloon the control follows. */
   public final BalloonPropertiesPage page;
   /** The control this binding updates, as its owner reads it back from the binding. */
   public final ScalableView owner;

   public EnabledBinding(BalloonPropertiesPage page, ScalableView view, int mode) {
      super(view);
      this.mode = mode;
      this.page = page;
      this.owner = view;
      // Padding starts cleared and stays so until the first update supplies a margin or corner.
      this.applyPadding(null);
      // The view gets a MultiListener with code 1 that refers back to this binding.
      view.binding = new MultiListener(this, 1);
   }

   @Override
   public final void update(Clock clock) {
      switch(this.mode) {
      case 0: {
         BalloonPropertiesPage page = this.page;
         if (page.fontPicker.pendingRender != null) {
            this.setState(ButtonState.ENABLED);
            this.applyPadding(page.fontPicker.pendingRender.marginA);
         } else {
            this.setState(ButtonState.DISABLED);
            this.applyPadding(null);
         }
         // In every mode the base update runs last, after state and padding are both set.
         super.update(clock);
         return;
      }
      case 1: {
         BalloonPropertiesPage page = this.page;
         if (page.fontPicker.pendingRender != null) {
            this.setState(ButtonState.ENABLED);
            this.applyPadding(page.fontPicker.pendingRender.marginB);
         } else {
            this.setState(ButtonState.DISABLED);
            this.applyPadding(null);
         }
         super.update(clock);
         return;
      }
      case 2: {
         Balloon balloon = this.page.fontPicker.pendingRender;
         if (balloon != null && balloon.style != CaptionShape.NONE) {
            // A balloon with a parent shows its parent's cornerB and leaves the control disabled;
            // only a root balloon enables it.
            if (balloon.hasParent()) {
               this.setState(ButtonState.DISABLED);
               this.applyPadding(balloon.parent.cornerB);
            } else {
               this.setState(ButtonState.ENABLED);
               this.applyPadding(balloon.cornerB);
            }
         } else {
            this.setState(ButtonState.DISABLED);
            this.applyPadding(null);
         }
         super.update(clock);
         return;
      }
      default: {
         Balloon balloon = this.page.fontPicker.pendingRender;
         // The same rule as mode 2, but with cornerA: a styled root balloon enables the view, a
         // child shows its parent's cornerA disabled.
         if (balloon != null && balloon.style != CaptionShape.NONE) {
            if (balloon.hasParent()) {
               this.setState(ButtonState.DISABLED);
               this.applyPadding(balloon.parent.cornerA);
            } else {
               this.setState(ButtonState.ENABLED);
               this.applyPadding(balloon.cornerA);
            }
         } else {
            this.setState(ButtonState.DISABLED);
            this.applyPadding(null);
         }
         super.update(clock);
         return;
      }
      }
   }
}
