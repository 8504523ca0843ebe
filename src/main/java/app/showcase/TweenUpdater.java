/*
 * Copies the checked flag of one toggle item on an AnimationShowcaseScreen into the matching
 * boolean of that screen's shared AnimationSpec, then refreshes the screen. Each instance is bound
 * to one flag by kind, and reset() performs the copy. Kinds 0 to 11 each pick a named item, and
 * any other kind uses the colorFade item.
 */
package app.showcase;

import app.crash.Diagnostics;
import timeline.AnimationSpec;

/**
 * reset() is overridden here to copy a flag into the settings; it does not clear any state.
 */
public final class TweenUpdater extends Diagnostics {
	public final AnimationShowcaseScreen owner;
	public final int kind;

	public TweenUpdater(AnimationShowcaseScreen owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	/**
	 * Reads checked at call time, so it sees the item's new state only if called after the item
	 * has toggled.
	 */
	@Override
	public final void reset() {
		switch (kind) {
			case 0 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.shakeEnabled = self.expansionItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 1 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.exposeEnabled = self.flyInOutItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 2 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.pulseEnabled = self.rotationItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 3 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				// pulseHalf, wobbleReverse and scaleHalf come from the separate two-sided items,
				// not the main toggles, so they can change without changing the matching enabled
				// flag.
				s.pulseHalf = self.twoSidedItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 4 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.wobbleEnabled = self.flippingItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 5 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.wobbleReverse = self.flippingTwoSidedItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 6 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.scaleEnabled = self.movementItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 7 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.scaleHalf = self.movementTwoSidedItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 8 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.bounceEnabled = self.blinkingItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 9 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.slideEnabled = self.saturationItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 10 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.spinEnabled = self.chromaticItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			case 11 -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.fadeEnabled = self.alphaFadeItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
			// Reached for any kind outside 0 to 11, negative values included, and writes
			// zoomEnabled.
			default -> {
				AnimationShowcaseScreen self = owner;
				AnimationSpec s = self.settings;
				s.zoomEnabled = self.colorFadeItem.checked;
				AnimationShowcaseScreen.refresh(self);
			}
		}
	}
}
