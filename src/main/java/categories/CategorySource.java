package categories;

/**
 * Where a catalog's rating categories come from.
 */
public interface CategorySource {
}
