/*
 * A slot factory holding raw data bytes for one pack and version context; its id is a new
 * PackEntry of the two, like ModArrayProvider's.
 */
package app.modpack;

import app.account.ValueSerializer;
import app.ids.SlotFactory;
import app.ids.Value;
import app.version.SemanticVersion;

public final class PackProvider implements SlotFactory {
	
	public static final ValueSerializer CREATOR = new ValueSerializer(25);

	public final PackLocator pack;
	public final SemanticVersion context;

	public byte[] data;

	public PackProvider(PackLocator pack, SemanticVersion context) {
		this.pack = pack;
		this.context = context;
	}

	@Override
	public Value id() {
		return new PackEntry(this.pack, this.context);
	}
}
