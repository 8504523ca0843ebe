package app.balance;

import app.inventory.BalanceKey;

/**
 * Told the outcome of a balance request: the key of the balance, or the failure.
 */
public interface BalanceListener {
    void onSuccess(BalanceKey key);

    void onFailure(Exception error);
}
