package media.discovery;

/**
 * The options of a match room that its start button reads: whether starting the match asks the
 * owner to confirm first.
 */
public final class MatchRoomOptions {
   /** Whether starting the match asks for a confirmation; unset, a start goes ahead at once. */
   public boolean needsConfirmation;
}
