package actor;

import app.film.PictBase;

/**
 * How an alliance is shown: its name and caption, its place in the order of alliances, and its
 * icon in the plain and the selected state.
 */
public final class Layout {
    public String name;
    public String caption;
    public int order;
    public PictBase icon;
    public PictBase iconSelected;
}
