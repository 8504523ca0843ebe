package styles;

import app.collect.Config;
import app.scale.ScaleConfig;
import app.skin.Skin;

/**
 * The theme's style: the skin it draws with, the game-state settings it reads and the bitmap of
 * the theme's images.
 */
public final class BitmapStyle {
    public final Skin skin;
    public final Config config;
    public final ScaleConfig bitmap;

    private BitmapStyle(final Skin skin, final Config config, final ScaleConfig bitmap) {
        this.skin = skin;
        this.config = config;
        this.bitmap = bitmap;
    }

    public static BitmapStyle create(final Skin skin, final Config config, final ScaleConfig bitmap) {
        return new BitmapStyle(skin, config, bitmap);
    }
}
