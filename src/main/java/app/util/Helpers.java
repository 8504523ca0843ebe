package app.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.AppContext;
import app.editor.AbstractFontRenderer;
import app.editor.DocumentListener;
import app.mods.ModEntry;
import app.task.MenuCallback;
import markup.TextBuilder;

/**
 * Helpers of the editor's menus.
 */
public final class Helpers {

	private Helpers() {
	}

	/**
	 * Opens the source file at path as a document of the mod entry that the menu callback was
	 * opened for: its text is read afresh and handed to the entry's document listener, as opening
	 * the stored document does. A file that can't be read is reported in a popup.
	 */
	public static void openSource(AppContext context, String path, MenuCallback callback) {
		TextBuilder document;
		try {
			String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
			document = TextBuilder.createWithText(64, text);
		} catch (Exception e) {
			AbstractFontRenderer.showThrowablePopup(e, null);
			return;
		}
		DocumentListener listener = ((app.editor7.MapValidatedBundle) ((ModEntry) callback.entry).pane.session.state).listener;
		if (listener != null) {
			listener.onDocumentOpened(document);
		}
	}
}
