/*
 * Two callbacks that PayClickHandler calls after a pay-dialog button is released.
 */
package app.action2;

public interface ConfirmListener {
   void onConfirm();

   void onCancel();
}
