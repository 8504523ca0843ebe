package app.combat;

/**
 * Whether a moving model may be hosted in a bay.
 */
public final class HostPolicy {
   public boolean enabled;

   public boolean isEnabled() {
      return this.enabled;
   }
}
