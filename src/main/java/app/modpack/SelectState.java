package app.modpack;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum SelectState {

    // * * * * * * * *
    // * ENUMERATOR *
    // * * * * * * * *

    /**
     * normal.
     */
    NORMAL('-', "normal[i18n]: normal"),

    /**
     * selected.
     */
    SELECT('+', "selected[i18n]: selected"),

    /**
     * selected and featured.
     */
    SELECT_FEATURE('F', "selectedFeatured[i18n]: selected/featured");

    // * * * * *
    // * FIELD *
    // * * * * *

    /**
     * symbol used when serializing this object.
     */
    public final char symbol;

    /**
     * translation key of the display-text for this object.
     *
     *  @see AppLocale
     */
    public final String label;

    /**
     * shared object for serialization.
     */
    public static final ObjectCodec serializer = new ObjectCodec(0);

    /**
     * cached result of {@link #values()}.
     */
    public static final SelectState[] values = values();

    // * * * * * *
    // * INIT    *
    // * * * * * *

    /**
     * private ctor.
     */
    SelectState(final char mark, final String caption) {
        // The symbol must be unique among the constants, since deserialization returns the first
        // constant whose symbol matches.
        this.symbol = mark;
        this.label = caption;
    }

    // * * * * * * *
    // * PROPERTY  *
    // * * * * * * *

    /**
     * localised text that describes this object.
     *
     *  @see AppLocale
     */
    @Override
    public String toString() {
        // The text is translated on every call using the locale current at that moment, so the
        // same constant can render differently after a locale change.
        final AppLocale l = AppLocale.getCurrent();
        return ActiveBundle.current.translate(this.label, l);
    }
}
