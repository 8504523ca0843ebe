package ids;

/**
 * A record that a list of records finds by its reference, such as a user's account in a batch of
 * fetched users; a batch fetch pairs each one with its detail (info.Detail).
 */
public interface RefRecord {
}
