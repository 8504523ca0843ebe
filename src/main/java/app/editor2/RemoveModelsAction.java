package app.editor2;

import app.editor.AbstractFontRenderer;
import app.editor7.MapValidatedBundle;
import app.model5.Model;
import app.ui8.CheckList;
import app.ui8.StateListenerAdapter;
import game.Scenario;

/**
 * Erase button of the remove-models dialog: removes each model checked in the list from the map,
 * with its assets and the pieces that use it.
 */
public final class RemoveModelsAction extends StateListenerAdapter {
   public final CheckList list;
   public final MapValidatedBundle state;
   public final Scenario catalog;

   public RemoveModelsAction(CheckList list, MapValidatedBundle state, Scenario catalog) {
      this.list = list;
      this.state = state;
      this.catalog = catalog;
   }

   @Override
   public void onToggleOff() {
      try {
         // The list has one row a catalog model, in catalog order; the models are collected
         // first, since removing one may change the catalog.
         int count = this.catalog.getModelCount();
         Model[] checked = new Model[count];
         for(int i = 0; i < count; ++i) {
            if (this.list.isSelected(i)) {
               checked[i] = this.catalog.getModelAt(i);
            }
         }

         for(int i = 0; i < count; ++i) {
            if (checked[i] != null) {
               this.state.map.removeModel(checked[i]);
            }
         }
      } catch (Exception e) {
         AbstractFontRenderer.showThrowablePopup(e, null);
      }

   }
}
