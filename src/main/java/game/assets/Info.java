/*
 * Stage record from which Deck.copyOf builds a deck header, taking its name, path, size, bounds
 * and count plus the stage count of its source mission. toString shows the name translated for the
 * current locale. getValue returns the shared PackMarkerZero.MARKER, not anything per instance.
 */
package game.assets;

import app.account.UserId;
import util.compare.FieldMarker;
import app.film.PictBase;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import game.mission.Mission;
import packs.PackMarkerZero;
import app.pixel.ObjectSerializer;

public final class Info implements FieldMarker {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer(14);
    public Mission source;
    public String name;
    public UserId size;
    public String path;
    public PictBase bounds;
    public int count;

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.translate( this.name, locale );
    }

    @Override
    public final Object getValue() { return PackMarkerZero.MARKER; }
}
