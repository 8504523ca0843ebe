/*
 * Routes slider changes on an AnimationShowcaseScreen into that screen's shared AnimationSpec
 * settings and then refreshes the screen so the preview follows the change. Each instance is bound
 * to one setting by kind. onChange reads the matching slider's selectedIndex, while onValueChanged
 * is given the value directly. Every branch writes one field and then calls
 * AnimationShowcaseScreen.refresh.
 */
package app.showcase;

import app.animation.PryData;
import app.layout2.CardinalDirection;
import timeline.AnimationSpec;
import app.ui3.ValueCallback;
import app.ui8.Callback;

/**
 * Serves as both callback types; which interface method the widget calls decides which switch
 * runs, so the same kind can mean different fields in the two methods.
 */
public final class PropertyApplier implements Callback, ValueCallback {
	public final AnimationShowcaseScreen owner;
	/**
	 * onChange handles 0 to 13 and 15 to 20 explicitly and sends every other value, 14 included,
	 * to its default; onValueChanged handles only 14 and sends the rest to its default.
	 */
	public final int kind;

	public PropertyApplier(AnimationShowcaseScreen owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onChange() {
		switch (kind) {
			case 0 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// Ease fields are looked up in PryData.spinTimer by the slider's selected index,
				// so that index must be a valid position in the array or
				// ArrayIndexOutOfBoundsException is thrown.
				s.shakeEase = PryData.spinTimer[self.expansionSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 1 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// Both ends receive the same index, so after this branch shakeTo and shakeFrom are
				// equal.
				s.shakeTo = self.scaleSlider.selectedIndex;
				s.shakeFrom = self.scaleSlider.selectedIndex;
				AnimationShowcaseScreen.refresh(self);
			}
			case 15 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.slideEase = PryData.spinTimer[self.saturationSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 16 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.slideDistance = self.saturationOffsetSlider.selectedIndex;
				AnimationShowcaseScreen.refresh(self);
			}
			case 17 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.spinEase = PryData.spinTimer[self.chromaticSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 18 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.spinCount = self.distanceSlider.selectedIndex;
				AnimationShowcaseScreen.refresh(self);
			}
			case 19 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.fadeEase = PryData.spinTimer[self.alphaFadeSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 20 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.fadeAmount = self.transparencySlider.selectedIndex;
				AnimationShowcaseScreen.refresh(self);
			}
			case 2 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.exposeEase = PryData.spinTimer[self.flyInOutSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 3 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// Maps the index through CardinalDirection.VALUES to that entry's degrees and
				// narrows the result to short; the index must be a valid position in VALUES.
				s.exposeLevel = (short) CardinalDirection.VALUES[self.directionSlider.selectedIndex].degrees;
				AnimationShowcaseScreen.refresh(self);
			}
			case 4 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.pulseEase = PryData.spinTimer[self.rotationSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 5 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// Subtracting 360 shifts the slider range so it can go negative: index 0 gives
				// -360, index 360 gives 0 and index 500 gives 140.
				s.pulseCount = self.angleSlider.selectedIndex - 360;
				AnimationShowcaseScreen.refresh(self);
			}
			case 6 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.duration = self.durationSlider.selectedIndex;
				AnimationShowcaseScreen.refresh(self);
			}
			case 7 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.wobbleEase = PryData.spinTimer[self.flippingSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 8 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// Same shift as pulseCount: index 100 gives -260.
				s.wobbleCount = self.flippingAngleSlider.selectedIndex - 360;
				AnimationShowcaseScreen.refresh(self);
			}
			case 9 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.scaleEase = PryData.spinTimer[self.movementSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 10 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// Offset by 100: index 0 gives -100 and index 150 gives 50; scaleFrom must be
				// non-null or a NullPointerException is thrown.
				s.scaleFrom.x = self.xOffsetSlider.selectedIndex - 100;
				AnimationShowcaseScreen.refresh(self);
			}
			case 11 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.scaleFrom.y = self.yOffsetSlider.selectedIndex - 100;
				AnimationShowcaseScreen.refresh(self);
			}
			case 12 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.bounceEase = PryData.spinTimer[self.blinkingSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
			case 13 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.delayAfter = self.pauseSlider.selectedIndex;
				AnimationShowcaseScreen.refresh(self);
			}
			// Reached for kind 14 and any kind not listed above, and writes zoomEase from
			// colorFadeSlider.
			default -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.zoomEase = PryData.spinTimer[self.colorFadeSlider.selectedIndex];
				AnimationShowcaseScreen.refresh(self);
			}
		}
	}

	/**
	 * Takes the new value itself rather than reading a slider; kind 14 writes bounceCount, and any
	 * other kind writes zoomAmount.
	 */
	@Override
	public void onValueChanged(int value) {
		switch (kind) {
			case 14 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.bounceCount = value;
				AnimationShowcaseScreen.refresh(self);
			}
			default -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.zoomAmount = value;
				AnimationShowcaseScreen.refresh(self);
			}
		}
	}
}
