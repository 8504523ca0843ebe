/*
 * Lists four stances an actor can take toward another, labeled neutral, self, ally and enemy, each
 * carrying an i18n label key, a color and an alpha value. toString localizes the label on every
 * call without caching, unlike the actor classes.
 */
package actor;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum Faction {
    NON("neutral[i18n]: neutral",Integer.MIN_VALUE,-1),
    OWN("self[i18n]: self",-10240,-16777216),
    PAL("Ally[i18n]: Ally",-12001281,-16777216),
    FOE("Enemy[i18n]: Enemy",-39424,-16777216);

    public final String label;
    public final int color;
    public final int alpha;

    static {
        values();
    }

    private Faction(String label,int color,int alpha) {
        this.label = label;
        this.color = color;
        this.alpha = alpha;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.localize(this.label, locale);
    }
}
