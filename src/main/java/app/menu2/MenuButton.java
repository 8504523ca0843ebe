/*
 * Button with a popup: its PageKey trigger holds the popup layer, activate hands the item group to
 * that layer and runs it, and deactivation pauses it again. The shown flag keeps run and pause
 * paired across repeated calls. A cancel key that the base class does not handle dismisses the
 * popup.
 */
package app.menu2;

import app.crash.Diagnostics;
import app.menu2.StyledModel;
import app.skin.AbstractStyleParser;
import app.input.PointerTracker;
import app.layout.ComponentBase;
import app.shortcuts.KeyCode;
import app.style.ButtonStyle;
import app.style.StyleBase;
import app.ui3.MultiListener;
import widget.Element;

/**
 * Button whose trigger opens a popup with a group of menu items.
 */
public class MenuButton extends StyledButton {

   @Override
   public final Element getTemplate() {
      return this.trigger;
   }

   /** Items shown in the popup, or null. */
   public ItemGroup items;

   /**
    * Created in the constructor and returned by getTemplate; it carries the popup layer that
    * activate fills.
    */
   public final PageKey trigger;

   /**
    * Popup closed together with this button by dismiss, or null.
    */
   public MenuDispatcher dispatcher = null;

   /**
    * True between activate and deactivate; guards the item group's run and pause calls.
    */
   public boolean shown = false;

   public ButtonStyle getView() {
      return (ButtonStyle) this.owner;
   }

   @Override
   public StyleBase getBaseStyle() {
      return getView();
   }

   @Override
   public StyledModel getStyledModel() {
      return getView();
   }

   public void releaseChild() {
   }

   public MenuButton(final ComponentBase view) {
      super(view);
      trigger = new PageKey(this);
   }

   public MenuButton() {
      this(new ComponentBase((AbstractStyleParser) Diagnostics.currentGame));
   }

   /**
    * Pointer hooks that PageKey calls with absolute coordinates; here they consume nothing, so
    * PageKey's arm-and-release logic decides, while MenuDispatcher overrides them to reach items.
    */
   public boolean pressAt(final boolean isHover, final boolean isSelect, final int examX,
         final int examY, final PointerTracker tracker) {
      return false;
   }

   public boolean dragAt(final int pointerId, final boolean isDown, final float scrollY,
         final int absX, final int absY, final PointerTracker tracker) {
      return false;
   }

   /**
    * Deactivates this button first, then closes the linked dispatcher without its kind-specific
    * dismiss, which for kind 0 would call straight back into this host.
    */
   public void dismiss() {
      this.deactivate2();
      MenuDispatcher popup = this.dispatcher;
      if (popup != null) {
         MenuDispatcher.dismissDirect(popup);
      }
   }

   public final void setItems(final ItemGroup items) {
      if (null != this.items && this.shown) {
         this.items.pause();
      }
      this.items = items;

      if (null != this.items && this.shown) {
         this.items.run();
      }
   }

   @Override
   public final void activate() {
      // The group is applied on every activate, even when already shown, so the layer always gets
      // the current group.
      MenuContainer.applyGroup(this.trigger.popupLayer, this.items);
      if (true != this.shown) {
         this.shown = true;
         if (null != this.items) {
            this.items.run();
         }
      }

      super.activate();
   }

   @Override
   public final boolean dispatchEvent(MultiListener receiver, KeyCode evt, boolean bubble) {
      if (super.dispatchEvent(receiver, evt, bubble)) {
         return true;
      }
      // A matching cancel shortcut closes the popup.
      if (KeyCode.isCancel(evt, receiver)) {
         this.dismiss();
         return true;
      }
      return false;
   }

   @Override
   public void deactivate() {
      this.setActiveRecursive(false);

      if (this.shown) {
         this.shown = false;
         if (null != this.items) {
            this.items.pause();
         }
      }
   }
}
