/*
 * Gathers every setting a button style is built from into one immutable value; each field is final
 * and set once by the single constructor, which stores its arguments as given without checking or
 * deriving anything.
 */
package skin;

import app.font.FontMetrics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;

import audio.volume.AudioSource;

/**
 * The values of a button style, gathered before the style is made: padding, minimum size, gap,
 * sound, fonts and alignment, then the text colour, content offset and view of each of the seven
 * states (normal, focus, ready, ready with focus, pressed, pressed with focus, disabled).
 */
public final class ButtonStyleSpec {
	public final Insets padding;
	public final Size minimumSize;
	public final Gapping gapping;
	public final AudioSource graphics;
	/**
	 * Only two fonts are kept, one for the normal state and one for focus; the spec itself maps no
	 * other state to a font.
	 */
	public final FontMetrics normalFont;
	public final FontMetrics focusFont;
	public final Alignment alignment;
	/**
	 * From here on the fields come in groups of three per state, colour then offset then view, in
	 * the state order of the class comment.
	 */
	public final int normalColor;
	public final Size normalOffset;
	public final Canvas normalView;
	public final int focusColor;
	public final Size focusOffset;
	public final Canvas focusView;
	public final int readyColor;
	public final Size readyOffset;
	public final Canvas readyView;
	public final int readyFocusColor;
	public final Size readyFocusOffset;
	public final Canvas readyFocusView;
	public final int pressedColor;
	public final Size pressedOffset;
	public final Canvas pressedView;
	public final int pressedFocusColor;
	public final Size pressedFocusOffset;
	public final Canvas pressedFocusView;
	public final int disabledColor;
	public final Size disabledOffset;
	public final Canvas disabledView;

	/**
	 * Takes all twenty-eight values by position in field order; many neighbours share a type (the
	 * seven int colours, the Size offsets, the Canvas views), so swapping two of them compiles and
	 * goes unnoticed.
	 */
	public ButtonStyleSpec(
			Insets padding,
			Size minimumSize,
			Gapping gapping,
			AudioSource graphics,
			FontMetrics normalFont,
			FontMetrics focusFont,
			Alignment alignment,
			int normalColor,
			Size normalOffset,
			Canvas normalView,
			int focusColor,
			Size focusOffset,
			Canvas focusView,
			int readyColor,
			Size readyOffset,
			Canvas readyView,
			int readyFocusColor,
			Size readyFocusOffset,
			Canvas readyFocusView,
			int pressedColor,
			Size pressedOffset,
			Canvas pressedView,
			int pressedFocusColor,
			Size pressedFocusOffset,
			Canvas pressedFocusView,
			int disabledColor,
			Size disabledOffset,
			Canvas disabledView) {
		// Arguments are stored as given, nulls included; only references are kept, so a caller
		// that later changes an object it passed also changes this spec.
		this.padding = padding;
		this.minimumSize = minimumSize;
		this.gapping = gapping;
		this.graphics = graphics;
		this.normalFont = normalFont;
		this.focusFont = focusFont;
		this.alignment = alignment;
		this.normalColor = normalColor;
		this.normalOffset = normalOffset;
		this.normalView = normalView;
		this.focusColor = focusColor;
		this.focusOffset = focusOffset;
		this.focusView = focusView;
		this.readyColor = readyColor;
		this.readyOffset = readyOffset;
		this.readyView = readyView;
		this.readyFocusColor = readyFocusColor;
		this.readyFocusOffset = readyFocusOffset;
		this.readyFocusView = readyFocusView;
		this.pressedColor = pressedColor;
		this.pressedOffset = pressedOffset;
		this.pressedView = pressedView;
		this.pressedFocusColor = pressedFocusColor;
		this.pressedFocusOffset = pressedFocusOffset;
		this.pressedFocusView = pressedFocusView;
		this.disabledColor = disabledColor;
		this.disabledOffset = disabledOffset;
		this.disabledView = disabledView;
	}
}
