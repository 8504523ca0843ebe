package app.editor2;

/**
 * Binds a login screen to the account screen that shows the user's profile, so that a password
 * change can refresh its avatar.
 */
public final class ProfileBinding {
   public final Object target;

   public ProfileBinding(Object target) {
      this.target = target;
   }
}
