/*
 * Trigger overlay of a MenuButton that holds the button's popup layer as its single child and lays
 * out the first child of its drawer's view. That child is placed from the style's anchor and
 * margin and clamped inside the panel. Pointer events are converted to absolute coordinates and
 * offered to the button first. When the button does not use them, a press arms the overlay and a
 * later release dismisses the button. The overlay itself reports zero size.
 */
package app.menu2;

import widget.EventSink;
import app.advice.SpanLayout;
import app.events2.Listener;
import app.theme.Theme;
import app.geometry2.Size;
import app.input.PointerTracker;
import app.layout.ComponentBase;
import app.layout.PanelDrawer;
import app.ui.state.ButtonState;
import ui.widget.SingleChildGroup;
import widget.Element;

public final class PageKey extends MenuTrigger {

   /** Positioned menu overlay. */
   public final MenuContainer popupLayer;


   /**
    * Set by a press the button did not use, and cleared by the next release, which also dismisses
    * the button.
    */
   public boolean armed = false;

   public PageKey(final MenuButton button) {
      super(new PanelDrawer((ComponentBase) button.getView()), button);
      ComponentBase view = (ComponentBase) button.getView();
      // Child layer built over the button's view; MenuButton.activate hands it the item group.
      popupLayer = new MenuContainer(new SpanLayout(view, 4), this);
      setSingleChild(this.popupLayer);
   }

   /**
    * Points over no child hit the overlay itself, so a hit test here never returns null.
    */
   @Override public Element childAt(final int examX, final int examY) {
      Element hit = super.childAt(examX, examY);
      if (hit == null) {
         return this;
      }
      return hit;
   }

   @Override public void layoutChildren(final int parentWidth, final int parentHeight) {
      this.width = parentWidth;
      this.height = parentHeight;
      PanelDrawer model = this.getContentModel();

      SingleChildGroup wrapper = model.view;
      Element target = wrapper.getChild(0);
      // The child takes its full maximum width and the height it prefers at that width.
      int itemWidth = target.getMaxWidth();
      int itemHeight = target.measurePreferredHeight(itemWidth);
      ComponentBase owner = model.owner;
      Size offset = owner.margin;
      // Example: anchor 300 plus margin 5 gives 305; with a width of 100 in a panel 360 wide it
      // would overflow, so x becomes 260.
      int absoluteX = owner.buttonView.anchorX + offset.width;
      int localX;
      // A negative position snaps to 0.
      if (absoluteX < 0) {
         localX = 0;
      } else {
         if (absoluteX + itemWidth > model.view.getPanel().width) {
            localX = model.view.getPanel().width - itemWidth;
         } else {
            localX = absoluteX;
         }
      }

      // Vertical placement uses the same clamp against the panel height.
      int absoluteY = owner.buttonView.anchorY + offset.height;
      int localY;
      if (absoluteY < 0) {
         localY = 0;
      } else if (absoluteY + itemHeight > model.view.getPanel().height) {
         localY = model.view.getPanel().height - itemHeight;
      } else {
         localY = absoluteY;
      }

      target.setBounds(localX, localY, itemWidth, itemHeight);
   }

   @Override public boolean dispatchMotion(final int pointerId, final boolean isDown, final float scrollY, final int examX, final int examY, final PointerTracker tracker) {
      if (enabledState == ButtonState.DISABLED) {
         return false;
      }
      // Local coordinates become absolute by adding this overlay's absolute origin, which is what
      // the button's dragAt expects.
      int gx = computeAbsoluteX(0, 0);
      int cx = gx + examX;
      int gy = computeAbsoluteY(0, 0);
      int cy = gy + examY;
      final boolean wasDragging = button.dragAt(pointerId, isDown, scrollY, cx, cy, tracker);
      // Input used by the button, such as a popup item, clears the arm, so a release over an item
      // does not dismiss.
      if (wasDragging) {
         this.armed = false;
         return true;
      }
      // Dismissal needs a press and a release that the button both left unused.
      if (this.armed == false) {
         if (tracker.pointerCount > 0) {
            this.armed = true;
         }
      } else if (tracker.pointerCount == 0) {
         this.armed = false;
         button.dismiss();
      }
      return true;
   }

   /**
    * Same arm-and-release scheme, driven by the hover and select flags passed to the button's
    * pressAt.
    */
   @Override public boolean dispatchHover(final boolean isHover, final boolean isSelect, final int examX, final int examY, final PointerTracker tracker) {
      if (enabledState == ButtonState.DISABLED) {
         return false;
      }
      int offsetX = computeAbsoluteX(0, 0);
      int cx = offsetX + examX;
      int offsetY = computeAbsoluteY(0, 0);
      int cy = offsetY + examY;
      final boolean wasPressing = button.pressAt(isHover, isSelect, cx, cy, tracker);
      if (wasPressing) {
         this.armed = false;
         return true;
      }
      if (this.armed == false) {
         if (isHover || isSelect) {
            this.armed = true;
         }
      }
      else if (isHover == false && isSelect == false) {
         this.armed = false;
         button.dismiss();
      }
      return true;
   }

   // The overlay itself takes no space.
   @Override public int measurePreferredWidth(final int constraint) {
      return 0;
   }

   @Override public int getMarginLeft() {
      return 0;
   }

   @Override public int measurePreferredHeight(final int constraint) {
      return 0;
   }

   @Override public int getMaxWidth() {
      return 0;
   }

   @Override public void detach() {
      // Detaching the overlay releases the button's cached item, which for a MenuDispatcher
      // detaches that item.
      button.releaseChild();
   }

   @Override public void attachTo(final EventSink theme) {
      ComponentBase view = (ComponentBase) this.button.getView();
      PanelDrawer drawer = new PanelDrawer(view);
      // Swaps in a fresh drawer built from the button's current view.
      this.replaceModel(theme, drawer);
   }


   @Override public PanelDrawer getContentModel() {
      return (PanelDrawer) this.owner;
   }

   @Override public Listener getSpec() {
      return this.getContentModel();
   }
}
