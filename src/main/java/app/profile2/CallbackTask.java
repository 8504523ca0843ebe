/*
 * Completion callback that picks its action by kind: it closes a progress label and shows the
 * error on failure, and on success passes control back to its result callback.
 */
package app.profile2;

import app.editor.AbstractFontRenderer;
import app.async.Completion;
import app.task.FailureHandler;
import app.gameui.Label;
import app.action2.ResultCallback;

public final class CallbackTask extends app.async.Callback {
   public final int kind;
   public final ResultCallback result;

   public CallbackTask(ResultCallback result, int kind) {
	  this.kind = kind;
      this.result = result;
      super();
   }

   @Override
   public final void onFailure(Exception error) {
      // Both kinds do the same: hide the label held as the context of the failure handler that is
      // the result's target, then show the error in a popup.
      switch(this.kind) {
      case 0:
    	 ((Label)((FailureHandler)this.result.target).context).hide();
         AbstractFontRenderer.showThrowablePopup(error, null);
         return;
      default:
		 ((Label)((FailureHandler)this.result.target).context).hide();
		 AbstractFontRenderer.showThrowablePopup(error, null);
         return;
      }
   }

   @Override
   public final void onSuccess() {
      // Kind 0 lets the result callback notify if its value changed; any other kind reports the
      // updated account to the failure handler that is the result's target.
      switch(this.kind) {
      case 0:
         this.result.notifyIfChanged();
         return;
      default:
         FailureHandler.onAccountUpdated((FailureHandler)this.result.target);
         return;
      }
   }
}
