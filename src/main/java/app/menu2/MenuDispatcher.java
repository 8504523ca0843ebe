/*
 * Popup behind a menu that routes pointer input to the element under the pointer. Its kind, fixed
 * by the constructor used, picks the host: kind 0 is a MenuButton whose trigger gives the origin,
 * and kind 1 is a DropdownMenu2 whose list is searched. Each drag or press converts absolute
 * coordinates to the host's local ones and finds the element there. It detaches the previously
 * cached element when the pointer leaves it, then forwards the event with coordinates relative to
 * the found element. The style getters cast the inherited view to a panel style for kind 0 and to
 * an option-panel style otherwise.
 */
package app.menu2;

import app.crash.Diagnostics;
import app.menu2.StyledModel;
import app.skin.AbstractStyleParser;
import app.input.PointerTracker;
import app.layout.PanelOptionView;
import app.layout.PopupPanelView;
import app.style.ButtonStyle;
import app.style.OptionPanelStyle;
import app.style.PanelStyle;
import app.style.StyleBase;
import widget.Element;
import widget.WidgetParent;

/**
 * Popup of a menu that passes pointer input on to the item under the pointer.
 * <p>
 * Kind 0 belongs to a {@link MenuButton}, kind 1 to a {@link DropdownMenu2}.
 */
public final class MenuDispatcher extends MenuButton {

   /**
    * Element that last received forwarded input; detached and cleared when the pointer moves to
    * another element or to nothing, or by releaseChild.
    */
   public Element child;

   /**
    * 0 for a MenuButton host and 1 for a DropdownMenu2 host; every switch treats any value other
    * than the one it names as the other kind.
    */
   public final int kind;

   /**
    * Owner passed to the constructor, cast back to MenuButton or DropdownMenu2 according to kind.
    */
   public final WidgetParent host;

   public MenuDispatcher(final DropdownMenu2 owner) {
      // set before the super constructor, which already asks for the view
      this.kind = 1;
      super(new PanelOptionView((AbstractStyleParser) Diagnostics.currentGame));
      this.host = owner;
   }

   public MenuDispatcher(final MenuButton owner) {
      this.kind = 0;
      super(new PopupPanelView((AbstractStyleParser) Diagnostics.currentGame));
      this.host = owner;
   }

   /** Runs the plain menu dismissal of the given popup, bypassing its kind. */
   public static void dismissDirect(final MenuDispatcher popup) {
      // Uses MenuButton.dismiss directly; the kind-0 override would send the call to the host's
      // dismiss, which comes back here and would go round again.
      popup.superDismiss();
   }

   @Override public StyleBase getBaseStyle() {
      switch (this.kind) {
         case 0:
            return (PanelStyle) super.getView();
         default:
            return (OptionPanelStyle) super.getView();
      }
   }

   @Override public ButtonStyle getView() {
      switch (this.kind) {
         case 0:
            return (PanelStyle) super.getView();
         default:
            return (OptionPanelStyle) super.getView();
      }
   }

   @Override public StyledModel getStyledModel() {
      switch (this.kind) {
         case 0:
            return (PanelStyle) super.getView();
         default:
            return (OptionPanelStyle) super.getView();
      }
   }

   @Override public boolean dragAt(final int pointerId, final boolean isDown,
         final float scrollY, final int absX, final int absY,
         final PointerTracker tracker) {
      switch (this.kind) {
         case 0: {
            MenuButton button = (MenuButton) this.host;
            // Example: a pointer at absolute (150, 90) over a trigger whose origin is (100, 40) is
            // looked up at (50, 50) in the button.
            int offsetX = absX - button.trigger.computeAbsoluteX(0, 0);
            int offsetY = absY - button.trigger.computeAbsoluteY(0, 0);
            Element found = button.childAt(offsetX, offsetY);
            // Also runs when the pointer is over nothing; MenuItem.detach turns PUSH or ROLL back
            // to NORM but keeps OPEN, so an open submenu stays open.
            if (found != this.child && this.child != null) {
               // slide-off: detach cached child to reset its pressed state
               this.child.detach();
               this.child = null;
            }
            if (found != null) {
               this.child = found;
               // The found element becomes the cache before forwarding, and its result is returned
               // so PageKey can disarm when the element used the event.
               return found.dispatchMotion(pointerId, isDown, scrollY, absX - found.getScreenX(), absY - found.getScreenY(), tracker);
            }
            // Nothing under the pointer: returning false lets PageKey's arm-and-release logic
            // dismiss the popup.
            return false;
         }
         default: {
            // childAt takes coordinates relative to the menu
            DropdownMenu2 menu = (DropdownMenu2) this.host;
            // Same mapping as kind 0, but relative to the whole menu, whose list is laid out from
            // the menu's left and top.
            int offsetX = absX - menu.computeAbsoluteX(0, 0);
            int offsetY = absY - menu.computeAbsoluteY(0, 0);
            Element found = menu.list.childAt(offsetX, offsetY);
            if (found != this.child && this.child != null) {
               // slide-off: detach cached child to reset its pressed state
               this.child.detach();
               this.child = null;
            }
            if (found != null) {
               this.child = found;
               return found.dispatchMotion(pointerId, isDown, scrollY, absX - found.getScreenX(), absY - found.getScreenY(), tracker);
            }
            return false;
         }
      }
   }

   /**
    * Hover and select counterpart of dragAt, with the same lookup and slide-off handling,
    * forwarding dispatchHover to the found element.
    */
   @Override public boolean pressAt(final boolean isHover, final boolean isSelect,
         final int absX, final int absY,
         final PointerTracker tracker) {
      switch (this.kind) {
         case 0: {
            MenuButton button = (MenuButton) this.host;
            int offsetX = absX - button.trigger.computeAbsoluteX(0, 0);
            int offsetY = absY - button.trigger.computeAbsoluteY(0, 0);
            Element found = button.childAt(offsetX, offsetY);
            if (found != this.child && this.child != null) {
               // slide-off: detach cached child to reset its pressed state
               this.child.detach();
               this.child = null;
            }
            if (found != null) {
               child = found;
               return found.dispatchHover(isHover, isSelect, absX - found.getScreenX(),
                     absY - found.getScreenY(), tracker);
            }
            return false;
         }
         default: {
            DropdownMenu2 menu = (DropdownMenu2) this.host;
            int offsetX = absX - menu.computeAbsoluteX(0, 0);
            int offsetY = absY - menu.computeAbsoluteY(0, 0);
            Element found = menu.list.childAt(offsetX, offsetY);
            if (found != this.child && this.child != null) {
               // slide-off: detach cached child to reset its pressed state
               this.child.detach();
               this.child = null;
            }
            if (found != null) {
               child = found;
               return found.dispatchHover(isHover, isSelect, absX - found.getScreenX(),
                     absY - found.getScreenY(), tracker);
            }
            return false;
         }
      }
   }

   /**
    * Called through PageKey.detach; the cached element is detached and dropped, so the next event
    * starts with no cache.
    */
   @Override public void releaseChild() {
      if (this.child != null) {
         this.child.detach();
         this.child = null;
      }
   }

   @Override public void deactivate() {
      switch (this.kind) {
         // Besides the usual deactivation, every visible cell of the dropdown is set back to NORM,
         // closing any OPEN item that detach alone would keep open.
         case 1: {
            super.deactivate();
            DropdownMenu2 menu = (DropdownMenu2) this.host;
            // visibleCount leaves out the menu's held child, so only item cells are cast to
            // MenuItem here.
            for (int i = 0; i < menu.list.visibleCount(); i++) {
               MenuItem abstractButton = (MenuItem) menu.list.getChild(i);
               abstractButton.state = MenuItemState.NORM;
            }
            return;
         }
         default:
            super.deactivate();
            return;
      }
   }

   @Override public void dismiss() {
      switch (this.kind) {
         // A button's popup is closed through its host, which deactivates the button and then
         // closes this popup directly.
         case 0:
            ((MenuButton) this.host).dismiss();
            return;
         default:
            super.dismiss();
            return;
      }
   }

   private void superDismiss() {
      super.dismiss();
   }
}
