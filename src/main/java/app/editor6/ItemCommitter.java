/*
 * Acts on the layer dialog's button clicks. Index 0 reads the name, count, two toggles and the
 * source slot, then pushes one layer action to the document. With an existing layer it picks a
 * modify, effect or copy action by what source[0] holds, and with no layer it adds a new bitmap
 * layer or a copy under the timeline's root layer. Every index, committing or not, closes the
 * dialog afterwards.
 */
package app.editor6;

import app.action3.LayerCopyAction;
import app.action3.LayerEffectAction;
import app.action3.ModifyLayerAction;
import app.action3.NewLayerAction;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.frames.Layer;
import app.frames.LayerManager;
import app.menu2.IndexedClickListener;
import app.pixel.Bitmap;

public final class ItemCommitter implements IndexedClickListener {
   public final LayerMenu context;
   public final ImageButton nameButton;
   public final ListMenu countMenu;
   public final SimpleToggle firstToggle;
   public final Object[] source;
   public final SimpleToggle secondToggle;
   public final LayerManager layerManager;
   public final ChannelEnabledButton dialog;

   public ItemCommitter(LayerMenu context, ImageButton nameButton, ListMenu countMenu, SimpleToggle firstToggle, Object[] source, SimpleToggle secondToggle, LayerManager layerManager, ChannelEnabledButton dialog) {
      this.context = context;
      this.nameButton = nameButton;
      this.countMenu = countMenu;
      this.firstToggle = firstToggle;
      this.source = source;
      this.secondToggle = secondToggle;
      this.layerManager = layerManager;
      this.dialog = dialog;
   }

   @Override
   public final void onIndexClick(int index) {
      // Only index 0 commits anything; the close at the end still runs for every other index.
      if (index == 0) {
         String name = this.nameButton.getTextString();
         LayerMenu context = this.context;
         Layer layer = context.layer;
         Object[] source = this.source;
         SimpleToggle secondToggle = this.secondToggle;
         if (layer != null) {
            // selectedIndex is zero-based, so the count is one more: the third entry (index 2)
            // gives a count of 3.
            int count = this.countMenu.selectedIndex + 1;
            // The option passed on is the inverse of the first toggle.
            boolean option = !this.firstToggle.checked;
            Object item = source[0];
            // source[0] picks the action. A null value modifies the layer in place, a Bitmap
            // applies it as an effect, and any other value is treated as a Layer to copy from.
            if (item == null) {
               context.document.pushCommand(new ModifyLayerAction(layer, name, secondToggle.checked, count, option));
            } else if (item instanceof Bitmap) {
               context.document.pushCommand(new LayerEffectAction(layer, name, (Bitmap)item, count, secondToggle.checked, option));
            } else {
               context.document.pushCommand(new LayerCopyAction(layer, name, (Layer)item, option));
            }
         } else {
            // With no layer in the menu context, everything is created under the timeline's root
            // layer.
            Object item = source[0];
            boolean isBitmap = item instanceof Bitmap;
            LayerManager manager = this.layerManager;
            if (isBitmap) {
               context.document.pushCommand(new NewLayerAction(manager.timeline.rootLayer, name, (Bitmap)item, secondToggle.checked));
            } else {
               context.document.pushCommand(new LayerCopyAction(manager.timeline.rootLayer, name, (Layer)item, false));
            }
         }
      }

      // The dialog closes for every index, so a non-zero click acts as a dismiss.
      this.dialog.close();
   }

   @Override
   public final void onClick() {
   }
}
