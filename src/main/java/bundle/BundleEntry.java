package bundle;

import content.BundleDigest;
import files.FileRef;

/**
 * One bundle found while scanning: where it is kept, its file and the digest read from it (name
 * and version).
 */
public final class BundleEntry {
	public final BundleHost host;
	public final FileRef file;
	public final BundleDigest digest;

	public BundleEntry(BundleHost host, FileRef file, BundleDigest digest) {
		this.host = host;
		this.file = file;
		this.digest = digest;
	}
}
