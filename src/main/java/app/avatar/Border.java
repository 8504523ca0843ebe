package app.avatar;

import app.color.Filter;
import app.film.PictBase;
import app.ids.SmallInt;

/**
 * One tile layer choice of an avatar part: the part it draws and that part's name, whether the
 * part may be left out, the frames to pick from, the colour range its frames are shown in (-1
 * where none), and the colour filters that may be laid over a frame (null for none).
 */
public final class Border {

    public SmallInt partId;
    public String name;
    public boolean optional;
    public PictBase[] frames;
    public int colorFrom;
    public int colorTo;
    public Filter[] filters;

    public static Border create(BreedPart part, boolean optional, PictBase[] frames, int colorFrom, int colorTo, Filter[] filters) {
        Border layer = new Border();
        layer.partId = part.id;
        layer.name = part.name;
        layer.optional = optional;
        layer.frames = frames;
        layer.colorFrom = colorFrom;
        layer.colorTo = colorTo;
        layer.filters = filters;
        return layer;
    }

    public final boolean hasFilters() {
        return this.filters != null && this.filters.length > 0;
    }
}
