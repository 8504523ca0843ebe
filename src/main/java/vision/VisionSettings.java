package vision;

import app.codec.FogMode;

/**
 * How a game treats vision: the fog mode, and whether everything is revealed regardless of
 * what the players see.
 */
public final class VisionSettings {
    public FogMode fogMode = FogMode.NON;
    public boolean revealAll;
}
