package app.layers;

import app.ids.Value;

/**
 * The id of an avatar layer; lists of these tell the layer loader which layers to load.
 */
public final class LayerId extends Value {

	public LayerId(Comparable id) {
		super(id);
	}
}
