package gradient;

/**
 * Base class for value mappers.
 *
 */
public abstract class AbstractMapper implements ValueMapper {
}
