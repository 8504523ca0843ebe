package app.modpack;

import app.account.ValueSerializer;
import app.crash.Diagnostics;
import app.ids.Suid;
import app.maps.MapInfo;
import util.compare.AbstractComparableWrapper;

public final class PackLocator extends AbstractComparableWrapper {
	
	public static final ValueSerializer CREATOR = new ValueSerializer(23);

	/** The map of the pack, when it is known; a string entered for the pack submits it. */
	public MapInfo map;

	public PackLocator(Comparable<?> value) {
		super(value);
	}

	public static PackLocator parse(String prop) {
		try {
			// Accepts only the "pack:#" prefix; anything else, including null, yields null. The
			// six characters after it are stripped before the rest is parsed as a Suid.
			if (prop != null && prop.startsWith("pack:#")) {
				return new PackLocator(new Suid(prop.substring(6)));
			} else {
				return null;
			}
		} catch (Exception e) {
			// A malformed id is logged and mapped to null instead of throwing.
			Diagnostics.logSevere("Error parsing prop for pack: " + prop, e);
			return null;
		}
	}
	
	public String serialize() {
		// Inverse of parse, provided toString yields the Suid text.
		return "pack:#" + this.toString();
	}
}
