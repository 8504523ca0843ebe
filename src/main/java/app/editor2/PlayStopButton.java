package app.editor2;

import app.backend.BackendRegistry;
import app.collect.ObjectList;
import app.editor.AbstractFontRenderer;
import app.effects.ColoredImage;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;

/**
 * The play button of the audio editor's preview: while the dialog's previewed track plays it shows
 * the stop image, else the play image, enabled only while a track of the list is selected (index
 * 0 is "none"). A finished track is dropped from the dialog on the next update.
 */
public final class PlayStopButton extends Button {

	public final EditorDialog2 dialog;
	public final ColoredImage stopImage;
	public final ColoredImage playImage;

	public PlayStopButton(EditorDialog2 dialog, ColoredImage stopImage, ColoredImage playImage) {
		this.dialog = dialog;
		this.stopImage = stopImage;
		this.playImage = playImage;
	}

	@Override
	public void update(Clock timer) {
		BackendRegistry playing = (BackendRegistry) dialog.playback;
		if (playing != null && ((boolean[]) playing.payload)[0]) {
			dialog.playback = null;
		}
		if (dialog.playback != null) {
			setIconForAll(stopImage);
			setState(ButtonState.ENABLED);
		} else {
			setIconForAll(playImage);
			setPressedIcon(AbstractFontRenderer.createPressed(playImage));
			int selected = dialog.figureList.selectedIndex;
			if (selected > 0 && selected < ((ObjectList) dialog.optionList).size) {
				setState(ButtonState.ENABLED);
			} else {
				setState(ButtonState.DISABLED);
			}
		}
	}
}
