package app.ui8;

/**
 * A listener that a menu hands its picks to; the classes that implement it are kind-switch
 * listeners that choose, by their kind, which of their callbacks a menu runs.
 */
public interface MenuListener {
}
