package styles;

import app.collect.Config;
import app.pixel.Bitmap;
import app.skin.Skin;

/**
 * The extended style: the skin it draws with, the game-state settings it reads and, when it has
 * one, a bitmap of its own images (null for none).
 */
public final class ExtendedStyle {
    public final Skin skin;
    public final Config config;
    public final Bitmap bitmap;

    private ExtendedStyle(final Skin skin, final Config config, final Bitmap bitmap) {
        this.skin = skin;
        this.config = config;
        this.bitmap = bitmap;
    }

    public static ExtendedStyle create(final Skin skin, final Config config, final Bitmap bitmap) {
        return new ExtendedStyle(skin, config, bitmap);
    }
}
