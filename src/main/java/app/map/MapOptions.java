package app.map;

/**
 * How the map of a match is shown beyond its pieces: the eye-candy mode of its effects, and
 * whether the music fades up while the map's effects are shown in full.
 */
public final class MapOptions {
   /** The eye-candy mode of the map's effects; taken from the settings when the map view is made. */
   public final MapShowMode showMode = new MapShowMode();

   /** Whether the music fades up while the map's effects are shown in full; off until set. */
   public boolean fadeEnabled;
}
