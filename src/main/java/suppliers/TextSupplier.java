package suppliers;

/**
 * Supplies a text to copy (kind 7: a game's link with its label).
 */
public final class TextSupplier {
    public final String text;
    public final int kind;

    public TextSupplier(final String text, final int kind) {
        this.text = text;
        this.kind = kind;
    }

    public String get() {
        return text;
    }
}
