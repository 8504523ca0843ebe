/*
 * Aligned widget that carries only the PackMarkerOne passed to its constructor.
 */
package app.bundles.ui;

import app.model4.AlignedWidget;
import packs.PackMarkerOne;

public final class MapRowModel extends AlignedWidget {

	public final PackMarkerOne marker;

	public MapRowModel(PackMarkerOne marker) {
		this.marker = marker;
	}
}
