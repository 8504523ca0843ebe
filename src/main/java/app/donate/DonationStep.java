package app.donate;

/**
 * Told when the donation form's amount is applied, so that the donation state and the labels
 * that show the amount follow it.
 */
public interface DonationStep {
    void onApply();
}
