/*
 * Backs an Acoustic with a VfsFile. open() and openChunk() pass straight through to the file, and
 * playWith() asks the app's ResourceManager to load that file. The result comes back through an
 * AudioCallback bound to the app's volume controller and a CallbackDispatcher that wraps the
 * caller's LoadCallback.
 */
package music;

import app.asset.Holder;
import audio.volume.AudioCallback;
import audio.volume.VolumeController;
import app.callback.LoadCallback;
import app.config.ConfigReport;
import media.discovery.CallbackDispatcher;
import app.resource.ResourceManager;
import app.backend2.TextKey;
import app.vfs.ByteSource;
import app.vfs.Openable;
import app.vfs.VfsFile;

public final class MusicAcoustic extends AcousticBase implements Openable {

  public final VfsFile source;

  public MusicAcoustic(VfsFile source) {
    this.source = source;
  }

  @Override
  public ByteSource openChunk(int internal) {
    return this.source.openChunk(internal);
  }

  @Override
  public void playWith(LoadCallback callback, TextKey eventListener) {

    Holder group = new Holder(null);

    ResourceManager resources = ConfigReport.getApp();

    VolumeController scheduler = ConfigReport.getApp().volumeController;

    CallbackDispatcher parentJob = new CallbackDispatcher(callback, group, 16);

    resources.loadMesh(new AudioCallback(scheduler, parentJob, 1), this.source, eventListener);

  }

  @Override
  public ByteSource open() {
    return this.source.open();
  }

  @Override
  public String toString() {

    // BackgroundLoadCallback puts this text into its load-error message.
    return "Music Acoustic \"" + this.source + "\"";
  }

}
