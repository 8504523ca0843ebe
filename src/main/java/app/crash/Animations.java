package app.crash;

import app.frames.Timeline;
import app.frames.SpriteFrame;

/**
 * The animation instructions of a timeline (a movie, or a layer the editor generates) as text,
 * for use in other engines (the format is the one the editor's manual gives):
 * <pre>
 * movie {r}x [: {t0}-{t1} ({xs},{ys})=&gt;({xt},{yt}) {ws}x{hs}[=&gt;{wt}x{ht}] [{argb} [{sat} [0x{opt}]]] ]* : end@{te}
 * </pre>
 */
public final class Animations {
	private Animations() {
	}

	/** The instructions for every frame of the movie; the movie repeats without end ("x"). */
	public static String build(Timeline movie) {
		StringBuilder text = new StringBuilder("movie xx");
		int count = movie.getFrameCount();
		for (int i = 0; i < movie.frames.size; i++) {
			SpriteFrame frame = movie.getFrame(i);
			text.append(" : ").append(timeOf(movie, frame.layer, count)).append('-')
					.append(timeOf(movie, frame.layer + frame.order, count));
			text.append(" (").append(frame.srcX).append(',').append(frame.srcY).append(")=>(")
					.append(frame.dstX).append(',').append(frame.dstY).append(") ");
			text.append(frame.srcWidth).append('x').append(frame.srcHeight);
			if (frame.srcWidth != frame.dstWidth || frame.srcHeight != frame.dstHeight) {
				text.append("=>").append(frame.dstWidth).append('x').append(frame.dstHeight);
			}
			text.append(' ').append(String.format("%08x", frame.color));
			text.append(' ').append(String.format("%02x", frame.alpha & 0xff));
			if (frame.flags != 0) {
				text.append(" 0x").append(String.format("%02x", frame.flags & 0xff));
			}
		}
		text.append(" : end@").append(movie.getEndTime());
		return text.toString();
	}

	/**
	 * The time in ms at which frame index starts: the first baseTime and the last baseOffset
	 * frames last 1 ms each, the others frameDuration, as Timeline.getEndTime counts them.
	 */
	private static long timeOf(Timeline movie, int index, int count) {
		int lead = Math.min(index, movie.baseTime);
		int middle = Math.max(0, Math.min(index, count - movie.baseOffset) - movie.baseTime);
		int tail = Math.max(0, index - (count - movie.baseOffset));
		return lead + (long) movie.frameDuration * middle + tail;
	}
}
