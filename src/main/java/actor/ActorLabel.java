/*
 * Holds an actor's display overrides: text, icons, info, tint and refs, with separate fallback
 * fields for the icon and the ref. toString localizes the text for the current locale and caches
 * it, looking it up again only when the locale object changes.
 */
package actor;

import app.film.PictBase;
import app.i18n.ActiveBundle;
import goal.ObjectCodec;
import locale.AppLocale;

public final class ActorLabel {

    public String text;
    public PictBase icon;
    public PictBase fallbackIcon;
    public String info;
    public int tint;
    public ActorRef ref;
    public ActorRef fallbackRef;
    public String cachedText;
    public AppLocale cachedLocale;
    public static final ObjectCodec LABEL_POOL = new ObjectCodec(22);

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        if (locale != this.cachedLocale) {
            this.cachedLocale = locale;
            this.cachedText = ActiveBundle.current.localize(this.text, locale);
        }

        return this.cachedText;
    }
}
