package app.account;

import app.ids.Suid;
import app.ids.Value;

/**
 * The type of a model, named by its suid key; {@link NodeGroup} pairs it with an id. The value
 * serializer writes and reads it as the key alone.
 */
public final class ModelType extends Value {
	public static final ValueSerializer CODEC = new ValueSerializer(9);

	public ModelType(Suid key) {
		super(key);
	}
}
