/*
 * Reacts to a chosen account by walking from its owner to the AccessStatisticsPage popup, hiding
 * it, and passing the account's key to a RelationCallback. The chain runs from the ClientTask
 * target to a PaymentHolder, its action to the AccountMatchesPage, its detailsHandler to the
 * EmailSearchSaver, and that saver's resultHandler to the popup. AccessStatisticsPage builds the
 * last two links.
 */
package app.ui11;

import app.account.Account;
import app.account.UserId;
import app.callback4.ResultCallback;
import app.callbacks.ScreenLauncher;
import app.client.ClientTask;
import app.menu2.PopupWidget;
import app.payment.PaymentHolder;
import app.ui8.StringListener;

public final class SelectionListener implements StringListener {
   /**
    * Chooses the switch case, but every value, 0 included, runs the same steps.
    */
   public final int mode;
   public final ResultCallback owner;
   public final Account account;

   public SelectionListener(ResultCallback owner, Account account, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.account = account;
   }

   @Override
   public final void onValue(String text) {
      switch(this.mode) {
      case 0:
         PaymentHolder team = (PaymentHolder)((ClientTask)this.owner.owner).target;
         AccountMatchesPage page = (AccountMatchesPage)team.action;
         ActionHandler listener = page.detailsHandler;
         UserId userId = this.account.key;
         EmailSearchSaver formState = (EmailSearchSaver)listener.target;
         ActionHandler callback = (ActionHandler)formState.resultHandler;
         // A null resultHandler ends the call with nothing hidden or reported.
         if(callback != null) {
            // close the statistics popup, then report the chosen user
            AccessStatisticsPage overlay = (AccessStatisticsPage)callback.target;
            PopupWidget dialog = overlay.panel;
            dialog.hide();
            // The popup's detailsHandler must be set and must target a ScreenLauncher; its
            // callback may be null, in which case no report is made.
            ScreenLauncher overlayState = (ScreenLauncher)overlay.detailsHandler.target;
            RelationCallback stateHandler = (RelationCallback)overlayState.callback;
            if(stateHandler != null) {
               stateHandler.accept(userId);
            }
         }
         break;
      // Same steps as case 0, for every other mode.
      default:
         PaymentHolder team1 = (PaymentHolder)((ClientTask)this.owner.owner).target;
         AccountMatchesPage page1 = (AccountMatchesPage)team1.action;
         ActionHandler listener1 = page1.detailsHandler;
         UserId userId1 = this.account.key;
         EmailSearchSaver formState1 = (EmailSearchSaver)listener1.target;
         ActionHandler callback1 = (ActionHandler)formState1.resultHandler;
         if(callback1 != null) {
            AccessStatisticsPage overlay = (AccessStatisticsPage)callback1.target;
            PopupWidget dialog = overlay.panel;
            dialog.hide();
            ScreenLauncher overlayState = (ScreenLauncher)overlay.detailsHandler.target;
            RelationCallback stateHandler = (RelationCallback)overlayState.callback;
            if(stateHandler != null) {
               stateHandler.accept(userId1);
            }
         }
      }

   }
}
