/*
 * Startable task that can also pass its data into a SoundGroup.
 */
package app.events;

import app.atlas.SoundGroup;

public interface ReadableTask extends Startable {
    void readTo(SoundGroup sink);
}
