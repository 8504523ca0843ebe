/*
 * Holds the settings of one comic-book view: a title used as a localization key, a frame size,
 * loop and smooth flags and two time values. toString resolves the title through the active bundle
 * for the current locale.
 */
package balloon;

import app.codec3.SerialCodec;

import app.i18n.ActiveBundle;
import app.i18n.Localizer;

import app.scale.TileSpecData;

import app.time.DateTime;

import locale.AppLocale;

public final class ComicBookConfig {

    public static final SerialCodec DEFAULT_PARAMS = new SerialCodec(21);
    public String title;
    public TileSpecData frameSize;
    public boolean loop;
    public boolean smooth;
    public DateTime matrix;
    public DateTime cachedMatrix;

    public void reset() {
        this.cachedMatrix.setToCurrent();
    }

    /**
     * Assigns references only, so afterwards both configs share the same frameSize, matrix and
     * cachedMatrix objects.
     */
    public void copyFrom(ComicBookConfig other) {
        this.title = other.title;
        this.frameSize = other.frameSize;
        this.loop = other.loop;
        this.smooth = other.smooth;
        this.matrix = other.matrix;
        this.cachedMatrix = other.cachedMatrix;
    }

    @Override
    public String toString() {
        AppLocale locale = AppLocale.getCurrent();
        String key = this.title;
        Localizer currentBundle = ActiveBundle.current;
        return currentBundle.resolve(key, locale);
    }
}
