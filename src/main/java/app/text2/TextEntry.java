package app.text2;

import app.collect.OrderedStore;
import app.collect.ObjectList;
import app.pixel.ObjectSerializer;

/**
 * Holds a name, a map of options and a list of lines (a parsed command); the serializer id 25 is fixed per type.
 */
public final class TextEntry {
	public static final ObjectSerializer typeInfo = new ObjectSerializer(25);

	public OrderedStore map;

	public String name;

	public ObjectList lines;
}
