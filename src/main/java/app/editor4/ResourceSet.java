package app.editor4;

import app.atlas.ManagedRegion;
import app.editor3.MultiHandler;
import app.effects.Box;
import app.scale.ScaleConfig;
import app.state.Resource;

public final class ResourceSet implements Resource {
	public static final MultiHandler TYPE = new MultiHandler(11);
	
	public ScaleConfig overlays;
	public ScaleConfig shadows;
	public ScaleConfig tiles;
	
	/**
	 * Creates a region for the image specified at cursorPosition.
	 * 
	 * @param cursorPosition position index in the region-array.
	 * @return {@link Box} region for the image.
	 */
	public final Box createTileRegion(int cursorPosition) {
		ManagedRegion imageRegion = (ManagedRegion)overlays;
				
		// The overlay image is split into 6 equal columns. For example, a width of 600 gives
		// 100-pixel boxes, and position 2 starts at x = 200.
		int regionWidth = imageRegion.regionWidth / 6;
		int regionHeight = imageRegion.regionHeight;
		int regionX = regionWidth * cursorPosition;
		int regionY = 0;
		
		return new Box(regionX, regionY, regionWidth, regionHeight, overlays);
	}

	@Override
	public void dispose() {
		// Each config is paused and set to null, so a second dispose does nothing.
		if (tiles != null) {
			tiles.pause();
			tiles = null;
		}
		if (shadows != null) {
			shadows.pause();
			shadows = null;
		}
		if (overlays != null) {
			overlays.pause();
			overlays = null;
		}
	}

	@Override
	public MultiHandler getType() {
		return TYPE;
	}
}
