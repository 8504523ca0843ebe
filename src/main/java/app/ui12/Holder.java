package app.ui12;

import icons.ViewBase;

/**
 * Holds the view that a lobby shows its players in, so that a callback can reach it and fill it
 * again; view is null until a player list is shown.
 */
public final class Holder {
    public ViewBase view;
}
