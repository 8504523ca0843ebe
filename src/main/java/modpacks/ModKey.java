package modpacks;

import app.modpack.ModInfo;
import app.version.Version;

/**
 * Names one installed version of a mod: two keys are equal when both the mod and the version
 * are, so a mod whose version changed counts as another key.
 */
public final class ModKey {

	public final ModInfo mod;
	public final Version version;

	public ModKey(ModInfo mod, Version version) {
		this.mod = mod;
		this.version = version;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ModKey)) {
			return false;
		}
		ModKey key = (ModKey) other;
		return (mod == null ? key.mod == null : mod.equals(key.mod))
				&& (version == null ? key.version == null : version.equals(key.version));
	}

	@Override
	public int hashCode() {
		return (mod == null ? 0 : mod.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
	}

	@Override
	public String toString() {
		return mod + " " + version;
	}
}
