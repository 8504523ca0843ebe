package app.overlay;

import app.codec.FogMode;
import app.graphics.BatchApi;

/** A class that implements a fog effect with specific rendering behavior. */
public final class FogEffect extends DrawableWrapper {

	/** The shader used to generate the fog effect. */
	public final FogShade fogShader;
	
	/** The mode of fog effect. */
	public FogMode fogMode;

	/** Creates a new FogEffect instance with the specified shade. */
	public FogEffect(FogShade shade) {
		fogShader = shade;
	}

	/** {@inheritDoc} */
	@Override
	public final int getWidth() {
		return child.getWidth();
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getHeight() {
		return child.getHeight();
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getBaseline() {
		return child.getBaseline();
	}

	/** {@inheritDoc} */
	@Override
	public final void draw(BatchApi g) {
		var mode = this.fogMode;
		var shade = fogShader;
		// The shared shader takes the mode just before drawing, so one FogShade can serve effects
		// with different modes.
		shade.fogMode = mode;
		// FogShade throws for its first mode or an unknown mode when sampled.
		g.pushPaint(shade);
		child.draw(g);
		// endShader must follow the child draw to stop the mapper affecting later draws.
		g.popPaint();
	}
	
}
