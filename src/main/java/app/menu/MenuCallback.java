package app.menu;

/**
 * A listener that a menu hands its choices to; the classes that implement it pick, by their kind,
 * what a choice does.
 */
public interface MenuCallback {
}
