package achieve;

/**
 * A bundle that achievement definitions are loaded from.
 */
public interface Source {
}
