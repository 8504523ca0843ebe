package game.defaults;

import app.asset.Serializer;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.error.IoError;

/**
 * The defaults a campaign hands to each new mission.
 */
public final class MapDefaults {
	/**
	 * Copies defaults, so that a mission's copy can be edited without touching the campaign's
	 * shared defaults. The defaults hold no values yet, so a copy is a fresh instance.
	 */
	public static final Serializer COPIER = new Copier();

	static final class Copier extends Serializer {

		Copier() {
			super(1);
		}

		@Override
		public void writeBody(TaggedWriter out, Object data) throws IoError {
			// The defaults hold no values to write yet.
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			return new MapDefaults();
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	}
}
