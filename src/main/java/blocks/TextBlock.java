package blocks;

/**
 * A block of a document that holds formatted text; every block but a list and a divider is one.
 */
public interface TextBlock extends Block {
}
