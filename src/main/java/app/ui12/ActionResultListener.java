/*
 * Two-outcome listener: ResultDialog.join calls onSuccess and ResultDialog.notifyListener calls
 * onAbort.
 */
package app.ui12;

public interface ActionResultListener
{
   public void onSuccess();
   
   public void onAbort();
}
