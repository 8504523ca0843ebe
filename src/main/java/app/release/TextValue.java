/*
 * Mutable string wrapper whose equality and hash follow its text.
 */
package app.release;

public final class TextValue {

    // value.
    public String text;

    public TextValue(String text) {
        this.text = text;
    }

    /**
     * Because text is public and mutable, an instance used as a hash key must not change while it
     * is stored.
     */
    @Override
	public final boolean equals(Object o) {
        if (o instanceof TextValue) {
        	// Null text equals only null text, as hashCode allows null.
        	return java.util.Objects.equals(this.text, ((TextValue) o).text);
        }
        return false;
    }

    @Override
	public final int hashCode() {
        return (this.text != null) ? this.text.hashCode() : 0;
    }

    @Override
	public final String toString() {
        // Returns null when text is unset.
        return this.text;
    }

    /**
     * Leaves text null.
     */
    public TextValue() {
    }
}
