/*
 * Plays a list of Acoustic tracks as background music, one loaded player at a time. play() raises
 * the generation under the lock and asks the track at index to load into a BackgroundLoadCallback.
 * That callback installs and starts the player and schedules a BackgroundWatchdog, which advances
 * index and calls play() again when the track ends. state is 0 for disposed, 1 idle, 2 playing and
 * 3 paused. run() and pause() count holders, and the last pause() releases the player and
 * disposes.
 */
package music;

import audio.volume.AudioSource;
import audio.volume.VolumeController;
import app.client.GameSettings;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.events.Startable;
import app.state.GameRegistry;
import app.math.MathUtil;

public final class BackgroundMusic implements Startable {

  public final Object lock = new Object();
  /**
   * Starts at 1 for the creator; each run() adds a holder and each pause() drops one.
   */
  public int refCount = 1;
  public Acoustic[] acoustics;
  public final VolumeController manager;
  public float volume;
  public int state;
  /* Incremented on each new load; callbacks of older loads compare against it. */
  public int generation;
  public boolean looping;
  public int index;
  public MusicPlayer current;

  public BackgroundMusic(Acoustic[] acoustics, VolumeController manager) {

    this.acoustics = acoustics;
    this.manager = manager;

    { /* Drop all 'null'-values. */
      int requiredCount = 0;
      int sourceSize = acoustics.length;
      int i = 0;
      while (i < sourceSize) {
        Acoustic music = acoustics[i];
        if (music != null) {
          requiredCount++;
        }
        i++;
      }
      // Example: [a, null, b] gives requiredCount 2, a logged warning and a new array [a, b]. With
      // no nulls the caller's own array is kept, so shuffle() reorders that array in place.
      if (requiredCount < sourceSize) {
        Diagnostics.logWarnMessage("Inputted acoustics have 'null'-values (reducing "
            + "from " + sourceSize + " --> " + requiredCount + ").");
        this.acoustics = new Acoustic[requiredCount];
        i = 0;
        int index = 0;
        while (i < sourceSize) {
          Acoustic music = acoustics[i];
          if (music != null) {
            this.acoustics[index] = music;
            index++;
          }
          i++;
        }
      }
    }

    this.current = null;
    this.index = 0;
    this.looping = false;
    this.volume = 1.0f;
    this.state = 1;
    this.generation = 0;
  }

  /**
   * Creates a background music player using the volume controller selected by
   * {@code between}.
   */
  public static BackgroundMusic create(Acoustic[] acoustics, boolean between) {

    VolumeController manager;

    // settingsProvider is cast to GameSettings, so a provider of another type raises
    // ClassCastException here.
    GameSettings cfg = (GameSettings) GameRegistry.context.settingsProvider;

    if (between) {

      manager = cfg.musicBetweenVolume;

    } else {

      manager = cfg.musicVolume;
    }

    return new BackgroundMusic(acoustics, manager);
  }

  @Override
  public void run() {

    this.refCount++;
  }

  @Override
  public void pause() {
    // Disposal runs only when the count reaches zero; any later pause() takes it below zero and
    // does nothing more.
    if (--this.refCount == 0) {

      if (this.current != null) {
        this.current.pause();
        this.current = null;

      }
      this.state = 0;
      this.acoustics = null;

    }
  }

  /**
   * Randomly shuffles the music list.
   */
  public void shuffle() {

    if (this.state != 0) {

      Acoustic[] acoustics = this.acoustics;

      if (acoustics != null) {

        int fullLength = acoustics.length;

        // Makes 4 × length random pair swaps, for example 12 for three tracks; an empty list makes
        // none.
        int requiredCount = fullLength * 4;
        for (int i = 0; i < requiredCount; ++i) {

          int a = MathUtil.randomInt(fullLength);

          int b = MathUtil.randomInt(fullLength);

          if (a != b) {

            Acoustic temp = acoustics[a];
            acoustics[a] = acoustics[b];
            acoustics[b] = temp;
          }
        }
      }

    } else {
      Diagnostics.logDebug("Background music player already disposed.");
    }
  }

  /**
   * Enables looping; a single track that is already playing starts looping at once.
   */
  public void enableLoop() {

    this.looping = true;

    if (this.state == 2) {

      if ((this.acoustics != null) && (this.acoustics.length == 1)) {

        MusicPlayer current = this.current;
        if (current != null) {

          current.loop();
        }
      }
    }
  }

  /**
   * Starts loading the current track, or resumes it when paused.
   */
  public void play() {

    if (this.acoustics != null) {

      if (this.state == 1) {

        if (this.acoustics.length >= 1) {

          this.state = 2;
          int gen;
          synchronized (this.lock) {
            // Each new load gets a higher generation, which makes the callbacks and watchdogs of
            // older loads stale.
            gen = ++this.generation;
          }
          this.acoustics[this.index].playOn(new BackgroundLoadCallback(this, this.acoustics, gen));
        }

      } else if (this.state == 2) {
        /* Already playing. */

      } else if (this.state == 3) {
        /* Resume the paused player. */
        this.state = 2;
        // A single track with looping on loops; otherwise it plays once and the watchdog moves on
        // to the next track.
        if (this.looping && (this.acoustics.length == 1)) {
          this.current.loop();
        } else {
          this.current.play();
        }

        /* Schedule watchdog for the resumed player. */
        int gen;
        synchronized (this.lock) {
          gen = this.generation;
        }
        BackgroundWatchdog watchdog = new BackgroundWatchdog(this, gen);
        ConfigReport.dispatch(watchdog);
      } else {
        Diagnostics.logDebug("Background music player already disposed.");
      }
    }
  }

  /** Sets the playback volume. */
  public void setVolume(float volume) {

    // New players read this.volume when they arrive, so the value also applies to later tracks.
    if (volume != this.volume) {

      this.volume = volume;

      AudioSource current = this.current;
      if (current != null) {
        current.setVolume(volume);

      }
    }
  }

}
