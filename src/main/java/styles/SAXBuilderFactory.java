package styles;

/**
 * Renders the rows of a list; the skin makes one for each list control.
 */
public class SAXBuilderFactory {
}
