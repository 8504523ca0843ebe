package app.checkout;

import app.editor.EditorAction;
import app.vfs.VfsFile;

/**
 * The settings of the next toon upload, as {@link UploadPanel} holds them for pictures: the root
 * of the picked file, and the controller whose editor (a {@link Placement}) shows the loaded toon
 * in its button.
 */
public final class FlagInfo {
	public VfsFile file;
	public final EditorAction controller;

	public FlagInfo(Placement editor) {
		this.controller = new EditorAction(editor);
	}
}
