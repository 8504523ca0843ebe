package components;

import app.graphics.Batch;
import app.ui6.GameSceneBase;
import graphics.Texture;
import providers.StyleProvider;
import regions.TextureRegion;
import registry.Registry;
import themes.ThemeStyle;

/**
 * The view component: shows the textures of the theme style that its provider holds (kind 19),
 * one over the other in the order the theme gave them, each stretched over the component; its
 * natural size is that of the largest texture.
 */
public final class ViewComponent extends GameSceneBase {

	/** The registry that built the component. */
	public final Registry registry;

	public final StyleProvider provider;

	/** Each texture of the theme as a whole region, back to front. */
	public final TextureRegion[] layers;

	public ViewComponent(final Registry registry, final StyleProvider provider) {
		this.registry = registry;
		this.provider = provider;
		final Texture[] textures = ((ThemeStyle) provider.style).textures;
		this.layers = new TextureRegion[textures.length];
		for (int i = 0; i < textures.length; i++) {
			this.layers[i] = new TextureRegion(0, 0, textures[i].getWidth(), textures[i].getHeight(), textures[i]);
		}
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
		int width = 0;
		for (final TextureRegion layer : this.layers) {
			width = Math.max(width, layer.width);
		}
		return width;
	}

	/** The natural height, as the other widgets of a scene report it here. */
	@Override
	public final int getMarginLeft() {
		int height = 0;
		for (final TextureRegion layer : this.layers) {
			height = Math.max(height, layer.height);
		}
		return height;
	}

	@Override
	public final void render(final Batch batch) {
		for (final TextureRegion layer : this.layers) {
			layer.drawRegion(batch, 0, 0, this.width, this.height);
		}
	}
}
