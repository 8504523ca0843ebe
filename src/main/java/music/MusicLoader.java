package music;

import app.asset.Holder;
import audio.volume.AudioCallback;
import audio.volume.VolumeController;
import app.backend.BackendRegistry;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import media.discovery.CallbackDispatcher;
import app.events.Startable;
import app.resource.ResourceManager;
import app.state.GameRegistry;
import app.backend2.TextKey;
import app.vfs.Openable;

/** Coordinates one-track playback loads; see {@link MusicPlayer}. */
public final class MusicLoader implements Startable {

  public final Object lock = new Object();
  /**
   * Starts at 1 for the creator; each run() adds a user, each pause() removes one.
   */
  public int refCount = 1;
  public boolean disposed;

  public MusicLoader(boolean disposed) {
    this.disposed = disposed;
  }

  @Override
  public void run() {
    this.refCount++;
  }

  @Override
  public void pause() {
    // The last pause() disposes the loader; later loads fail at once.
    if (--this.refCount == 0) {
      synchronized (this.lock) {
        this.disposed = true;
      }
    }
  }

  /**
   * Plays {@code source}, an {@link Openable} or an {@link Acoustic}, at the given volume.
   */
  public BackendRegistry startPlayback(Object source, float volume, VolumeController musicManager) {
    BackendRegistry group;
    boolean[] failed;
    boolean[] started;
    {
      started = new boolean[1];
      failed = new boolean[1];

      // The result shares the failed and started arrays, so callers can watch them after this
      // returns.
      group = new BackendRegistry(18, failed, started, false);
      /* Cancelation check. */
      if (this.disposed) {
        failed[0] = true;
        return group;
      }
      // A null source returns a failed result instead of throwing.
      if (source == null) {
        failed[0] = true;
        Diagnostics.logDebug("Music was 'null'.");
        return group;
      }
    }
    PlayStartCallback processListener = new PlayStartCallback(this, volume, musicManager, started,
        failed, source);
    // Openable sources are loaded directly with the default listener; any other source must be an
    // Acoustic, or the cast throws.
    if (source instanceof Openable) {
      TextKey listener = ConfigReport.getApp().listener;
      Holder holder = new Holder(null);
      ResourceManager resourceManager = ConfigReport.getApp();
      VolumeController scheduler = ConfigReport.getApp().volumeController;
      CallbackDispatcher loader = new CallbackDispatcher(processListener, holder, 16);
      resourceManager.loadMesh(new AudioCallback(scheduler, loader, 1), ((Openable) source),
          listener);
    } else {
      ((Acoustic) source).playOn(processListener);
    }
    return group;
  }

  /**
   * Plays a sound effect once at {@code volume} times its own volume and the sound volume
   * setting. A clip gives no end event, so the result's payload flag is set as soon as the effect
   * has started, or at once when it cannot play.
   */
  public BackendRegistry play(media.Sound sound, float volume) {
    boolean[] done = new boolean[1];
    boolean[] started = new boolean[1];
    BackendRegistry group = new BackendRegistry(18, done, started, false);
    if (this.disposed || sound == null || !sound.isLoaded()) {
      done[0] = true;
      return group;
    }
    VolumeController soundVolume = ((GameSettings) GameRegistry.context.settingsProvider).soundVolume;
    float level = soundVolume == null ? 1.0f : (soundVolume.muted ? 0.0f : soundVolume.volume);
    started[0] = sound.clip.play(sound.volume * volume * level) != -1L;
    done[0] = true;
    return group;
  }

  /** Starts one-track playback. */
  public BackendRegistry startAcoustic(Acoustic music, float volume) {
    // One-track playback uses the sound volume controller, not the music one.
    GameSettings cfg = (GameSettings) GameRegistry.context.settingsProvider;
    // The controller wraps the loaded player in PlayStartCallback.
    return startPlayback(music, volume, cfg.soundVolume);
  }
}
