package diff;

/**
 * What an edit does to the text it carries: keep it, add it or remove it. The order is the order
 * in which the submission page styles them.
 */
public enum EditOp {
    EQUAL,
    FIXUP_ADD,
    FIXUP_DEL
}
