package components;

import app.graphics.Batch;
import app.pixel.Canvas;
import app.skin.Skin;
import app.ui6.GameSceneBase;
import providers.StyleProvider;
import registry.Registry;
import styles.BasicStyle;
import styles.ExtendedStyle;

/**
 * The style component: shows the background box of the skin that its provider's style draws with
 * (kind 21 a basic style, 23 an extended style), stretched over the component, at the box's size
 * unless its layout gives it another.
 */
public final class StyleComponent extends GameSceneBase {

	/** The registry that built the component. */
	public final Registry registry;

	public final StyleProvider provider;

	/** The skin's background box. */
	public final Canvas background;

	public StyleComponent(final Registry registry, final StyleProvider provider) {
		this.registry = registry;
		this.provider = provider;
		final Skin skin = provider.kind == 23 ? ((ExtendedStyle) provider.style).skin : ((BasicStyle) provider.style).skin;
		this.background = skin.background().drawable;
	}

	@Override
	public final int measurePreferredWidth(final int height) {
		return this.getMaxWidth();
	}

	@Override
	public final int measurePreferredHeight(final int width) {
		return this.getMarginLeft();
	}

	@Override
	public final int getMaxWidth() {
		return this.background.getWidth();
	}

	/** The natural height, as the other widgets of a scene report it here. */
	@Override
	public final int getMarginLeft() {
		return this.background.getHeight();
	}

	@Override
	public final void render(final Batch batch) {
		this.background.drawRegion(batch, 0, 0, this.width, this.height);
	}
}
