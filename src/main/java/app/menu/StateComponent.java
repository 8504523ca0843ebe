package app.menu;

/**
 * A resource that a state owns for as long as it is shown (textures, say); the state releases it
 * through dispose when it is left.
 */
public interface StateComponent {
    /** Releases what the component holds; a second call does nothing. */
    void dispose();
}
