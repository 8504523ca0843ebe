/*
 * Animates a spinner by showing one frame per tick from an array of CharSequences, with one tick
 * per frame in a cycle. The delay is 100 ms by default and can be changed with setFrameDelay.
 * setFrames first runs normalizeFrames so every frame has the same length, then pads the frames
 * against font metrics when metrics are given. Every reader picks the current frame from the
 * elapsed tick. Preset frame sets are provided as constants, and a two-frame styled fallback
 * replaces unusable input.
 */
package cli.spinner;

import app.font.FontMetrics;
import app.font.TextUtils2;
import app.timing.TimedCounter;
import app.math.MathUtil;
import text.markup2.MutableStyle;
import text.markup2.SingleCharRope;
import text.markup2.Style;
import text.markup2.StyledText;

public final class Spinner extends TimedCounter {

	/**
	 * Built in the static block below from two single-character ropes, each carrying a style with
	 * an explicit color.
	 */
	public static final CharSequence[] FALLBACK_FRAMES;

	/**
	 * Within each preset array every frame has the same length, so normalizeFrames returns these
	 * arrays unchanged.
	 */
	public static final CharSequence[] EQUALS_FRAMES        = new CharSequence[]{"\u2212", "=", "\u2261", "\u2263"};
	public static final CharSequence[] SCROLL_RIGHT_FRAMES = new CharSequence[]{"     ", ">    ", ">>   ", ">>>  ", " >>> ", "  >>>", "   >>", "    >"};
	public static final CharSequence[] SCROLL_LEFT_FRAMES  = new CharSequence[]{"     ", "    <", "   <<", "  <<<", " <<< ", "<<<  ", "<<   ", "<    "};
	public static final CharSequence[] BOUNCE_FRAMES      = new CharSequence[]{"     ", "=    ", "==   ", "===  ", " === ", "  ===", "   ==", "    =", "     ", "     ", "    =", "   ==", "  ===", " === ", "===  ", "==   ", "=    ", "     "};
	public static final CharSequence[] CIRCLE_FRAMES   = new CharSequence[]{"\u25CB", "\u25CF"};
	public static final CharSequence[] ELLIPSIS_FRAMES = new CharSequence[]{"   ", ".  ", ".. ", "..."};

	static {
		SingleCharRope angleLeft = new SingleCharRope();
		MutableStyle angleLeftStyle = new MutableStyle();
		angleLeftStyle.setColor(-1);
		angleLeft.character = (char) 8886;
		angleLeft.attributes = angleLeftStyle;
		SingleCharRope angleRight = new SingleCharRope();
		MutableStyle angleRightStyle = new MutableStyle();
		angleRightStyle.setColor(-1);
		angleRight.character = (char) 8887;
		angleRight.attributes = angleRightStyle;
		FALLBACK_FRAMES = new CharSequence[]{angleLeft, angleRight};
	}

	public CharSequence[] frames;

	public Spinner() {
		super(100);
	}

	/**
	 * Cuts all frames to the length of the shortest one. Returns the fallback
	 * frames if there are no frames or any frame is null or empty.
	 */
	public static CharSequence[] normalizeFrames(CharSequence[] frames) {
		// The bounds start at the extremes so that the first frame sets both.
		int minLength = Integer.MAX_VALUE;
		int maxLength = Integer.MIN_VALUE;

		for (int i = 0; i < frames.length; i++) {
			CharSequence frame = frames[i];

			if (frame == null) {
				// A null frame forces minLength to 0, which selects the fallback frames below.
				minLength = 0;
				break;
			}

			minLength = MathUtil.min(minLength, frame.length());
			maxLength = MathUtil.max(maxLength, frame.length());
		}

		// An empty array never enters the loop, so minLength stays at Integer.MAX_VALUE and only
		// the length test catches it.
		if (minLength <= 0 || frames.length <= 0) {
			// No usable frames: use the fallback frames.
			return FALLBACK_FRAMES;
		} else if (minLength != maxLength) {
			// Example: {"ab", "abc"} gives minLength 2 and maxLength 3, so the result is {"ab",
			// "ab"}; frames are only cut, never padded.
			CharSequence[] normalized = new CharSequence[frames.length];
			for (int i = 0; i < frames.length; i++) {
				CharSequence frame = frames[i];
				CharSequence normal = frame.subSequence(0, minLength);
				normalized[i] = normal;
			}
			return normalized;
		}

		return frames;
	}

	@Override
	public Style styleAt(int i) {
		// A negative elapsed tick is treated as 0, which shows the first frame; charAt, length and
		// toString index the same way.
		CharSequence sequence = frames[MathUtil.max(0, elapsedTicks())];
		return ((sequence instanceof StyledText) ? ((StyledText) sequence).styleAt(i)
			: null);
	}

	@Override
	public char charAt(int index) {
		CharSequence frame = frames[MathUtil.max(0, elapsedTicks())];
		return frame.charAt(index);
	}

	@Override
	public int ticksPerCycle() {
		if (frames != null) { return frames.length; }
		return 0;
	}

	public void setFrameDelay(long delay) { setPeriod(delay); }

	@Override
	public int length() {
		if (frames != null) {
			return frames[MathUtil.max(0, elapsedTicks())].length();
		} else {
			return 0;
		}
	}

	public void setFrames(CharSequence[] frames, FontMetrics metrics) {
		CharSequence[] padded = normalizeFrames(frames);
		// Padding needs metrics; without them the normalized frames are stored as they are.
		this.frames = (metrics != null) ? TextUtils2
			.padLines(padded, metrics) : padded;
	}

	public Spinner copyRange(int start, int end) {
		CharSequence[] slices =
			(frames != null) ? new CharSequence[frames.length] : null;
		if (frames != null) {
			for (int i = 0; i < frames.length; i++) {
				// Every frame is cut to the same columns. The timing fields copied below keep the
				// copy on the same frame as this spinner.
				slices[i] = frames[i].subSequence(start, end);
			}
		}

		Spinner range = new Spinner();
		range.baseTime = baseTime;
		range.setPeriod(period);
		range.setOffset(offset);
		range.frames = slices;
		return range;
	}

	@Override
	public StyledText subText(int start, int end) {
		return copyRange(0, end);
	}

	@Override
	public String toString() {
		if (frames != null && frames.length > 0) {
			CharSequence frame = frames[MathUtil.max(0, elapsedTicks())];
			return frame.toString();
		}
		return null;
	}

	@Override
	public CharSequence subSequence(int arg0, int arg1) {
		return copyRange(arg0, arg1);
	}

}
