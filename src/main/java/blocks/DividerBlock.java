package blocks;

/**
 * A dividing line between two blocks of a document; it holds no text.
 */
public final class DividerBlock implements Block {
}
