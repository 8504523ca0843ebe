/*
 * Pairs a balance key with an amount; create fills both fields of a new instance.
 */
package app.inventory;

public final class Balance {

    public BalanceKey key;
    public long amount;

    public static Balance create(BalanceKey key, long amount) {
        Balance balance = new Balance();
        balance.key = key;
        balance.amount = amount;
        return balance;
    }
}
