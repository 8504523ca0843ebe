package zones;

/**
 * Access to the zone information of the map being edited, as a rotation panel hands it to its
 * details view and to its state button.
 */
public interface ZoneAccess {
}
