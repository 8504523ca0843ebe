package files;

import app.vfs.VfsFile;

/**
 * A saved campaign as the campaign list shows it: the file that the campaign is stored in, which
 * the list deletes when the entry is removed.
 */
public final class CampaignFile {
	public final VfsFile file;

	public CampaignFile(VfsFile file) {
		this.file = file;
	}
}
