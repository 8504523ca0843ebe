package app.state;

import app.client.GameSettings;
import app.input.InputAdapter;
import app.vfs.VfsFile;
import audio.volume.VolumeController;
import music.MusicLoader;

/**
 * Input listener whose only action is playing bodyRef on drag; all other events are ignored.
 */
public final class TouchInputListener extends InputAdapter {
   public final VfsFile bodyRef;
   public TouchInputListener(VfsFile bodyRef) {
      this.bodyRef = bodyRef;
   }

   @Override
   public final void onCancel() {
   }

   @Override
   public final void onDrag(float x, float y) {
      // activeInput never returns null, falling back to the shared fallback loader when none is
      // set.
      MusicLoader loader = GameRegistry.activeInput();
      loader.getClass();
      // Reads the volume each drag, so a changed setting applies to the next playback; the context
      // must hold GameSettings.
      VolumeController volume = ((GameSettings)GameRegistry.context.settingsProvider).soundVolume;
      VfsFile file = this.bodyRef;
      loader.startPlayback(file, 1.0F, volume);
   }

   @Override
   public final void onPan(float value) {
   }

   @Override
   public final void onPinchStart(float value) {
   }

   @Override
   public final void onTouchUp() {
   }

   @Override
   public final void onZoom(float value) {
   }
}
