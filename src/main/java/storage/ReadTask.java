package storage;

import app.asset.Holder;
import app.asset.ResultSink;
import app.async.Callback;
import app.editor.AbstractFontRenderer;
import app.vfs.VfsFile;

/**
 * Reads a document from a file into a holder (see app.profile2.ViewCallback); kind 14 (and any
 * other) keeps what was read in the holder and puts it to the target, which shows it. A failed
 * read is shown as an error.
 */
public final class ReadTask extends Callback<Object> {
	public final int kind;
	public final Holder holder;
	public final Object target;
	/** The file that is read. */
	public final VfsFile file;

	public ReadTask(Holder holder, Object target, VfsFile file, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.target = target;
		this.file = file;
	}

	@Override
	public void onResult(Object result) {
		switch (this.kind) {
		case 14:
		default:
			this.holder.value = result;
			((ResultSink) this.target).put(result);
		}
	}

	@Override
	public void onFailure(Exception error) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
