/*
 * Callback contract with one method for cancelling and one for confirming.
 */
package app.bundles.ui;

public interface CampaignListener {
    void onCancel();
    void onConfirm();
}
