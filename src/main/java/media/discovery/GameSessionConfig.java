package media.discovery;

import app.asset.Holder;

/**
 * A server game session's settings as its sync reads them: the handle whose value is the session's
 * revision, and whether the session is read-only.
 */
public final class GameSessionConfig {
   public final Holder handle = new Holder(null);
   public final Flag readOnly = new Flag();

   /** A switch that a session setting turns on or off. */
   public static final class Flag {
      public boolean enabled;

      public final boolean isEnabled() {
         return this.enabled;
      }
   }
}
