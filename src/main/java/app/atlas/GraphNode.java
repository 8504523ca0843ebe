package app.atlas;

import app.scale.ScaleSettings;

/**
 * What every batch renderer draws its untextured shapes with: context is the atlas region whose
 * texels fills and antialiased edges sample; BatchRenderer.initialize sets it before the first
 * renderer is made.
 */
public final class GraphNode {
	public static ScaleSettings context;

	private GraphNode() {
	}
}
