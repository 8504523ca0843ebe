/*
 * Parses a 'rear' definition of comma-separated x:y byte pairs into a list of distinct BytePoint
 * values, returning null for a blank value. Spaces and line breaks are stripped first, so "1:2,
 * 3:-4" yields two points.
 */
package app.codec;

import app.collect.ObjectList;
import app.collect.SerialCodec;
import app.error2.ArenaException;
import app.parse.DefinitionParser;
import text.markup.StringUtils;

public final class RearList
{
	public static final SerialCodec CACHE = new SerialCodec(14);
	public ObjectList list;

	public static RearList parse(String text)
	{
		if (DefinitionParser.isBlankValue(text))
		{
			return null;
		}
		String[] coords = StringUtils.splitLiteral(text.replace(" ", "").replace("\r\n", "").replace("\n\r", "").replace("\n", ""), ",");
		try
		{
			ObjectList entries = new ObjectList(coords.length, true);
			for (int i = 0; i < coords.length; i++)
			{
				String[] coordElements = StringUtils.splitLiteral(coords[i], ":");
				// Each value must fit a byte, -128 to 127; a missing y part or an out-of-range
				// number throws and is rewrapped below.
				byte x = Byte.parseByte(StringUtils.trimNullable(coordElements[0]));
				byte y = Byte.parseByte(StringUtils.trimNullable(coordElements[1]));
				// Check if element already exists

				BytePoint bytePoint = new BytePoint();
				bytePoint.x = x;
				bytePoint.y = y;
				// A point already in entries is rejected, so "1:2,1:2" fails.
				if (entries.indexOf(bytePoint, false) < 0)
				{
					entries.add(bytePoint);
				}
				else
				{
					throw new ArenaException("Element in 'rear' already exists: " + bytePoint, 0);
				}
			}
			int count = entries.size;
			BytePoint[] values = new BytePoint[count];
			entries.toArray(values);
			RearList list = new RearList();
			// The result list is sized to the exact number of parsed points.
			list.list = new ObjectList(count, true);
			list.list.addAll(values, count);
			return list;
		}
		catch (Exception e)
		{
			// Any failure, including the duplicate error thrown inside the try, surfaces as one
			// ArenaException carrying the original text and cause.
			throw new ArenaException("Error parsing 'rear' list \"" + text + "\".", e);
		}
	}
}
