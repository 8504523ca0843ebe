package controls;

/**
 * Something that an editor tells of its edits; the editor reaches it through the other
 * listener types that it also implements.
 */
public interface EditListener {
}
