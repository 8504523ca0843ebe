package achieve;

import app.asset.Holder;
import files.FileRef;
import refs.Receiver;

/**
 * The achievements of a session: the bundles they come from and the language their texts are
 * shown in.
 */
public final class Achievements {
	public final Receiver session;
	public final Source[] sources;
	public final FileRef language;

	public Achievements(Receiver session, Source[] sources, FileRef language) {
		this.session = session;
		this.sources = sources;
		this.language = language;
	}

	/**
	 * Collects the achievements of the given bundles for the session and keeps them in the store.
	 * The third argument is not used.
	 */
	public static void load(Receiver session, Holder store, Object filter, Source[] sources, FileRef language) {
		store.value = new Achievements(session, sources, language);
	}
}
