package icons;

import graphics.Visual;

/**
 * The icons cut from the game's icon strip, one per strip cell in strip order; current is the set
 * that later lookups use, replaced whenever the strip is loaded again.
 */
public final class IconSet {
    public static IconSet current;

    public final Visual[] icons;

    public IconSet(Visual[] icons) {
        this.icons = icons;
    }
}
