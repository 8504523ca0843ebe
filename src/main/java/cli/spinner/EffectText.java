/*
 * Animates a CharSequence with a TextEffect. The timer period comes from the effect's
 * frameInterval, and the cycle length comes from frameCount on the current text. Each styleAt call
 * wraps the text's own style, if any, in the shared EffectSpan set to that index. toString asks
 * the effect for the current frame's text, so a blinking effect can yield an empty string.
 */
package cli.spinner;

import app.timing.TimedCounter;
import text.markup2.Style;
import text.markup2.StyledText;

public final class EffectText extends TimedCounter {

	public TextEffect effect;
	public final EffectSpan effectSpan;
	public CharSequence text;
	public boolean styled;

	public EffectText(TextEffect effect) {
		super(effect.frameInterval);
		this.effect = effect;
		effectSpan = new EffectSpan(this);
	}

	@Override
	public Style styleAt(int i) {
		// The cast is made only when setText saw a StyledText; plain text leaves the effect span
		// without a parent style.
		Style attrs =
			styled ? ((StyledText) this.text).styleAt(i)
				: null;

		if (effect != null) {
			EffectSpan mods = effectSpan;
			mods.parent = attrs;
			mods.position = i;
			attrs = mods;
		}

		return attrs;
	}

	@Override
	public char charAt(int index) { return text.charAt(index); }

	@Override
	public int ticksPerCycle() {
		return ((effect != null) && (text != null))
			? effect.frameCount(this.text) : 0;
	}

	public void setText(CharSequence text) {
		this.text = text;
		styled = text instanceof StyledText;
	}

	public EffectText copyRange(int start, int end) {
		CharSequence subText =
			(text == null) ? null : text.subSequence(start, end);
		// The copy gets the same base time, period and offset, so it shows the same frame as this
		// text at the same moment.
		EffectText text = new EffectText(effect);
		// Copy over timing information.
		text.baseTime = baseTime;
		text.setPeriod(period);
		text.setOffset(offset);
		// Copy over compositing information.
		text.effect = effect;
		text.text = subText;
		text.styled = styled;

		return text;
	}

	@Override
	public int length() {
		return (text != null) ? text.length() : 0;
	}

	@Override
	public StyledText subText(int start, int end) {
		return copyRange(0, end);
	}

	@Override
	public String toString() {
		if (text != null) {
			return (effect != null)
				? effect.frameText(elapsedTicks(), this.text) : text.toString();
		}

		return null;
	}

	@Override
	public CharSequence subSequence(int arg0, int arg1) {
		return copyRange(arg0, arg1);
	}


}
