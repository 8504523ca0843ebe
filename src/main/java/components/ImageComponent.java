package components;

import app.graphics.Batch;
import app.ui6.GameSceneBase;
import graphics.Texture;
import providers.StyleProvider;
import regions.TextureRegion;
import registry.Registry;
import styles.BitmapStyle;

/**
 * The image component: shows the bitmap of the bitmap style that its provider holds (kind 18),
 * stretched over the component, at the bitmap's size unless its layout gives it another. A bitmap
 * that the renderer cannot draw from shows nothing.
 */
public final class ImageComponent extends GameSceneBase {

	/** The registry that built the component. */
	public final Registry registry;

	public final StyleProvider provider;

	/** The whole bitmap as a region, or null when it is no texture. */
	public final TextureRegion image;

	public ImageComponent(final Registry registry, final StyleProvider provider) {
		this.registry = registry;
		this.provider = provider;
		final Object bitmap = ((BitmapStyle) provider.style).bitmap;
		this.image = bitmap instanceof Texture ? new TextureRegion(0, 0, ((Texture) bitmap).getWidth(), ((Texture) bitmap).getHeight(), (Texture) bitmap) : null;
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
		return this.image != null ? this.image.width : 0;
	}

	/** The natural height, as the other widgets of a scene report it here. */
	@Override
	public final int getMarginLeft() {
		return this.image != null ? this.image.height : 0;
	}

	@Override
	public final void render(final Batch batch) {
		if (this.image != null) {
			this.image.drawRegion(batch, 0, 0, this.width, this.height);
		}
	}
}
