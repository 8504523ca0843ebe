/*
 * Holds a master volume and mute flag shared by AbstractVolumeAudio wrappers, which add themselves
 * to listeners. Changing the master volume pushes the new level to every registered wrapper while
 * holding lock. The same lock guards registration and removal. wrapAudio ties a sound clip to this
 * controller by wrapping it in PannedAudio.
 */
package audio.volume;

import app.collect.ObjectList;

import sound.SoundClip;

public final class VolumeController {
    public final ObjectList listeners = new ObjectList(4, true);
    public final Object lock = new Object();
    public boolean muted = false;
    public float volume = 1.0f;

    public final void setMasterVolume(float newVolume) {
        // Setting the value it already has does nothing.
        if (newVolume != this.volume) {
            this.volume = newVolume;
            applyToAll();
        }
    }

    public final void applyToAll() {
        // Holding lock keeps wrappers from registering or unregistering while the list is walked.
        synchronized (this.lock) {
            int index = 0;
            while (true) {
                ObjectList objectList = this.listeners;
                if (index >= objectList.size) {
                    return;
                }
                AbstractVolumeAudio abstractVolumeAudio = (AbstractVolumeAudio) objectList.get(index);
                // Null entries in the list are skipped.
                if (abstractVolumeAudio != null) {
                    abstractVolumeAudio.applyVolume();
                }
                index++;
            }
        }
    }

    public final SoundClip wrapAudio(SoundClip clip) {
        if (clip != null) {
            // Null and NONE are returned as they are; every other clip gets a new PannedAudio.
            return clip != SoundClip.NONE ? new PannedAudio(this, clip) : clip;
        }
        return null;
    }
}
