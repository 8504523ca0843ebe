/*
 * Deck header as Deck.copyOf fills it from the active stage: owner and parent come from the
 * mission configuration, level from the mission's stage count, and pictures only when previews are
 * asked for. getValue returns the shared PackMarkerZero.MARKER.
 */
package game.assets;

import app.account.UserId;
import app.film.PictBase;
import app.modpack.PackLocator;
import app.ref.FileReference;
import packs.PackMarkerZero;
import app.pixel.ObjectSerializer;

public final class ItemInfo implements PackMarkerZero {
    public static final ObjectSerializer DEFAULT_INFO = new ObjectSerializer(15);
    public PictBase bounds;
    public String name;
    public String description;
    public UserId size;
    public PackLocator owner;
    public PackLocator parent;
    public int count;
    public short level;
    /** Where the pack's files are, as for its items. */
    public FileReference reference;

    @Override
    public final Object getValue() {
        return PackMarkerZero.MARKER;
    }
}
