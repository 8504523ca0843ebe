package diff;

/**
 * One piece of the difference between two texts: the text is deleted from the first, inserted
 * into the second, or equal in both.
 */
public final class Diff {
    /** The three ways a piece of text can differ. */
    public enum Operation {
        DELETE,
        INSERT,
        EQUAL
    }

    public final Operation op;
    public final String text;

    public Diff(Operation op, String text) {
        this.op = op;
        this.text = text;
    }

}
