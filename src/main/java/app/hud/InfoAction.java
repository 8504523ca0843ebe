package app.hud;

import actor.Actor;
import app.boot.StatePlay;
import app.collect.ObjectList;
import app.editor3.CellState;
import app.editor3.EventHandler;
import app.map.MapView;
import app.model5.Piece;
import app.ui8.StateListenerAdapter;

/**
 * Release listener of a HUD panel's info button; kind picks what the button does, and context is
 * the panel's context (an event handler whose target leads to the map cell state, as for the
 * panel's slot buttons).
 * <ul>
 * <li>17: the hosted-troops panel: selects every troop hosted in the selected carriers that is
 * visible and belongs to the selected player, as the panel's slots list them together.</li>
 * </ul>
 */
public final class InfoAction extends StateListenerAdapter {
	public final Object context;
	public final int kind;

	public InfoAction(Object context, int kind) {
		this.context = context;
		this.kind = kind;
	}

	@Override
	public final void onToggleOff() {
		switch (kind) {
			default: {
				final MapView mapView = ((CellState) ((EventHandler) ((EventHandler) context).target).target).handler;
				final StatePlay play = (StatePlay) mapView.delegate;
				final Actor player = play.session.getSettings();
				if (player == null) {
					return;
				}
				final MapView settings = play.getSettings();
				final ObjectList hosted = new ObjectList(64, true);
				for (int i = 0, n = settings.selectionState.units.size(); i < n; ++i) {
					final Piece carrier = (Piece) settings.selectionState.units.get(i);
					if (carrier.selected) {
						for (int j = 0, m = carrier.rally.rallyPoints.size; j < m; ++j) {
							final Piece unit = carrier.rally.rallyPoints.get(j);
							if (unit.hasValidator && unit.ownership.isOwnedBy(player)) {
								hosted.add(unit);
							}
						}
					}
				}
				// Without hosted troops the selection stays as it is.
				if (hosted.size == 0) {
					return;
				}
				settings.selectionState.selection.clearSelectionSet();
				for (int i = 0; i < hosted.size; ++i) {
					settings.selectionState.selection.selectUnit((Piece) hosted.get(i), true);
				}
				return;
			}
		}
	}
}
