/*
 * Pairs one stock item with an int amount. Asset keeps these under the item id, which getValue
 * returns.
 */
package stock;

import app.codec4.TypeCodec;
import app.ids.ValueHolder;

public final class ItemCount implements ValueHolder, ResourceAmount
{
	public static final TypeCodec FACTORY = new TypeCodec(7);

	// basic properties

	public StockItem item;
	public int amount;

	public static ItemCount of(StockItem item, int amount)
	{
		ItemCount result = new ItemCount();
		result.item = item;
		result.amount = amount;

		return result;
	}

	public final StockItem getItem()
	{
		return item;
	}

	/** Same as getItem. */
	@Override
	public final StockItem resource()
	{
		return item;
	}

	public final int getAmount()
	{
		return amount;
	}

	/**
	 * Only the top is capped: 150 with maxAmount 100 stores 100, while negatives pass unchanged.
	 * ItemCount.of sets the field directly without this cap.
	 */
	public final void setAmount(int in)
	{
		int max = item.maxAmount;
		in = in > max ? max : in;

		// clamped to the item maximum
		amount = in;
	}

	@Override
	public final boolean equals(Object other)
	{
		return
			other instanceof ItemCount &&
			item.equals(((ItemCount)other).item) &&
			amount == ((ItemCount)other).amount;
	}

	/**
	 * Hashes on the item id alone, which agrees with equals since equal counts share an item.
	 */
	@Override
	public final int hashCode()
	{
		return item.itemId.value;
	}

	@Override
	public final String toString()
	{
		return item.toString();
	}

	@Override
	public final Object getValue()
	{
		return item.itemId;
	}
}
