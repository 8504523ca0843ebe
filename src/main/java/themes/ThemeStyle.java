package themes;

import app.collect.Config;
import app.skin.Skin;
import graphics.Texture;

/**
 * A theme's style built from textures: the skin it draws with, the game-state settings it reads
 * and the textures of the theme's images, in the order they were given.
 */
public final class ThemeStyle {
    public final Skin skin;
    public final Config config;
    public final Texture[] textures;

    private ThemeStyle(final Skin skin, final Config config, final Texture[] textures) {
        this.skin = skin;
        this.config = config;
        this.textures = textures;
    }

    public static ThemeStyle create(final Skin skin, final Config config, final Texture first, final Texture second,
            final Texture third) {
        return new ThemeStyle(skin, config, new Texture[] {first, second, third});
    }
}
