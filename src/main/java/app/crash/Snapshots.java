package app.crash;

import app.error.IoError;
import app.io.ChunkedByteStream;
import app.io.DataOutputWriter;
import app.parse.ScenarioLoader;
import game.assets.Campaign;

/**
 * Copies of game content as bytes, in the form that its loader reads back.
 */
public final class Snapshots {
	private Snapshots() {
	}

	/**
	 * The campaign as the bytes of a scenario file, which ScenarioLoader.parse reads back.
	 */
	public static byte[] toBytes(Campaign campaign) throws IoError {
		ChunkedByteStream bytes = new ChunkedByteStream(65536);
		DataOutputWriter output = new DataOutputWriter(bytes);
		ScenarioLoader.getInstance().write(campaign, output);
		output.finish();
		return bytes.toByteArray();
	}
}
