/*
 * Draws a horizontal slider: a track, a fill up to the knob, a knob whose canvas and text colour
 * depend on the slider's state, and a value label centred above the knob. Canvases, insets and
 * colours come from a SliderStyle found under TYPE_KEY when the object is built. handleNode binds
 * the Slider widget that render, test and the layout methods read. render does all layout in
 * pixels each frame but rebuilds the label string only when the value or the widget's style
 * changes.
 */
package app.advice;

import app.editor3.MultiHandler;
import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.holder.LocalMarker;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui12.MultiCallback;
import app.ui8.Slider;
import app.error2.ArenaException;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.math.MathUtil;
import widget.Widget;

public final class NumberBadge implements LocalMarker {
	/**
	 * A separate instance from the other type keys that share the same constructor argument; set
	 * once in the static block at the end.
	 */
	public static final MultiCallback TYPE_KEY;
	public final Insets padding;
	public final Size minimum;
	public final Size maximum;
	public final Canvas valueView;
	public final Canvas secondView;
	public final Canvas optionView;
	public final Canvas pendingView;
	public final Canvas lockedView;
	public final Canvas disabledView;
	public final Canvas textView;
	public final Insets textPadding;
	public final Gapping gapping;
	public final FontMetrics textRenderer;
	public final int defaultY;
	public final int pressedY;
	public final int selectedY;
	public final int disabledY;
	/**
	 * Bound by handleNode; null until then, so test and render must not be called first.
	 */
	public Slider state;
	/**
	 * Last value and style seen by render, kept so the label string is rebuilt only when one of
	 * them changes.
	 */
	public MultiHandler source;
	public CharSequence text;
	public int lastValue;
	
	public NumberBadge(final AbstractStyleParser parser) {
		// Throws ClassCastException if the parser returns something other than a SliderStyle for
		// this key.
		final SliderStyle slider = (SliderStyle) parser.lookup(NumberBadge.TYPE_KEY);
		
		this.padding = slider.bounds;
		this.minimum = slider.minimumPadding;
		this.maximum = slider.maximumPadding;
		this.valueView = slider.slider;
		this.secondView = slider.sliderOver;
		this.optionView = slider.sliderKnob;
		this.pendingView = slider.sliderKnobR;
		this.lockedView = slider.sliderKnobP;
		this.disabledView = slider.sliderKnobD;
		this.textView = slider.sliderInfo;
		this.textPadding = slider.sliderInfoPadding;
		this.gapping = slider.sliderInfoGapping;
		this.textRenderer = slider.sliderInfoFont;
		// The four colours follow the knob views in order: default, pending, locked, disabled.
		// render picks the colour and the view from the same branch.
		this.defaultY = slider.sliderInfoFontColor;
		this.pressedY = slider.sliderInfoFontColorR;
		this.selectedY = slider.sliderInfoFontColorP;
		this.disabledY = slider.sliderInfoFontColorD;
	}

	@Override
	public int measurePreferredWidth(final int index) {
		// Ignores the index; the preferred width is the smaller of the minimum and maximum widths.
		return getMaxWidth();
	}

	@Override
	public int getMarginLeft() {
		// Returns the smaller of the two configured heights, which measurePreferredHeight also
		// reports.
		return (this.minimum.height > this.maximum.height) ? this.maximum.height : this.minimum.height;
	}

	@Override
	public boolean test(final int posX, final int posY) {
		// Hit test in widget-local coordinates: the left and top edges count as inside, the right
		// and bottom edges do not.
		return (posX >= 0 && posY >= 0 && posX < this.state.width && posY < this.state.height);
	}

	@Override
	public int measurePreferredHeight(final int index) {
		return getMarginLeft();
	}

	@Override
	public int getMaxWidth() {
		return (this.minimum.width > this.maximum.width) ? this.maximum.width : this.minimum.width;
	}

	@Override
	public void render(final Batch batch) {
		///////////// BUILD /////////////
		final Insets padding = this.padding;
		final Canvas textView = this.textView;
		final Gapping gapping = this.gapping;
		/* BUILD X */
		int tempX = padding.left;
		/* BUILD Y */
		int tempY = textView.getHeight() + padding.top + gapping.gap;
		// Worked example: padding top 2, info height 10, gap 2, slider height 40, knob height 12
		// gives 14, then (40-10-2-12)/3 = 5 added, so the track row is at 19.
		tempY = (this.state.height - textView.getHeight() - gapping.gap - this.optionView.getHeight()) / 3 + tempY;
		
		/* BUILD W */
		final int tempWidth = this.state.width - padding.left - padding.right;

		///////////// FIND /////////////
		final Canvas targetView;
		final int fontColor;
		// Checked before the drag state, so a disabled slider uses the disabled canvas and colour
		// whatever its drag state.
		if (this.state.enabledState == ButtonState.DISABLED) {
			/* FIND VIEW */
			targetView = disabledView;
			/* FIND COLOR */
			fontColor = this.disabledY;
		} else {
			switch (this.state.dragState) {
			case ROLL:
				/* FIND VIEW */
				targetView = pendingView;
				/* FIND COLOR */
				fontColor = this.pressedY;
				break;
			case PUSH:
				/* FIND VIEW */
				targetView = lockedView;
				/* FIND COLOR */
				fontColor = this.selectedY;
				break;
			case NORM:
				/* FIND VIEW */
				targetView = optionView;
				/* FIND COLOR */
				fontColor = defaultY;
				break;
			default:
				// Any drag state outside the three handled ones stops rendering with an exception.
				throw new ArenaException("Status not implemented: " + this.state.dragState, 0);
			}
		}
		
		///////////// LIMIT /////////////
		final float fX;
		final int value = this.state.value;
		final int minValue = this.state.minValue;
		final int maxValue = this.state.maxValue;
		// An empty range would divide by zero, so the knob is placed at the left end instead.
		if (minValue != maxValue) {
			fX = ((value - minValue)) / (float) (maxValue - minValue);
		} else {
			fX = 0.0f;
		}
		
		///////////// ALIGN /////////////
		/* ALIGN X :: the knob is always placed by the size of the normal knob view */
		final int startX = tempX + this.optionView.getWidth() / 2;
		/* ALIGN */
		final int range = tempWidth - this.optionView.getWidth();
		// Example: left padding 4, knob width 10, inner width 92 gives startX 9 and range 82;
		// value 50 in 0..100 gives 0.5 * 82 = 41, so the knob centre is at 50.
		final int knobX = MathUtil.round(fX * range) + startX;
		
		///////////// UPDATE /////////////
		if (this.lastValue != this.state.value || this.source != this.state.style) {
			/* UPDATE TEXT POINT */
			this.lastValue = this.state.value;
			/* UPDATE STYLE POINT */
			this.source = this.state.style;
			/* UPDATE LABEL */
			this.text = String.valueOf(this.lastValue);
		}
		
		///////////// MEASURE /////////////
		/* MEASURE TEXT */
		final int textWidth = this.textRenderer.measureText(this.text);
		/* MEASURE LABEL */
		int labelWidth = this.textPadding.left + textWidth + this.textPadding.right;
		/* MEASURE MINIMUM */
		final int minWidth = textView.getWidth();
		// Pads the label box out to the info canvas width; e.g. a text width of 12 with side
		// padding of 3 each is 18, widened to 20.
		if (labelWidth < minWidth) {
			/* ALIGN :: AT LEAST THE INFO VIEW'S WIDTH */
			labelWidth = minWidth;
		}
		
		///////////// COMPILE /////////////
		/* COMPILE X */
		final int labelX = knobX - labelWidth / 2;
		/* COMPILE Y */
		final int labelY = tempY - textView.getHeight() - gapping.gap;
		
		///////////// DRAW /////////////
		final Canvas valueView = this.valueView;
		
		valueView.drawRegionTimed(batch, tempX, tempY, tempWidth, valueView.getHeight(), batch.getTime());
		
		///////////// DRAW :: POINTER SECONDARY /////////////
		final int fillWidth = knobX - tempX;
		// The fill runs from the track's left edge to the knob centre, 46 pixels in the example
		// above.
		this.secondView.drawRegionTimed(batch, tempX, tempY, fillWidth, valueView.getHeight(), batch.getTime());
		
		///////////// DRAW :: POINTER PRIMARY /////////////
		targetView.drawRegionTimed(batch, knobX - this.optionView.getWidth() / 2, tempY, this.optionView.getWidth(), this.optionView.getHeight(), batch.getTime());
		
		///////////// DRAW TEXT /////////////
		textView.drawRegionTimed(batch, labelX, labelY, labelWidth, textView.getHeight(), batch.getTime());
		// The text is centred across the box width and starts the text padding's top below the box
		// top.
		this.textRenderer.drawAligned(batch, this.text, fontColor, labelX, labelY + this.textPadding.top, labelWidth, this.textRenderer.lineHeight(), Alignment.CENTRED, Alignment.POPULAR);
	}

	@Override
	public void renderContent(final Batch batch) {
	}

	@Override
	public void handleNode(final Widget widget) {
		this.state = (Slider) widget;
	}

	static {
		TYPE_KEY = new MultiCallback(26);
	}
}
