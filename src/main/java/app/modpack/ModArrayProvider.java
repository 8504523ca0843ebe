/*
 * A slot factory for one pack at one version context that also carries a PictBase array; its id is
 * a new PackEntry pairing pack and context, the same key PackProvider builds.
 */
package app.modpack;

import app.account.ValueSerializer;
import app.film.PictBase;
import app.ids.SlotFactory;
import app.ids.Value;
import app.version.SemanticVersion;

public final class ModArrayProvider implements SlotFactory {

	public static final ValueSerializer CREATOR = new ValueSerializer(29);

	public final PackLocator pack;
	public final SemanticVersion context;
	
	public PictBase[] items;

	public ModArrayProvider(PackLocator pack, SemanticVersion context) {
		this.pack = pack;
		this.context = context;
	}

	@Override
	public Value id() {
		return new PackEntry(this.pack, this.context);
	}
}
