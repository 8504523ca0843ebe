package app.ui8;

import clipboard.ClipboardHelper;
import app.config.ConfigReport;
import app.menu2.ActionCallback;
import text.markup.StringUtils;

public final class EditCommand implements ActionCallback {
	public final int kind;
	public final EditorBase target;

	@Override
	public void onAction() {
		switch (kind) {
		case 1:
			// Cut: copy the selection, then remove it
			EditorBase editor = this.target;
			String selCut = editor.getSelectedText();
			if (selCut != null) {
				String textStr = selCut.toString();
				ClipboardHelper.copy(textStr);
			}
			editor.deleteSelection();
			return;
		case 2:
			String selCopy = this.target.getSelectedText();
			if (selCopy != null) {
				String textStr = selCopy.toString();
				ClipboardHelper.copy(textStr);
			}
			return;
		case 3:
			this.target.pasteFromClipboard();
			return;
		case 4:
			this.target.deleteSelectionOrChar();
			return;
		case 5:
			editor = this.target;
			int length = editor.getTextBuffer().length();
			editor.setSelection(0, length);
			return;
		default:
			// Copy the whole text, masked if a mask character is set
			editor = this.target;
			CharSequence seq = editor.getText();
			if (seq != null) {
				if (editor.getMaskChar() != '\u0000') {
					seq = StringUtils.repeatChar(editor.getMaskChar(), seq.length());
				}
				String textStr = seq.toString();
				ClipboardHelper.copy(textStr);
			}
			return;
		}
	}

	public EditCommand(EditorBase target, int kind) {
		this.kind = kind;
		this.target = target;
	}

}
