package app.meta;

/**
 * How a game session is opened, as its revision's info records it by index into {@link #VALUES}.
 */
public enum SessionType {
  /** A session that runs as it is: it is started straight on the host's queue. */
  HOSTED,
  /** A session kept as a save: its state is loaded first, then it is started. */
  SAVED;

  /** The types by index. */
  public static final SessionType[] VALUES = values();
}
