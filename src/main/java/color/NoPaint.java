package color;

import gradient.ValueMapper;

/**
 * The paint of text that has no color of its own. It is handed as the fallback when the color of a
 * style is looked up, so that the caller can tell by identity that the style sets none; drawn, it
 * gives 0 (no color) everywhere.
 */
public final class NoPaint implements ValueMapper {

    public static final NoPaint INSTANCE = new NoPaint();

    private NoPaint() {
    }

    @Override
    public final int apply (float x, float y, float layoutX, float layoutY, float layoutWidth,
                                 float layoutHeight) {
        return 0;
    }
}
