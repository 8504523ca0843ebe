package app.menu2;

import app.callback5.ExtendedPairPredicate;
import ui.widget.SingleChildGroup;

/**
 * Layer that a menu button opens its popup in. The popup rows reach the button (its view, its
 * submenu dispatcher, its dismissal) through it.
 */
public abstract class MenuTrigger extends SingleChildGroup {
   /** The button whose popup this layer holds. */
   public final MenuButton button;

   public MenuTrigger(final ExtendedPairPredicate model, final MenuButton button) {
      super(model);
      this.button = button;
   }
}
