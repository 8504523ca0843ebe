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
