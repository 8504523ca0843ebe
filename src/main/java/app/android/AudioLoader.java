/*
 * Runs as a Job that loads one audio file through libGDX and hands the result to a progress
 * callback, as music when kind is 0 and as a sound for any other kind. On a missing or unreadable
 * file the callback receives a silent player instead of an error. After either branch, run returns
 * the owner's load slot.
 */
package app.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import app.backend2.AppFile;
import app.backend2.TextKey;
import app.crash.Diagnostics;
import app.sound.PlayableHandle;
import app.task.Job;
import app.task.ProgressCallback;
import music.MusicPlayer;
import music.SilentMusicPlayer;

public final class AudioLoader extends Job {

	public final int kind;
	public final GdxApplication owner;
	public final AppFile source;
	public final ProgressCallback callback;

    public AudioLoader(GdxApplication host, AppFile source, ProgressCallback callback, TextKey title, int kind) {
        this.kind=kind;
        this.owner = host;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void run() {
		AppFile file;
		ProgressCallback cb;
    	switch(this.kind) {
    		case 0:{
				SilentMusicPlayer silent = MusicPlayer.SILENT2;
				cb = this.callback;
				file = this.source;
				Music music = null;
				try {
					Diagnostics.logDebugArg(file, "Reading/FIX {0}");
					// A missing music file is not an error: the callback gets SILENT2 with no
					// progress report.
					if(file.handle.exists()) {
						music = Gdx.audio.newMusic(file.handle);
						cb.onProgress(1.0f);
						cb.onResult(new app.backend2.MusicPlayer(music));
					} else {
						Diagnostics.logWarnMessage(new StringBuilder(64).append("Music file does not exists (using SILENT): ").append(file).toString());
						cb.onResult(silent);
					}
				} catch (Throwable e) {
					Diagnostics.logSevere(new StringBuilder(64).append("Error loading music (using SILENT): ").append(file).toString(), e);
					// After a failure, memory is reclaimed and any Music already created is
					// stopped and disposed so its native resources are freed; errors during that
					// cleanup are swallowed.
					System.gc();
					if(music != null) {
						try {
							music.stop();
							music.dispose();
						} catch (Exception ignored) {
							;
						}
					}
					cb.onResult(silent);
				}
				break;
			}
			default:
				cb = this.callback;
				file = this.source;

				try {
					Diagnostics.logDebugArg(file, "Reading/FIX {0}");
					// Sounds are not checked for existence first; a missing file surfaces as an
					// exception and yields PlayableHandle.SILENT.
					Sound sound = Gdx.audio.newSound(file.handle);
					cb.onProgress(1.0f);
					cb.onResult(new app.backend2.SoundHandle(sound));
				} catch (Throwable e) {
					Diagnostics.logSevere(new StringBuilder(64).append("Error loading sound (using SILENT): ").append(file).toString(), e);
					System.gc();
					cb.onResult(PlayableHandle.SILENT);
				}
		}

		// Frees the owner's load slot once the callback has its result.
		GdxApplication.releaseLoadSlot(this.owner);
    }
}
