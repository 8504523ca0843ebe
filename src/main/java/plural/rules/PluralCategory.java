package plural.rules;

/**
 * The plural categories a number falls into (zero, one, two, few, many, other); the label is the
 * untranslated marker that plural patterns and translators use.
 */
public enum PluralCategory {
    ZERO("zero"),
    ONE("one"),
    TWO("two"),
    FEW("few"),
    MANY("many"),
    OTHER("other"),
    ;

    /**
     * The category used when no rule fits the language: the general plural form.
     */
    public static final PluralCategory DEFAULT = OTHER;

    public final String label;

    PluralCategory(String label) {
        this.label = label;
    }

    /**
     * The marker as written in plural patterns, e.g. "other".
     */
    @Override
    public final String toString() {
        return label;
    }
}
