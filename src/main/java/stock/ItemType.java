/*
 * Lists the three item kinds and the labels they are read by. fromLabel matches a label ignoring
 * case and returns null when none fits.
 */
package stock;

import app.codec5.TypedCodec;

/** Item Type */

public enum ItemType
{
	MAIN("Main"),
	PLUS("Plus"),
	PLUS_HIDDEN("PlusHidden");

	public static final TypedCodec LOOKUP = new TypedCodec(23);
	public static final ItemType[] VALUES = ItemType.values();

	public final String label;

	ItemType(String label)
	{
		this.label = label;
	}

	public static ItemType fromLabel(String in)
	{
		for (int i = 0; i < VALUES.length; i++)
			if (VALUES[i].label.equalsIgnoreCase(in))
				return VALUES[i];

		return null;
	}
}
