/*
 * A list menu that re-syncs itself from a target on every update call, using the kind fixed by its
 * constructor. Kind 0 selects the item that matches the map view's placement direction. Kind 1 is
 * enabled only while a scenario is loaded and the palette's choice type is campaign or scenario.
 * Kind 2 is disabled and cleared when the toolbar's document has no items, and otherwise selects
 * the first item's blend mode.
 */
package app.editor2;

import app.advice.LabelLayout;
import app.editor6.TransformToolbar;
import app.graphics.Clock;
import app.map.MapView;
import app.server.GameKind;
import app.boot.StateEdit;
import app.ui.state.ButtonState;
import app.ui8.ListMenu;

public final class EnabledStateItem extends ListMenu {
   /**
    * Set by the constructor and decides both the branch in update and the type target is cast to.
    */
   public final int kind;

   public final Object target;

   @Override
   public final void update(Clock tick) {
      switch (kind) {
         case 0: {
            MapView mapView = ((StateEdit)((MapEditor)this.target).delegate).ui.mapView;
            // The menu has one item per 5 degrees of the placement angle, so 0 to 4 degrees select
            // item 0 and 12 degrees selects item 2.
            this.setSelectedIndex(mapView.selectionState.selectedDir / 5);
            return;
         }
         case 1: {
            ScenarioEditor animation = (ScenarioEditor)this.target;
            // Disabled when there is no scenario, when there is no palette, or when the palette
            // holds any other kind of choice.
            if (((StateEdit)animation.delegate).document.getGameData().scenario == null) {
               this.setState(ButtonState.DISABLED);
            } else if (animation.getPalette() == null || animation.getPalette().choiceType != GameKind.CAMPAIGN && animation.getPalette().choiceType != GameKind.SCENARIO) {
               this.setState(ButtonState.DISABLED);
            } else {
               this.setState(ButtonState.ENABLED);
            }
            return;
         }
         default: {
            TransformToolbar toolbar = (TransformToolbar)this.target;
            if (toolbar.document.getItemCount() < 1) {
               this.setState(ButtonState.DISABLED);
               this.resetSelection();
            } else {
               this.setState(ButtonState.ENABLED);
               // The selected index is the ordinal of the blend mode, so the menu's items must
               // follow the enum's declaration order.
               this.setSelectedIndex(toolbar.document.getFirstItem().getBlendMode().ordinal());
            }
         }
      }
   }

   public EnabledStateItem(MapEditor editor) {
      super(72);
      kind = 0;
      this.target = editor;
   }

   public EnabledStateItem(ScenarioEditor animation, int itemHeight) {
      super(itemHeight);
      kind = 1;
      this.target = animation;
   }

   public EnabledStateItem(TransformToolbar toolbar, LabelLayout labelLayout, int itemHeight) {
      super(labelLayout, itemHeight);
      kind = 2;
      this.target = toolbar;
   }
}
