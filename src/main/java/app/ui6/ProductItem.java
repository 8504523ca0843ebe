package app.ui6;

import actions.GameAction;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.graphics.Clock;
import app.ui8.Button;
import app.ui13.GameBase;
import app.ui8.Badge;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import elements.ImageBox;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * One product row of the store's products list: its picture, title, description, price (with the
 * undiscounted price beside it while there is a discount) and coin price, under a divider line.
 * The opener fills the views, the text of the buy button and the listener.
 */
public final class ProductItem extends ViewBase {
	public static final ShopSpec SPEC = new ShopSpec(23);
	public final ImageBox image = new ImageBox();
	public final TextLabel titleLabel = new TextLabel("");
	public final TextLabel descriptionLabel = new TextLabel("");
	public final TextLabel priceLabel = new TextLabel("");
	public final TextLabel originalPriceLabel = new TextLabel("");
	public final Badge coinsBadge = new Badge();
	/** Holds the coin badge; hidden while the product has no coin price. */
	public final LinearLayout coinsView = GameBase.horizontalBox(1);
	/** Line above the row; shown on a new row. */
	public final OrientedBox divider = new OrientedBox();
	/** Text of the row's buy button. */
	public CharSequence buttonText;
	public GameAction listener;
	/** The buy button: it shows buttonText and hands a press to listener, as the opener set them. */
	public final Button buyButton = new Button(AbstractStyleParser.getInstance().createButtonStyle(), "", null, null) {
		@Override
		public void update(Clock clock) {
			if (this.text != buttonText) {
				setText(buttonText);
			}
			this.stateListener = listener;
			super.update(clock);
		}
	};
	public final LinearLayout content = GameBase.verticalBox(2);

	public ProductItem(IconLinkResolver resolver) {
		super(resolver);
		this.coinsView.addChild(this.coinsBadge, false);
		LinearLayout prices = GameBase.horizontalBox(2);
		prices.addChild(this.originalPriceLabel, false);
		prices.addChild(this.priceLabel, false);
		LinearLayout texts = GameBase.verticalBox(4);
		texts.addChild(this.titleLabel, false);
		texts.addChild(this.descriptionLabel, true);
		texts.addChild(prices, false);
		texts.addChild(this.coinsView, false);
		LinearLayout row = GameBase.horizontalBox(2);
		row.addChild(GameBase.sized(this.image, 64, 64), false);
		row.addChild(texts, true);
		row.addChild(this.buyButton, false);
		this.content.addChild(this.divider, false);
		this.content.addChild(row, true);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}
