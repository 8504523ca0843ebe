package app.atlas;

import app.scale.ScaleSettings;

/**
 * What every batch renderer draws its untextured shapes with: context is the atlas region whose
 * texels fills and antialiased edges sample. It is null until an atlas provides that region;
 * renderers created before then work with no region.
 */
public final class GraphNode {
	public static ScaleSettings context;

	private GraphNode() {
	}
}
