package icons;

import app.font.FontMetrics;
import app.font.ScaledFont;
import app.skin.AbstractStyleParser;
import app.state.Disposable;
import graphics.Visual;
import java.util.HashMap;

/**
 * The icons cut from the game's icon strip, one per strip cell in strip order; current is the set
 * that later lookups use, replaced whenever the strip is loaded again. The set also keeps the
 * resources that the running game loads beside the strip (icon01 to icon44, released on shutdown)
 * and makes the fonts that balloon texts are drawn with.
 */
public final class IconSet {
    public static IconSet current;

    public final Visual[] icons;

    public Disposable icon01;
    public Disposable icon02;
    public Disposable icon03;
    public Disposable icon04;
    public Disposable icon05;
    public Disposable icon06;
    public Disposable icon07;
    public Disposable icon08;
    public Disposable icon09;
    public Disposable icon10;
    public Disposable icon11;
    public Disposable icon12;
    public Disposable icon13;
    public Disposable icon14;
    public Disposable icon15;
    public Disposable icon16;
    public Disposable icon17;
    public Disposable icon18;
    public Disposable icon19;
    public Disposable icon20;
    public Disposable icon21;
    public Disposable icon22;
    public Disposable icon23;
    public Disposable icon24;
    public Disposable icon25;
    public Disposable icon26;
    public Disposable icon27;
    public Disposable icon28;
    public Disposable icon29;
    public Disposable icon30;
    public Disposable icon31;
    public Disposable icon32;
    public Disposable icon33;
    public Disposable icon34;
    public Disposable icon35;
    public Disposable icon36;
    public Disposable icon37;
    public Disposable icon38;
    public Disposable icon39;
    public Disposable icon40;
    public Disposable icon41;
    public Disposable icon42;
    public Disposable icon43;
    public Disposable icon44;

    /** The fonts that getFont made, by size and weight (see fontKey). */
    private final HashMap<Integer, ScaledFont> fonts = new HashMap<>();

    public IconSet(Visual[] icons) {
        this.icons = icons;
    }

    /**
     * The font of a balloon's text at a size in pixels, made once for each size and weight and
     * shared after that. Every face here draws the same characters, so the text does not change the
     * choice.
     */
    public ScaledFont getFont(int size, String text, boolean bold) {
        Integer key = fontKey(size, bold);
        ScaledFont font = this.fonts.get(key);
        if (font == null) {
            font = createFont(size, text, bold);
            this.fonts.put(key, font);
        }
        return font;
    }

    /**
     * A new font of the running game's normal text face at a size in pixels; bold takes the bold
     * style of that face.
     */
    public ScaledFont createFont(int size, String text, boolean bold) {
        AbstractStyleParser styles = AbstractStyleParser.getInstance();
        FontMetrics face = bold ? styles.getStyledFont(null, "bold") : styles.getTextSizeNormal();
        return ScaledFont.ofWidth(face, size);
    }

    /** Sizes are positive, so bold fonts take the negative keys. */
    private static Integer fontKey(int size, boolean bold) {
        return bold ? -size : size;
    }
}
