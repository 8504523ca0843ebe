package app.editor6;

import app.action3.ToggleAction;
import app.client.GameSettings;
import app.editor5.AbstractContent;
import app.editor5.ContentHolder;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Toon;
import app.format.FormatBase;
import app.image.DeflateWriter;
import app.image.GifWriter;
import app.image.PngEncoder;
import app.menu2.ActionCallback;
import app.profile2.ViewCallback;
import app.state.GameRegistry;
import app.tasks2.ActionTask;

/**
 * Listener of the image editor's menu items, chosen by code: 0 to 3 export .toon, .clip, .film and
 * .pict, 5 PNG, 6 PNG of the selected frame, 7 MP4 at the content's own rate, 8 to 10 and 12 to 14
 * MP4 at 10, 20, 24, 25, 30 and 60 FPS, 15 GIF, 16 the raw data; 4 New, 11 Open, 20 Close and 18
 * Exit first ask about unsaved changes; 17 Settings; 19 Undo, 21 Redo, 22 Copy, 23 Copy All,
 * 24 Paste; 25 Resize Canvas, 26 Resize Content, 27 Offset Content, 28 and 29 flip horizontally
 * and vertically. The menu bar's content holder is what they act on; a menu listener has no panel.
 */
public final class ConfigEditorListener extends MenuCommandHandler implements ActionCallback {
	public final int code;

	public ConfigEditorListener(MainMenuBar owner, int code) {
		super(owner, null);
		this.code = code;
	}

	@Override
	public void onAction() {
		ContentHolder holder = this.owner.menuHandler;
		AbstractContent content = holder.content;
		switch (this.code) {
			case 0:
				FormatBase.openDefault(content, Toon.HEADER);
				return;
			case 1:
				FormatBase.openDefault(content, Clip.header);
				return;
			case 2:
				FormatBase.openDefault(content, Film.header);
				return;
			case 3:
				FormatBase.openDefault(content, PictBase.PICT_TYPE);
				return;
			case 4:
				FormatBase.confirmClose(new ActionTask(this, 9), holder);
				return;
			case 5:
				FormatBase.openDefault(content, PngEncoder.PNG_SIGNATURE);
				return;
			case 6:
				FormatBase.openAt(content, PngEncoder.PNG_SIGNATURE, content.getPosition());
				return;
			case 7:
				FormatBase.openWith(content, DeflateWriter.movieType, DeflateWriter.frameDelay(content.getDocument()), 0);
				return;
			case 8:
				FormatBase.openWith(content, DeflateWriter.movieType, 10, 0);
				return;
			case 9:
				FormatBase.openWith(content, DeflateWriter.movieType, 20, 0);
				return;
			case 10:
				FormatBase.openWith(content, DeflateWriter.movieType, 24, 0);
				return;
			case 11:
				FormatBase.confirmClose(new ActionTask(this, 10), holder);
				return;
			case 12:
				FormatBase.openWith(content, DeflateWriter.movieType, 25, 0);
				return;
			case 13:
				FormatBase.openWith(content, DeflateWriter.movieType, 30, 0);
				return;
			case 14:
				FormatBase.openWith(content, DeflateWriter.movieType, 60, 0);
				return;
			case 15:
				FormatBase.openDefault(content, GifWriter.gifFormat);
				return;
			case 16:
				// No signature: the content writes its own raw data, PNG included.
				FormatBase.openDefault(content, null);
				return;
			case 17:
				app.callbacks.ScreenLauncher.openSlotList((GameSettings) GameRegistry.context.settingsProvider);
				return;
			case 18:
				FormatBase.confirmClose(new ActionTask(this, 12), holder);
				return;
			case 19:
				if (content.canUndo()) {
					content.undo();
				}
				return;
			case 20:
				FormatBase.confirmClose(new ActionTask(this, 11), holder);
				return;
			case 21:
				if (content.canRedo()) {
					content.redo();
				}
				return;
			case 22:
				if (content.canCopy()) {
					content.copySelection();
				}
				return;
			case 23:
				content.copyFrame();
				return;
			case 24:
				if (content.canPaste()) {
					content.paste();
				}
				return;
			case 25: {
				// Resizes the canvas only (type 0); 26 scales the content with it.
				EditorSession session = content.getDocument();
				app.callbacks.ScreenLauncher.openNumberEntry(new TimelineEditor((ImageEditor) content, 0), session.getWidth(), session.getHeight());
				return;
			}
			case 26: {
				EditorSession session = content.getDocument();
				app.callbacks.ScreenLauncher.openNumberEntry(new TimelineEditor((ImageEditor) content, 1), session.getWidth(), session.getHeight());
				return;
			}
			case 27:
				// ViewCallback's onKeyHold pushes the offset onto the content of this menu bar.
				app.callbacks.ScreenLauncher.openSimple(new ViewCallback(this, 0));
				return;
			case 28:
				((ImageEditor) content).pushCommand(new ToggleAction(true, 1));
				return;
			case 29:
				((ImageEditor) content).pushCommand(new ToggleAction(false, 1));
				return;
			default:
				throw new IllegalStateException("ConfigEditorListener code " + this.code + " is not bound.");
		}
	}
}
