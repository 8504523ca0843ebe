package app.graphics;

/**
 * How a texture loaded from a file is filtered when drawn scaled; DEFAULT leaves the choice to
 * the scale mode configured for the game.
 */
public enum TextureFilter {
    DEFAULT;
}
