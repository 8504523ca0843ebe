package app.task;

import app.account.UserDetails;

/**
 * The user whose options an item painter shows: the details loaded decide which options are
 * offered.
 */
public final class Form {

   /** The details shown; null until loaded. */
   public UserDetails model;

   /** Shows the options of the user with the given details. */
   public final void loadModel(UserDetails details) {
      this.model = details;
   }
}
