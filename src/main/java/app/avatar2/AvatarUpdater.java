/*
 * Connects avatar list events to the views that show them. onChange binds the assembly stored at
 * the list's selected index into listController. onUpdate redraws the avatar preview into a
 * profile button: it merges the tile layers, reduces the image to four colors, places it in the
 * button's first icon and refreshes the owner.
 */
package app.avatar2;

import app.avatar.AvatarAssembly;
import app.avatar.MergedTileLayer;
import app.callbacks.SettingsPanel;
import app.checkout.ResourceEditor;
import app.collect.ActionTask;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.film.PictBase;
import app.film.PictImage;
import app.menu2.PopupWidget;
import app.profile2.Dispatcher;
import app.profile2.ProfileCallback;
import app.profile2.ProfileCallbackOwner;
import app.ui8.Button;
import app.ui8.Callback;
import app.ui8.PressState2;
import galvorio.QuantSettings;
import galvorio.Quantizer;

public final class AvatarUpdater implements UpdateListener, Callback {
   public final AvatarSelectionScreen screen;

   public AvatarUpdater(AvatarSelectionScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onChange() {
      AvatarSelectionScreen screen = this.screen;
      screen.listController.bindSelection((AvatarAssembly)screen.itemCache.getValue(screen.itemsList.selectedIndex));
   }

   @Override
   public void onUpdate(MergedTileLayer layer) {
      // When the scroll view's settings panel has no callback task, the update is dropped.
      ActionTask task = (ActionTask)((SettingsPanel)this.screen.scrollView.context).callback;
      if(task != null) {
         ((PopupWidget)task.target).refreshState();
         Dispatcher dispatcher = (Dispatcher)((PageKey)task.extra).dispatcher;
         PictImage image = layer.mergeLayers();
         // The settings use at most 4 colors and 256 passes, with dithering turned off.
         QuantSettings options = QuantSettings.of(32000L);
         options.maxColors = 4;
         options.passes = 256;
         options.dithering = false;
         PictBase quantized = (PictBase)Quantizer.quantize(image, options);
         ProfileCallback callback = (ProfileCallback)dispatcher.target;
         Button button = ((ResourceEditor)((ProfileCallbackOwner)callback.owner).editorBinder.view).model;
         PressState2 state = PressState2.NORM;
         ((AlignedWrapper)((FixedSizeWrapper)button.icons[0]).child).setChild(quantized);
         ((ProfileCallbackOwner)callback.owner).refresh.refresh();
      }
   }
}
