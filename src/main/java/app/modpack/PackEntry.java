/*
 * A comparable key of a pack and its version context, made by wrapping both in one ComparablePair.
 */
package app.modpack;

import app.account.ValueSerializer;
import app.ids.ComparablePair;
import app.version.SemanticVersion;
import util.compare.AbstractComparableWrapper;

public final class PackEntry extends AbstractComparableWrapper {

	public static final ValueSerializer CREATOR = new ValueSerializer(24);
	
	public PackEntry(PackLocator pack, SemanticVersion context) {
		super(new ComparablePair(pack, context));
	}
}
