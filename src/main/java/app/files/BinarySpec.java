package app.files;

import app.vfs.LocationType;

/**
 * Where a binary file of the program is kept: the storage location (by its index in
 * {@link LocationType}), the directory in it, the file's name, and the name that the copy shipped
 * with the assets has.
 */
public final class BinarySpec {
	public final LocationType location;
	public final String directory;
	public final String name;
	public final String assetName;

	private BinarySpec(LocationType location, String directory, String name, String assetName) {
		this.location = location;
		this.directory = directory;
		this.name = name;
		this.assetName = assetName;
	}

	/** The spec for a binary at the location with the given index in {@link LocationType#VALUES}. */
	public static BinarySpec create(int location, String directory, String name, String assetName) {
		return new BinarySpec(LocationType.VALUES[location], directory, name, assetName);
	}
}
