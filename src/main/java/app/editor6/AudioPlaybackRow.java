/*
 * A button row that, before its normal update, sets the timeline pulse node's period to the
 * current frame count. When the node's child is an EditorSession whose view has frames, the count
 * is first wrapped into that length. Both mode branches run the same code.
 */
package app.editor6;

import app.editor5.EditorSession;
import app.effects.PulseNode;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.pixel.Canvas;
import app.math.MathUtil;
import widget.Element;

public final class AudioPlaybackRow extends GameSettingsMenu {

	@Override
	public final void update(final Clock time) {
		switch (mode) {
			case 0: {
				long frame = time.getFrameCount();
				final PulseNode timeline = this.timeline;
				final Canvas canvas = timeline.child;
				if (canvas instanceof EditorSession) {
					final long sessionDuration = ((EditorSession) canvas).view.getFrameCount();
					// A zero frame count skips the wrap, so the raw count is used and wrap never
					// gets a zero length.
					if (sessionDuration != 0) {
						frame = MathUtil.wrap(frame, sessionDuration);
					}
				}
				timeline.period = frame;
				break;
			}
			default: {
				long frame = time.getFrameCount();
				final PulseNode timeline = this.timeline;
				final Canvas canvas = timeline.child;
				if (canvas instanceof EditorSession) {
					final long sessionDuration = ((EditorSession) canvas).view.getFrameCount();
					if (sessionDuration != 0) {
						frame = MathUtil.wrap(frame, sessionDuration);
					}
				}
				timeline.period = frame;
				break;
			}
		}

		// The period is set before super.update, so the superclass update already sees this
		// frame's value.
		super.update(time);
	}

	public AudioPlaybackRow(final Element[] children, final PulseNode timeline, final int mode) {
		super("-..", children, 0);

		this.mode = mode;
		this.timeline = timeline;
	}

	public final int mode;
	public final PulseNode timeline;

}
