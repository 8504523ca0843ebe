package blocks;

/**
 * One block of a document, in document order: a heading, paragraph, list, caption, code block,
 * divider and so on.
 */
public interface Block {
}
