/*
 * Holds one download's mod, source, target file, size and any error; equality, hashing and text
 * all come from mod alone, so two entries for the same mod are equal whatever their files.
 */
package app.modpack;

import app.codec5.PlayPair;
import app.crash.Diagnostics;
import app.vfs.VfsFile;

public final class DownloadEntry {
	
	public ModRecord mod;
	public PlayPair source;
	public VfsFile file;
	public long size;
	public Exception error;

	public void deleteFile() {
		if (file != null) {
			try {
				if (file.exists()) {
					VfsFile f = file;
					f.delete();
				}
			} catch (Exception e) {
				Diagnostics.logTraceException("Error deleting download file.", e);
			}
			// Clearing file even when the delete throws means a second call does nothing instead
			// of retrying.
			file = null;
		}
	}

	@Override
	public boolean equals(Object b) {
		if (b == null) {
			return false;
		} else if (b instanceof DownloadEntry) {
			DownloadEntry d = (DownloadEntry) b;
			// mod must be non-null here, as in hashCode and toString, or these throw
			// NullPointerException.
			return this.mod.equals(d.mod);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return mod.hashCode();
	}

	@Override
	public String toString() {
		return mod.toString();
	}
}
