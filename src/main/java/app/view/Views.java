package app.view;

import icons.IconLinkResolver;
import icons.Icons;

/**
 * Where views are made: the shared resolver that creates each view from its key and keeps the
 * ones already made.
 */
public final class Views {
    public static final IconLinkResolver factory = Icons.DEFAULT;

    private Views() {
    }
}
