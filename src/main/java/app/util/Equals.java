package app.util;

/**
 * Equality under the name some callers use: the helpers of Equality.
 */
public abstract class Equals extends Equality {
}
