package media.discovery;

import app.time.DateTime;

/**
 * What a match room shows of its match beside the play: the timer that its time source counts
 * down.
 */
public final class MatchRoomInfo {
   /** The timer of the room's current step. */
   public final Timer timer = new Timer();

   /** A countdown to the end of a step. */
   public static final class Timer {
      /** When the step ends; null while the step has no time limit. */
      public DateTime deadline;
   }
}
