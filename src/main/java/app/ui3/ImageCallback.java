/*
 * Callback that receives either a result as bytes with their VfsFile, or the exception that ended
 * the work.
 */
package app.ui3;

import app.vfs.VfsFile;

public interface ImageCallback {
	void onResult(byte[] data, VfsFile file);
	void onFailure(Exception e);
}
