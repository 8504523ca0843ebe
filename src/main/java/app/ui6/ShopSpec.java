package app.ui6;

import app.editor.AbstractFontRenderer;
import app.state.GameRegistry;
import app.behavior.ForwardingHandle;
import app.state.ProductsAndSpecialsScreenFactory;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Layout key of a store screen (kind 10 of {@link AbstractFontRenderer}); the screen it stands for
 * is chosen by its own kind: 13 is the item screen and 23 a product row of the products list,
 * which the key builds itself, and 15 is the products and specials screen, built in the app's
 * component context, whose backend is the client's inventory.
 */
public final class ShopSpec extends AbstractFontRenderer implements IconFactory {
	public final int kind;

	public ShopSpec(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (this.kind) {
			case 13:
			case 23:
				return this;
			case 15:
				return new ProductsAndSpecialsScreenFactory(GameRegistry.context);
			default:
				throw new IllegalStateException("No screen for kind " + this.kind);
		}
	}

	/** Builds the screen of the kinds that have no factory of their own. */
	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		switch (this.kind) {
			case 13:
				return new ItemScreen(resolver);
			case 23:
				return new ProductItem(resolver);
			default:
				throw new IllegalStateException("No screen for kind " + this.kind);
		}
	}

	@Override
	public final AbstractFontRenderer getType() {
		return this;
	}
}
