/*
 * Saved world header that WorldParseTask decodes and WorldSaveTask stamps with the save time
 * before writing it.
 */
package app.save;

import app.film.PictBase;
import app.film.PictProxy;
import app.ids.SlotFactory;
import app.modpack.ModInfo;
import app.time.DateTime;

public interface WorldEntry extends SlotFactory {
    ModInfo getRegistry();

    PictBase getSettings();

    void setTimestamp(DateTime timestamp);

    String getName();

    DateTime getTimestamp();

    String getKey();

    void setListener(PictProxy listener);
}
