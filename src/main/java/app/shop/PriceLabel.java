package app.shop;

import app.ui13.GameBase;
import app.ui8.TextLabel;

/**
 * Label that shows a price in coins.
 */
public class PriceLabel extends TextLabel {

    public PriceLabel() {
        super();
    }

    /**
     * Shows the given price, in coins.
     */
    public final void setPrice(long price) {
        setText(GameBase.format("XCoins[i18n]: {0} Coins", String.valueOf(price)));
    }
}
