package app.parse;

import com.badlogic.gdx.utils.IntMap;

/**
 * The parameter definitions that bundles are imported into. The texts of the labels that the
 * asset banks load are registered here by index; callers register under the class's lock.
 */
public final class ParamDefinitions implements BundleTarget {

	private static final IntMap<String> labels = new IntMap<String>();

	/** Registers the label text under its index, replacing the one registered before. */
	public static void register(int index, String text) {
		labels.put(index, text);
	}
}
