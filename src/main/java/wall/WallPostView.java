package wall;

import app.asset.Holder;

/**
 * A post on a wall as it is shown (the wall's post cells are such views): whether it was posted
 * incognito, and the holder of the cell that shows it on its wall.
 */
public abstract class WallPostView extends icons.ViewBase {
    public boolean incognito;
    public final Holder owner = new Holder();

    public WallPostView(Object source) {
        super(source);
    }
}
