package app.editor3;

import app.map.MapView;

/**
 * The HUD's hold on the match it shows, kept in the HUD dispatcher's second slot: the map view
 * that draws the match, and the HUD host whose view toggles and targeted squad the HUD's
 * buttons and mode actions drive.
 */
public final class CellState {

	public final MapView handler;
	public final SwapHost view;

	public CellState(MapView handler, SwapHost view) {
		this.handler = handler;
		this.view = view;
	}
}
