package app.ui11;

import app.account.UserId;

/**
 * The user that the investigation page is narrowed to: set when a user is picked on the page or
 * on a page opened from it; null while no user is picked.
 */
public final class UserFilter {

   /** The user picked; null for none. */
   public UserId userId;

   /** Narrows the page to the given user. */
   public final void setUserId(UserId userId) {
      this.userId = userId;
   }
}
