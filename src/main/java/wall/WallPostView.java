package wall;

import app.asset.Holder;

/**
 * A post on a wall as it is shown: whether it was posted incognito, and the holder of the cell
 * that shows it.
 */
public class WallPostView {
    public boolean incognito;
    public Holder owner;
}
