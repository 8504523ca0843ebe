/*
 * Scenario metadata of a campaign; Deck.copyOf copies its owner, name, description, icon and index
 * into an Options. toString translates the name for the current locale through the active bundle,
 * and getValue always returns null.
 */
package game.assets;

import app.account.UserId;
import util.compare.FieldMarker;
import app.film.PictBase;
import game.Scenario;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.pixel.ObjectSerializer;
import ai.TerrainSettings;
import app.model5.Model;
import game.defaults.MapDefaults;
import meta.Kind;

public final class Meta implements FieldMarker {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer(18);
    public Scenario scenario;
    public String name;
    public UserId owner;
    public String description;
    public PictBase icon;
    public int index;
    public Model model;
    public MapDefaults defaults;
    public TerrainSettings terrain;
    public Kind kind;

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.translate( this.name, locale );
    }

    @Override
    public final Object getValue() { return null; }
}
