/*
 * A button whose kind is fixed by the constructor used: 0 for a PairingPanel row, 1 for a SwapRow
 * entry, 2 for a StructureListPanel row. For that kind, target3 holds the panel, data the model or
 * key, and source the map view or counter. Events go to the base widget first, and only an
 * unconsumed event is tested against the row's shortcut key.
 */
package app.editor3;

import app.effects.FixedSizeWrapper;
import app.effects.IndexedWrapper;
import app.map.MapView;
import app.model5.Model;
import app.overlay.ToolMode;
import app.graphics.Clock;
import app.serverlist.StructureListPanel;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import app.board.Counter;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.ui8.StateListenerAdapter;
import app.widget.BaseWidget;
import widget.Element;
import widget.WidgetParent;

public final class RowAction extends BaseWidget {
	public final int kind;
	public final WidgetParent target3;
	public final Object data;
	public final Object source;

	@Override
	public final boolean dispatchEvent(MultiListener listener, KeyCode key, boolean flags) {
		switch(this.kind) {
		case 0: {
			boolean consumed = super.dispatchEvent(listener, key, flags);
			if(!consumed) {
				PairingPanel panel = (PairingPanel) this.target3;
				// The row's position in entries also indexes its frame in widgets and its current
				// key in roles.
				int idx = panel.entries.findIndex((Model) this.data, false);
				// The key fires only in CREATE mode, for a shown row, with flags false, and only
				// when the key equals the action of the row's assigned key.
				if(((MapView)this.source).selectMode == ToolMode.CREATE && ((Element)panel.widgets.get(idx)).isActive()
					&& !flags && key == GameBase.toAction((KeyCode)panel.roles.get(idx)))
				{
					this.getSettings().onStateChanged(true, true);
					this.getSettings().onStateChanged(false, true);
					consumed = true;
				} else {
					consumed = false;
				}
			}
			return consumed;
		}
		case 1: {
			boolean consumed = super.dispatchEvent(listener, key, flags);
			if(!consumed) {
				// Kind 1 compares against the fixed key stored at construction, not a key
				// reassigned on each update.
				if(((MapView)this.source).selectMode == ToolMode.CREATE && ((SwapRow)this.target3).isActive()
					&& !flags && key == GameBase.toAction((KeyCode)this.data))
				{
					this.getSettings().onStateChanged(true, true);
					this.getSettings().onStateChanged(false, true);
					consumed = true;
				} else {
					consumed = false;
				}
			}
			return consumed;
		}
		default: {
			boolean consumed = super.dispatchEvent(listener, key, flags);
			if(!consumed) {
				StructureListPanel panel = (StructureListPanel) this.target3;
				int idx = panel.models.indexOf((Model) this.data, false);
				if(((Element)panel.items.get(idx)).isActive()) {
					// position of this row among the active rows before it
					int pos = 0;
					// Counts the active rows before this one. With rows 0 and 2 active and this
					// row at index 3, pos is 2 and the expected key is the one two after n1AltKey.
					for(int i = 0; i < panel.items.count && i != idx; ++i) {
						if(((Element)panel.items.get(i)).isActive()) {
							++pos;
						}
					}
					// Only the first nine active rows have keys, taken in order from
					// n1AltKey.
					if(pos < 9) {
						KeyCode expected = KeyCode.ALL[GameOptions.n1AltKey.ordinal() + pos];
						if(!flags && key == GameBase.toAction(expected)) {
							((StateListenerAdapter)this.getSettings()).onToggleOff();
							consumed = true;
						} else {
							consumed = false;
						}
					} else {
						consumed = false;
					}
				} else {
					consumed = false;
				}
			}
			return consumed;
		}
		}
	}

	@Override
	public void update(Clock clock) {
		switch(this.kind) {
		// A kind 2 button is enabled only while the counter's value is above 0, checked after the
		// base update on every update.
		case 2: {
			super.update(clock);
			Counter input = (Counter) this.source;
			this.setState((input.value > 0) ? ButtonState.ENABLED : ButtonState.DISABLED);
			break;
		}
		default:
			super.update(clock);
		}
	}


	public RowAction(SwapRow row, MapView mapView, KeyCode key) {
		super(null);
		this.kind = 1;
		this.target3 = row;
		this.source = mapView;
		this.data = key;
	}

	public RowAction(PairingPanel panel, Model model, MapView mapView) {
		super(null);
		this.kind = 0;
		this.target3 = panel;
		this.data = model;
		this.source = mapView;
	}

	public RowAction(StructureListPanel panel, FixedSizeWrapper size, IndexedWrapper background, Model model, Counter input) {
		super(size, background);
		this.kind = 2;
		this.target3 = panel;
		this.data = model;
		this.source = input;
	}
}
