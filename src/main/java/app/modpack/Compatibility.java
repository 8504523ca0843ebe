package app.modpack;

import app.version.Version;

/**
 * The versions of a pack that a download request accepts: from min to max, both inclusive; a
 * missing bound leaves that side open.
 */
public final class Compatibility {
	public final Version min;
	public final Version max;

	public Compatibility(Version min, Version max) {
		this.min = min;
		this.max = max;
	}

	/** True when the version lies within the bounds; a missing version is never accepted. */
	public boolean accepts(Version version) {
		if (version == null) {
			return false;
		}
		return (min == null || order(version, min) >= 0) && (max == null || order(version, max) <= 0);
	}

	/** Ascending order of two versions part by part; a missing part counts as 0. */
	private static int order(Version a, Version b) {
		int length = Math.max(a.parts.length, b.parts.length);
		for (int i = 0; i < length; i++) {
			int left = i < a.parts.length ? a.parts[i] : 0;
			int right = i < b.parts.length ? b.parts[i] : 0;
			if (left != right) {
				return left < right ? -1 : 1;
			}
		}
		return 0;
	}
}
