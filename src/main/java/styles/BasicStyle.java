package styles;

import app.collect.Config;
import app.skin.Skin;

/**
 * The game's basic style: the skin it draws with and the game-state settings it reads.
 */
public final class BasicStyle {
    public final Skin skin;
    public final Config config;

    private BasicStyle(final Skin skin, final Config config) {
        this.skin = skin;
        this.config = config;
    }

    public static BasicStyle create(final Skin skin, final Config config) {
        return new BasicStyle(skin, config);
    }
}
