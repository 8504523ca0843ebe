/*
 * Shows a button as highlighted and enabled whenever the first entry of the tracks array is
 * non-null, and as disabled otherwise, checked on each update; both mode branches do the same.
 */
package app.editor6;

import app.advice.InputRenderer;
import app.frames.Movie;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;

public final class AudioHighlightState extends Button {

	public AudioHighlightState(final InputRenderer state, final String text, final Movie[] tracks, final int mode) {
		super(state, text, null, null);
		this.mode = mode;
		this.tracks = tracks;
	}

	/**
	 * The constructor stores this array without copying it, so a later change to tracks[0] shows
	 * on the next update; it needs at least one element.
	 */
	public final Movie[] tracks;

	@Override
	public final void update(final Clock time) {
		switch (mode) {
		case 0:
			setState(tracks[0] != null ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
			break;
		default:
			setState(tracks[0] != null ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
			break;
		}
	}

	public final int mode;
}
