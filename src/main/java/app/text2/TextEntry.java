package app.text2;

import app.collect.OrderedStore;
import app.collect.ObjectList;
import app.pixel.ObjectSerializer;

/**
 * Holds a title and item list for one owning store; the serializer id 25 is fixed per type.
 */
public final class TextEntry {
	public static final ObjectSerializer typeInfo = new ObjectSerializer(25);

	public OrderedStore owner;

	public String title;

	public ObjectList items;
}
