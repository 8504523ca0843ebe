package app.task;

import app.account.ClanDetails;

/**
 * The clan whose options an item painter shows: the details loaded decide which options are
 * offered.
 */
public final class Form {

   /** The details shown; null until loaded. */
   public ClanDetails model;

   /** Shows the options of the clan with the given details. */
   public final void loadModel(ClanDetails details) {
      this.model = details;
   }
}
