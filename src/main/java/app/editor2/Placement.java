package app.editor2;

import app.collect.ObjectList;

/**
 * Source of a model list: the palette that holds the models and their images, by the same index.
 */
public final class Placement {
	public Palette palette;

	/** The models and the image of each, in model index order. */
	public static final class Palette {
		public final ObjectList models = new ObjectList();
		public final ObjectList images = new ObjectList();
	}
}
