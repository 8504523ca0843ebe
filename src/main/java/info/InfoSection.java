package info;

import app.asset.Holder;

/**
 * A section of an info panel: content holds the card that the section shows (an InfoCard), or
 * null while it shows none.
 */
public final class InfoSection {
    public final Holder content = new Holder();
}
