package app.ui12;

import proxy.ProxyHandle;
import app.action2.ConfirmListener;
import taskrefs.GameTaskRef;

/**
 * Confirming does nothing; cancelling finishes the summary dialog that owns the task proxy.
 */
public final class CampaignActionListener
   implements ConfirmListener
{
   public final GameTaskRef taskRef;
   /** The page whose pending game creation is resubmitted after a purchase; null when none waits. */
   public CampaignActionPanel panel;
   
   public CampaignActionListener(final GameTaskRef taskRef)
   {
      this.taskRef = taskRef;
      return;
   }
   
   
   @Override
   public void onConfirm() {}
   
   
   @Override
   public void onCancel()
   {
      SummaryDialog.finish((SummaryDialog)((ProxyHandle)this.taskRef.proxy).owner);
      return;
   }
}
