/*
 * Carries ID zero, which PackEntry and PackFetcher use to address a pack's header.
 */
package packs;

import app.ids.IntCode;
import util.compare.FieldMarker;

public interface PackMarkerZero extends FieldMarker {
	public static final IntCode MARKER = IntCode.valueOf(0);
}
