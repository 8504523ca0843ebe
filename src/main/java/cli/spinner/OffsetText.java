/*
 * Rotates a text so that each shown index reads from a shifted position, stepping every 100 ms.
 * charAt and styleAt both go through mapIndex, so characters and their styles move together. With
 * no offsets the shift equals the elapsed tick, and a cycle spans the text length, so each start
 * position is shown once per cycle. An offsets array, read by tick, replaces this with a running
 * sum of per-step shifts.
 */
package cli.spinner;

import app.collect.TextBuilder;
import app.timing.TimedCounter;
import app.math.MathUtil;
import text.markup2.Style;
import text.markup2.StyledText;

public final class OffsetText extends TimedCounter {
	public CharSequence text;
	public boolean styled;
	public byte[] offsets;
	public int textLength;

	public OffsetText() {
		super(100);
	}

	@Override
	public Style styleAt(int i) {
		return styled ? ((StyledText) text).styleAt(mapIndex(i))
			: null;
	}

	@Override
	public char charAt(int index) {
		return text.charAt(mapIndex(index));
	}

	@Override
	public int ticksPerCycle() { return textLength; }

	public int mapIndex(int index) {
		// Returns early because the modulo below would divide by zero for empty text.
		if (text.length() == 0) { return 0; }

		// Negative ticks count as tick 0, meaning no shift.
		int offset = MathUtil.max(0, elapsedTicks());

		{
			// With per-step offsets, the shift is the sum of all steps before the current tick.
			byte[] offsets = this.offsets;
			if (offsets != null) {
				int sum = 0;
				for (int i = offset - 1; i >= 0; i--) {
					sum += offsets[i];
				}
				offset = sum;
			}
		}

		// Example: text "abc" at tick 1 with no offsets maps index 0 to (1 + 0) mod 3 = 1, showing
		// 'b'; with offsets starting {2, ...} the shift becomes 2 and index 0 shows 'c'.
		return MathUtil.mod(offset + index, text.length());
	}

	public void resetInterval() { setPeriod(100); }

	@Override
	public int length() {
		return (text != null) ? text.length() : 0;
	}

	public void setText(CharSequence text) {
		this.text = text;
		// Offsets belong to the previous text, so they are dropped. The cached textLength sets the
		// cycle length.
		offsets = null;
		this.textLength = (text != null) ? text.length()
			: 0;
		styled = text instanceof StyledText;
}

	public OffsetText copyRange(int start, int end) {
		byte[] copyOffsets = null;
		CharSequence text;
		if (this.text == null) {
			copyOffsets = null;
			text = null;
		} else {
			byte[] offsets = this.offsets;

			text = this.text.subSequence(start, end);
			// Offsets are sliced over the same start..end range as the text, so the copy's steps
			// line up with its characters.
			if (offsets != null && end >= start) {
				copyOffsets = new byte[end - start];
				System.arraycopy(offsets, start, copyOffsets, 0, end - start);
			}
		}

		final OffsetText copy = new OffsetText();
		copy.baseTime = baseTime;
		copy.setPeriod(period);
		copy.setOffset(offset);

		copy.text = text;
		copy.offsets = copyOffsets;
		copy.textLength = (text != null) ? text.length() : 0;
		copy.styled = styled;

		return copy;
	}

	@Override
	public StyledText subText(int start, int end) {
		return copyRange(0, end);
	}

	@Override
	public String toString() {
		final TextBuilder buffer = new TextBuilder(length());
		buffer.append(this);
		return buffer.toString();
	}

	@Override
	public CharSequence subSequence(int arg0, int arg1) {
		return copyRange(arg0, arg1);
	}

}
