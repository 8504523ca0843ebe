package app.asset;

/**
 * A storage format for values, which can also copy a value by writing and reading it.
 */
public interface Format {

    Object copyOf(Object value);
}
