package labeling;

/**
 * Names the categories of a categorizer: the text key of the label of a category, translated by
 * the caller.
 */
public interface LabelProvider {

    String label(Object category);
}
