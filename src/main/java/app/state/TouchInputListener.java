package app.state;

import app.client.GameSettings;
import app.input.InputAdapter;
import app.vfs.VfsFile;
import audio.volume.AudioSource;
import audio.volume.VolumeController;
import music.MusicLoader;

/**
 * Input listener whose only action is playing bodyRef on drag; all other events are ignored.
 */
public final class TouchInputListener extends InputAdapter implements AudioSource {
   public final VfsFile bodyRef;
   /** The sound's own volume when played as an audio source; the settings' sound volume applies on top. */
   public float volume = 1.0F;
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

   /**
    * As an audio source (a button's press sound): plays bodyRef once at this source's volume, the
    * same way a drag does.
    */
   @Override
   public final void play() {
      MusicLoader loader = GameRegistry.activeInput();
      VolumeController volume = ((GameSettings)GameRegistry.context.settingsProvider).soundVolume;
      loader.startPlayback(this.bodyRef, this.volume, volume);
   }

   /** Each play is a one-shot sound that ends by itself, so there is nothing left to stop. */
   @Override
   public final void stop() {
   }

   @Override
   public final void run() {
      play();
   }

   @Override
   public final void pause() {
      stop();
   }

   @Override
   public final float getVolume() {
      return this.volume;
   }

   @Override
   public final void setVolume(float volume) {
      this.volume = volume;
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
