package resources;

import cursors.CursorSet;
import sound.SoundSet;

/**
 * What the map view draws and plays with besides the map: the sounds that units answer orders
 * with and the cursors of the pointer.
 */
public final class Resources {
    public final SoundSet sounds;
    public final CursorSet cursors;
    /** The status icons of the HUD. */
    public final ResourceIcons icons = new ResourceIcons();

    public Resources(SoundSet sounds, CursorSet cursors) {
        this.sounds = sounds;
        this.cursors = cursors;
    }
}
