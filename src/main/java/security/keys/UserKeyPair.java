package security.keys;

/**
 * The key pair of a user: the user id, as the user codec reads it, and the pair, or null when the
 * user has none.
 */
public final class UserKeyPair {

  public Object user;
  public KeyPair keyPair;
}
