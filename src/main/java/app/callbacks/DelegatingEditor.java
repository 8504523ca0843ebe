package app.callbacks;

import app.advice.InputStyleBase;
import app.crash.Diagnostics;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui3.KeyboardScreen;
import app.ui3.MultiListener;
import app.ui8.ItemButton;
import widget.Element;

/**
 * Text editor owned by a panel: the post field of a wall, or the field of the on-screen keyboard
 * that shows the text of the editor being typed into. Keys that the keyboard produces are handed
 * on to a view through the static helpers.
 */
public final class DelegatingEditor extends ItemButton {

	/**
	 * The panel that owns this editor.
	 */
	public final Object host;

	public final int kind;

	/**
	 * The keyboard screen's field; it starts empty, and its text and length limit are copied from
	 * the editor that opens the keyboard.
	 */
	public DelegatingEditor(KeyboardScreen host) {
		this(host, ((AbstractStyleParser) Diagnostics.currentGame).createInput(), 0);
	}

	public DelegatingEditor(Object host, InputStyleBase style, int kind) {
		super(style, Integer.MAX_VALUE);
		this.host = host;
		this.kind = kind;
	}

	/**
	 * Applies the current state of the style to the text shown.
	 */
	public final void refresh() {
		((InputStyleBase) getModel()).refresh();
	}

	/**
	 * Hands a typed character to the view, which passes it to its focused editor.
	 */
	public static boolean forwardCharTyped(Element view, MultiListener modifiers, char c) {
		return view.dispatchKeyTyped(modifiers, c);
	}

	/**
	 * Hands a key press or release to the view, which passes it to its focused editor.
	 */
	public static boolean forwardFocusChange(Element view, MultiListener modifiers, KeyCode key, boolean pressed) {
		return view.dispatchEvent(modifiers, key, pressed);
	}
}
