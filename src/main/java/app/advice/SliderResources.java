/*
 * Immutable holder for the slider's sprites and audio source. It reports SliderRenderer.TYPE so
 * that the renderer's constructor can look it up from the style loader and cast it.
 */
package app.advice;

import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;

public final class SliderResources implements Typed {

	/**
	 * Unchecked (slider*) and checked (checked*) sprites, each in a plain and a highlighted form;
	 * the renderer stores them in left, centre, right order.
	 */
	public final Canvas checkedCenter, checkedCenterHighlight, checkedLeft, checkedLeftHighlight, checkedRight,
			checkedRightHighlight;
	public final AudioSource context;
	/**
	 * disabledUnchecked and disabledChecked are the only sprites the renderer uses while disabled.
	 */
	public final Canvas disabledChecked, disabledUnchecked, sliderCenter, sliderCenterHighlight, sliderLeft, sliderLeftHighlight,
			sliderRight, sliderRightHighlight;

	public SliderResources(final AudioSource graphics, final Canvas sliderLeft, final Canvas sliderLeftHighlight, final Canvas sliderCenter,
			final Canvas sliderCenterHighlight, final Canvas sliderRight, final Canvas sliderRightHighlight,
			final Canvas checkedLeft, final Canvas checkedLeftHighlight, final Canvas checkedCenter,
			final Canvas checkedCenterHighlight, final Canvas checkedRight, final Canvas checkedRightHighlight,
			final Canvas disabledUnchecked, final Canvas disabledChecked) {

		// @formatter:off
		this.context = graphics;
		// Each argument is stored as given, with no checks.
		this.sliderLeft = sliderLeft;
		this.sliderLeftHighlight = sliderLeftHighlight;
		this.sliderCenter = sliderCenter;
		this.sliderCenterHighlight = sliderCenterHighlight;
		this.sliderRight = sliderRight;
		this.sliderRightHighlight = sliderRightHighlight;
		this.checkedLeft = checkedLeft;
		this.checkedLeftHighlight = checkedLeftHighlight;
		this.checkedCenter = checkedCenter;
		this.checkedCenterHighlight = checkedCenterHighlight;
		this.checkedRight = checkedRight;
		this.checkedRightHighlight = checkedRightHighlight;
		this.disabledUnchecked = disabledUnchecked;
		this.disabledChecked = disabledChecked;
		// @formatter:on
	}

	@Override
	public final MultiCallback getType() {
		// This key must match the lookup in SliderRenderer's constructor, or that cast fails.
		return SliderRenderer.TYPE;
	}

}
