package achieve;

import app.asset.Holder;
import files.FileRef;
import app.value.ValueConsumer;

/**
 * The achievements of a session: the bundles they come from and the language their texts are
 * shown in.
 */
public final class Achievements {
	public final ValueConsumer session;
	public final Source[] sources;
	public final FileRef language;

	public Achievements(ValueConsumer session, Source[] sources, FileRef language) {
		this.session = session;
		this.sources = sources;
		this.language = language;
	}

	/**
	 * Collects the achievements of the given bundles for the session and keeps them in the store.
	 * The third argument is not used.
	 */
	public static void load(ValueConsumer session, Holder store, Object filter, Source[] sources, FileRef language) {
		store.value = new Achievements(session, sources, language);
	}
}
