package app.map;

import app.daemon.ShowMode;

/**
 * The eye-candy mode that a map view shows its effects in.
 */
public final class MapShowMode {
   /** How many effects are shown; null while the settings give none. */
   public ShowMode mode;
}
