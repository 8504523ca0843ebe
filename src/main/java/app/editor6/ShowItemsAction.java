/*
 * When its toggle is switched off, builds a dialog listing the layer manager's layers, each with a
 * 50x50 thumbnail over a checkerboard, and places it near the toolbar action's screen position.
 * The layers that get an entry are collected in entry order and handed, with the dialog, to an
 * ActionHandler set as the dialog's listener.
 */
package app.editor6;

import app.boot.ActionHandler;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.ToolbarAction;
import app.effects.AlignedWrapper;
import app.effects.Box;
import app.effects.CheckerboardBackground;
import app.effects.FixedSizeWrapper;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.frames.Layer;
import app.frames.LayerManager;
import app.skin.AbstractStyleParser;
import app.layout.ToolbarSection;
import app.menu2.DialogBase;
import app.model4.ContentView;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.StateListenerAdapter;

public final class ShowItemsAction extends StateListenerAdapter {
   public final ScreenHost host;
   public final LayerManager layerManager;
   public final Object[] results;
   public final ContentView contentView;
   public final boolean enabled;
   public final ImageButton nameField;
   public final ToolbarAction toolbarAction;

   public ShowItemsAction(ScreenHost host, LayerManager layerManager, Object[] results, ContentView contentView, boolean enabled, ImageButton nameField, ToolbarAction toolbarAction) {
      this.host = host;
      this.layerManager = layerManager;
      this.results = results;
      this.contentView = contentView;
      this.enabled = enabled;
      this.nameField = nameField;
      this.toolbarAction = toolbarAction;
   }

   @Override
   public final void onToggleOff() {
      ToolbarSection section = ((AbstractStyleParser)Diagnostics.currentGame).createToolbarSection();
      DialogBase dialog = new DialogBase(section);
      LayerManager layers = this.layerManager;
      int count = layers.layers.size;
      ObjectList shown = new ObjectList(count, true);

      for(int i = 0; i < layers.layers.size; ++i) {
         Layer layer = layers.getLayer(i);
         // layers with the same position and size as an earlier one are listed once
         boolean duplicate = false;
         // Each layer is compared with every earlier one, so the work grows with the square of the
         // layer count. A null earlier layer never counts as a match.
         for(int j = 0; j < i; ++j) {
            Layer other = layers.getLayer(j);
            if (other != null && layer.frameX == other.frameX && layer.frameY == other.frameY
                  && layer.frameWidth == other.frameWidth && layer.frameHeight == other.frameHeight) {
               duplicate = true;
               break;
            }
         }

         if (duplicate) {
            continue;
         }

         // The thumbnail crops up to 50x50 around the layer's center. For example, centerX 40 and
         // frameWidth 100 give left 15 and width min(50, 85) = 50, while centerX 15 and frameWidth
         // 30 give left 0 and width 30.
         int left = layer.centerX - Math.min(50, layer.frameWidth) / 2;
         int top = layer.centerY - Math.min(50, layer.frameHeight) / 2;
         int width = Math.min(50, layer.frameWidth - left);
         int height = Math.min(50, layer.frameHeight - top);
         String label = layer.label;
         if (label == null) {
            label = GameBase.translate("unnamed[i18n]: unnamed");
         }

         String text = label + " [" + layer.frameWidth + "x" + layer.frameHeight + "]";
         Box bounds = layer.getBounds();
         AlignedWrapper aligned = AbstractFontRenderer.alignCenter(new InsetWrapper(left, top, width, height, bounds));
         NodeGroup box = AbstractFontRenderer.createLayerGroup(CheckerboardBackground.INSTANCE, aligned);
         FixedSizeWrapper thumbnail = new FixedSizeWrapper(50, 50, box);
         dialog.addItem(text, new InsetWrapper(thumbnail, -8, 8, 5, 5), null);
         // shown gains an entry in exactly the iterations where the dialog does, so dialog item i
         // and shown index i refer to the same layer.
         shown.add(layer);
      }

      dialog.listener = new ActionHandler(this, shown, 1);
      // The dialog is placed 3 to the right of and 6 below the toolbar action's screen position.
      GameBase.rootContainer.placeChild(dialog, this.toolbarAction.getScreenX() + 3, this.toolbarAction.getScreenY() + 6);
   }
}
