package app.ui6;

import app.editor.AbstractFontRenderer;
import app.state.GameRegistry;
import app.state.ProductsAndSpecialsScreenFactory;
import icons.IconFactory;

/**
 * Layout key of a store screen (kind 10 of {@link AbstractFontRenderer}); the screen it stands for
 * is chosen by its own kind: 15 is the products and specials screen, built in the app's component
 * context, whose backend is the client's inventory.
 */
public final class ShopSpec extends AbstractFontRenderer {
	public final int kind;

	public ShopSpec(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (this.kind) {
			case 15:
				return new ProductsAndSpecialsScreenFactory(GameRegistry.context);
			default:
				throw new IllegalStateException("No screen for kind " + this.kind);
		}
	}
}
