package diff;

/**
 * One piece of a compared text with the operation that shows it.
 */
public final class Edit {
    public EditOp op;
    public String text;
}
