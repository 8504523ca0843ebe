/*
 * Mutable pair of byte coordinates compared by value, so lists can spot repeated points; toString
 * writes the same x:y form RearList parses.
 */
package app.codec;

import locale.AppLocale;

public final class BytePoint
		{
			public byte x;
			public byte y;

			@Override
			public final boolean equals(Object o)
			{
				if (o instanceof BytePoint)
				{
					BytePoint other = (BytePoint)o;
					if (other.x == x
							&& other.y == y)
					{
						return true;
					}
				}
				return false;
			}

			@Override
			public final int hashCode()
			{
				// Packs y above x: x=3, y=2 gives 2*256+3 = 515. Equal points always hash alike
				// because both fields feed the value.
				int hash = (y << 8) | x;
				return hash;
			}

			@Override
			public final String toString()
			{
				AppLocale.getCurrent();
				return x + ":" + y;
			}
		}
