/*
 * Mission entry of a campaign, which Deck.copyOf turns into an Item keyed by getValue. getValue
 * reads the world id from the source mission's state, so source must be set. copyOf copies path as
 * is, so an Item's path can be null where getDisplayPath would show the name.
 */
package game.assets;

import app.account.UserId;
import util.compare.FieldMarker;
import app.film.PictBase;
import app.i18n.ActiveBundle;
import app.ids.IntCode;
import locale.AppLocale;
import game.mission.World;
import app.pixel.ObjectSerializer;

public final class Ref implements FieldMarker {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer(16);
    public UserId size;
    public String name;
    public String path;
    public World source;
    public PictBase bounds;
    public int count;

    @Override
    public final IntCode getValue() { return this.source.state.world; }

    /** The path as a list shows it: the mission's path, or its name where it has none. */
    public final String getDisplayPath() { return this.path != null ? this.path : this.toString(); }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.translate( this.name, locale );
    }
}
