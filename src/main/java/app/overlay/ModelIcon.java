package app.overlay;

import app.editor7.MapValidatedBundle;
import app.game.model.FxModel;
import app.graphics.BatchApi;
import app.model5.Model;
import app.pixel.SimpleCanvas;
import game.assets.EffectManager;
import game.sfx.GfxBase;

/**
 * The icon of a model in an editor's lists: the sign graphic of the model's form in the map's
 * icon set. A model whose form has no sign draws nothing and takes no room.
 */
public class ModelIcon extends SimpleCanvas {
	/** The icon set that the model's form is looked up in. */
	public final EffectManager icons;
	public final Model model;

	public ModelIcon(MapValidatedBundle game, Model model) {
		this(game.getIconSet(), model);
	}

	protected ModelIcon(EffectManager icons, Model model) {
		this.icons = icons;
		this.model = model;
	}

	/** The sign of the model's form, or null when the icon set has none for it. */
	private GfxBase sign() {
		FxModel form = (FxModel) this.icons.pieceFormFx.order.get(this.model.key);
		return form != null ? form.signGfx : null;
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long time) {
		GfxBase sign = sign();
		if (sign != null) {
			sign.drawRegionTimed(batch, x, y, w, h, time);
		}
	}

	@Override
	public final int getWidth() {
		GfxBase sign = sign();
		return sign != null ? sign.getWidth() : 0;
	}

	@Override
	public final int getHeight() {
		GfxBase sign = sign();
		return sign != null ? sign.getHeight() : 0;
	}

	/** Starts the sign's animation. */
	@Override
	public final void run() {
		GfxBase sign = sign();
		if (sign != null) {
			sign.run();
		}
	}

	/** Stops the sign's animation. */
	@Override
	public final void pause() {
		GfxBase sign = sign();
		if (sign != null) {
			sign.pause();
		}
	}
}
