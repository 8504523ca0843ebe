/*
 * Sizes a layout box from its OptionsScreen: the minimum is the root panel's width less 5, or 0
 * while root is still unset as during OptionsScreen's constructor, and the maximum is a fixed 275.
 */
package app.admin;

import app.model4.LayoutBox;
import app.model4.SizeProvider;
import ui.widget.ViewGroup;

public final class OwnerSizing implements SizeProvider {
   
   public final OptionsScreen owner;

   public OwnerSizing(OptionsScreen owner) {
      this.owner = owner;
   }

   @Override
   public int getMinSize(LayoutBox layoutBox) {
      ViewGroup root = this.owner.root;
      // For example, a root 300 wide gives a minimum of 295.
      return root != null ? root.width - 5 : 0;
   }

   @Override
   public int getMaxSize(LayoutBox layoutBox) {
      return 275;
   }
}
