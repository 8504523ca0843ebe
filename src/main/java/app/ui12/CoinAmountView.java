package app.ui12;

import app.core.App;
import app.skin.Skin;
import app.ui13.GameBase;
import coins.CoinStyle;
import labels.Label;

/**
 * Shows an amount of coins ("{0} Coins") in the skin's font; the style is the one the panel's
 * context keeps under CoinStyle.key.
 */
public final class CoinAmountView extends Label {
	public final CoinStyle style;
	public long amount;

	public CoinAmountView(CoinStyle style) {
		super(((Skin) App.skin).font());
		this.style = style;
	}

	public final void setAmount(long amount) {
		this.amount = amount;
		this.setText(GameBase.format("XCoins[i18n]: {0} Coins", amount));
	}
}
