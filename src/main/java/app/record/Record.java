package app.record;

/**
 * A record that a session keeps under its RecordKey, such as a participant's profile and its
 * extras; records are added, removed and restored whole as the session's changes arrive.
 */
public interface Record {
}
