/*
 * Callback that receives an array of VfsFile entries through onColors.
 */
package app.ui3;

import app.vfs.VfsFile;

public interface ColorsCallback {
	void onColors(VfsFile[] files);
}
