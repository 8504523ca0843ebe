/*
 * Carries the Gapping that SpacerRenderer's constructor reads after looking this factory up by
 * SpacerRenderer.TYPE.
 */
package app.render;

import app.geometry.Gapping;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class InsetsFactory implements Typed {
	public final Gapping insets;
	
	public InsetsFactory(Gapping insets) {
		this.insets = insets;
	}
	
	@Override
	public final MultiCallback getType() {
		return SpacerRenderer.TYPE;
	}
}
