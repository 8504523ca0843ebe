package app.task;

import app.account.ClanDetails;

/**
 * The entries an item painter lists for editing, with the one picked: the entry that Apply and
 * Delete act on.
 */
public final class ClanList {

   /** The entry picked; null while none is. */
   public ClanDetails selected;

   public final ClanDetails getSelected() {
      return this.selected;
   }
}
