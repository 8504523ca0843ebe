package app.codec;

import app.error.IoError;
import app.export.VersionInfo;
import app.io.TaggedWriter;
import app.parse.TaskDispatcher;
import game.assets.AssetBank;

/**
 * Codec of the core assets file: the file opens with the header of info, and the assets follow
 * as one asset part, laid out as in a scenario bundle, so that PartReader reads both.
 */
public final class CoreCodec {

	/** The version whose header opens every core assets file. */
	public final VersionInfo info;

	public CoreCodec(VersionInfo info) {
		this.info = info;
	}

	/**
	 * Writes the graphics, sounds and cursors of the core assets: their counts, each object, then
	 * the links between them.
	 */
	public static void write(TaggedWriter writer, AssetBank assets) throws IoError {
		TaskDispatcher.writeSquadData(writer, assets);
		writer.flush();
	}
}
