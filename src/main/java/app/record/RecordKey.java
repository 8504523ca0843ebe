package app.record;

/**
 * The key that a record is filed under in a session's record maps, such as a user id; keys compare
 * and hash by the value that they wrap.
 */
public interface RecordKey extends Comparable<Object> {
}
