/*
 * Marker type carrying the constant item ID one as MARKER.
 */
package packs;

import app.ids.IntCode;
import util.compare.FieldMarker;

public interface PackMarkerOne extends FieldMarker {
	public static final IntCode MARKER = IntCode.valueOf(1);
}
