/*
 * Wraps a CallbackTask together with a component provider and a pack locator so that dialog
 * outcomes either continue the task or open the pack. Completion and confirmation flush the
 * action's queue. Cancellation opens the pack with the action itself as its callback.
 * ActionCallback.onCancel also reads these three fields when it schedules loading the pack.
 */
package app.ui12;

import app.bundles.ui.CampaignListener;
import app.daemon.ComponentProvider;
import app.editor6.DialogLauncher;
import app.gameui.Callback;
import app.modpack.PackLocator;
import app.version.CallbackTask;

public final class ConfirmActionCallback
   implements Callback, CampaignListener
{
   public final CallbackTask action;
   public final ComponentProvider campaign;
   public final PackLocator entry;
   
   
   public ConfirmActionCallback(
      final CallbackTask action,
      final ComponentProvider campaign, 
      final PackLocator entry)
   {
      this.action = action;
      this.campaign = campaign;
      this.entry = entry;
      return;
   }
   
   
   @Override
   public void onDone()
   {
      this.action.flushQueue();
      return;
   }
   
   
   @Override
   public void onConfirm()
   {
      this.action.flushQueue();
      return;
   }
   
   
   @Override
   public void onCancel()
   {
      final PackLocator entry = this.entry;
      DialogLauncher.openPack(this.action, this.campaign, entry, null, null);
   }
   
   
   @Override
   public void onProgress(final int progress)
   {
      // Progress 0 opens the pack with an ActionCallback of kind 13 targeting this object, whose
      // handlers cast its target back to ConfirmActionCallback; any other value flushes the queue.
      if(progress == 0) {
         DialogLauncher.openPack(
            new ActionCallback(this, 13),
            this.campaign, this.entry, null, null);
      } else {
         this.action.flushQueue();
      }
      
      return;
   }
   
   
   /**
    * Sets the same three fields as the first constructor, only with the arguments in a different
    * order.
    */
   public ConfirmActionCallback(
      final ComponentProvider campaign, 
      final PackLocator entry,
      final CallbackTask action)
   {
      this.campaign = campaign;
      this.entry = entry;
      this.action = action;
      return;
   }
}
