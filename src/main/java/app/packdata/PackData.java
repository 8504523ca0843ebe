package app.packdata;

/**
 * The content of one pack revision as the pack store sends it: the packed files, kept in the pack
 * loader's cache under the revision's reference.
 */
public final class PackData {
	/** The packed files (a zip of the mod folder, see app.packs.PackBuilder). */
	public final byte[] content;

	public PackData(byte[] content) {
		this.content = content;
	}
}
