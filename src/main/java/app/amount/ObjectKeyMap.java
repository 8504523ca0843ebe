package app.amount;

import app.action2.CoinPurchaseScreen;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import ui.widget.Refreshable;

/**
 * Keeps the buy button of the coin purchase screen in step with the chosen amount: its label
 * names the amount, and it is enabled only for a positive amount.
 */
public final class ObjectKeyMap implements Refreshable {

    public final CoinPurchaseScreen screen;
    public final Button button;

    public ObjectKeyMap(CoinPurchaseScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void refresh() {
        int amount = screen.amountSpinner.value;
        button.setText(GameBase.translate("BuyCoins[i18n]: Buy Coins") + ": " + amount);
        button.setEnabledState(amount > 0 ? ButtonState.ENABLED : ButtonState.DISABLED);
    }
}
