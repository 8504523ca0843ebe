/*
 * Lists the map tool modes and works out which one is in effect and how each tool button should
 * look. resolve maps a chosen mode to the active one, using map state and the shortcut modifier
 * currently pressed. buttonState calls resolve and compares its result with the button's mode.
 * Because resolve reads global key and screen state, its result can change between calls.
 */
package app.overlay;

import app.editor.AbstractFontRenderer;
import app.error2.ArenaException;
import app.map.MapView;
import app.shortcuts.ShortcutModifier;
import app.ui.state.ButtonState;
import app.ui13.GameBase;

public enum ToolMode {
	SELECT(true),
	SELECT_MULTI(true),

	TARGET(true),
	TARGET_MULTI(true),

	PATROL(true),

	CREATE(false),
	CREATE_MULTI(false),

	TILING(false),
	TILING_MULTI(false);

	/**
	 * True for the select, target and patrol modes, and false for the create and tiling modes.
	 */
	public final boolean usesSelection;

	private ToolMode(boolean usesSelection) {
		this.usesSelection = usesSelection;
	}

	public final ToolMode resolve(MapView mapView, boolean invert) {
		ToolMode result;
		// Without invert, CREATE and CREATE_MULTI fall back to SELECT_MULTI or SELECT, according
		// to mapView.multiSelect.
		if((this != CREATE && this != CREATE_MULTI) || invert) {
			result = this;
		} else if(mapView.multiSelect) {
			result = SELECT_MULTI;
		} else {
			result = SELECT;
		}

		ShortcutModifier modifier = ShortcutModifier.findPressed(GameBase.keyBindings, AbstractFontRenderer.getActiveScreen().eventBus);
		// A held modifier upgrades the mode: SELECT becomes SELECT_MULTI, and TARGET becomes
		// PATROL (ordinal 0) or TARGET_MULTI (ordinal 1) when the rules are ready. TILING and
		// CREATE become their multi forms, and any other case keeps result. CREATE only reaches
		// this switch when invert is set.
		if(modifier != null) {
			switch(result) {
				case SELECT:
					return SELECT_MULTI;

				case TARGET:
					if(mapView.selectionState.rules.isReady()) {
						switch(modifier.ordinal()) {
							case 0:
								return PATROL;
							case 1:
								return TARGET_MULTI;
						}
					}
					break;

				case TILING:
					switch(modifier.ordinal()) {
						case 0:
						case 1:
							return TILING_MULTI;
					}
					break;

				case CREATE:
					switch(modifier.ordinal()) {
						case 0:
						case 1:
							return CREATE_MULTI;
					}
					break;

				default:
					break;
			}
		}

		return result;
	}

	public final ButtonState buttonState(MapView map, ToolMode forMode) {
		ToolMode current = this.resolve(map, false);
		// The button of the resolved active mode is always highlighted.
		if(forMode == current) {
			return ButtonState.ENABLED_HIGHLIGHTED;
		}

		switch(forMode) {
			case SELECT:
			case SELECT_MULTI:
				if(MapView.isPhoneLayout()) {
					return ButtonState.ENABLED;
				}

				switch(current) {
					case TARGET:
					case TARGET_MULTI:
					case PATROL:
						if(map.multiSelect) {
							return forMode == SELECT_MULTI ? ButtonState.ENABLED_HIGHLIGHTED
								: ButtonState.ENABLED;
						}

						return forMode == SELECT ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED;

					default:
						return ButtonState.ENABLED;
				}

			case TARGET:
			case TARGET_MULTI:
			case PATROL:
				if(map.selectionState.rules.hasTargets()) {
					if(map.selectionState.rules.isReady()) {
						if(MapView.isPhoneLayout()) {
							return ButtonState.ENABLED;
						}

						if(current != SELECT && current != SELECT_MULTI) {
							return ButtonState.ENABLED;
						}

						// Highlights the button that matches what TARGET would resolve to now,
						// e.g. PATROL while modifier 0 is held and the rules are ready.
						return forMode == TARGET.resolve(map, false) ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED;
					}

					if(forMode == TARGET) {
						if(MapView.isPhoneLayout()) {
							return ButtonState.ENABLED;
						}

						if(current != SELECT && current != SELECT_MULTI) {
							return ButtonState.ENABLED;
						}

						return forMode == TARGET.resolve(map, false) ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED;
					}

					return ButtonState.DISABLED;
				}

				// Without targets, the target-family buttons stay disabled unless selecting or
				// targeting is possible, and even then only TARGET is enabled.
				if(!map.selectionState.rules.canSelect() && !map.selectionState.rules.canTarget()) {
					return ButtonState.DISABLED;
				}

				if(forMode == TARGET) {
					if(MapView.isPhoneLayout()) {
						return ButtonState.ENABLED;
					}

					switch(current) {
						case SELECT:
						case SELECT_MULTI:
							return ButtonState.ENABLED_HIGHLIGHTED;

						default:
							return ButtonState.ENABLED;
					}
				}

				return ButtonState.DISABLED;

			case CREATE:
			case CREATE_MULTI:
				return ButtonState.ENABLED;

			case TILING:
			case TILING_MULTI:
				return ButtonState.ENABLED;

			default:
				throw new ArenaException("Modus not implemented: " + forMode, 0);
		}
	}
}
