/*
 * Wraps a FileListPanel as a file-name view. It installs itself as the panel's selection handler
 * (kind 12) and sets the panel to unhidden, select-on-tap and skip-invalid.
 */
package app.ui3;

import app.collect.ObjectList;
import app.editor3.EventHandler;
import app.vfs.VfsFile;
import icons.ForwardingView;

public final class FileNameField extends ForwardingView {
	public VfsFile file;
	public final ObjectList items;
	public EventHandler handler;
	public boolean flag;
	public boolean pending;

	public FileNameField(FileListPanel itemStyle0) {
		super(itemStyle0);
		itemStyle0.selectionHandler = new EventHandler(this, 12);
		file = null;
		// Read before setDirectory(null) so that the same directory can be set again once hidden
		// is cleared.
		VfsFile currentDirectory = itemStyle0.currentFile;
		itemStyle0.setDirectory(null);
		itemStyle0.hidden = false;
		itemStyle0.setDirectory(currentDirectory);
		items = new ObjectList(256, true);
		flag = true;
		itemStyle0.selectOnTap = true;
		pending = false;
		itemStyle0.skipInvalid = true;
	}
}
