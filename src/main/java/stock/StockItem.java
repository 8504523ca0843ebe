/*
 * Defines one stock item: its id, display data, kind, limits and loss settings, plus a cached
 * label and translated name. createFull builds items, and createDefault and findOrCreate supply a
 * generic item for an unknown id, registering it in the scenario. validate checks the settings
 * against each other and against the scenario's other items, returning all messages. computeLoss
 * turns a balance and a turn number into the amount lost. Equality and hash depend only on the id.
 */
package stock;

import app.format.PercentFormat;
import app.format.ScaleFormat;
import app.format.ScaledFormat;
import app.format.SignedFormat;
import app.i18n.ActiveBundle;
import app.ids.ByteValue;
import app.ids.ValueHolder;
import app.math.MathUtil;
import app.objects.DispatchSerializer;
import app.parse.DefinitionParser;
import galvorio.VectorPath;
import game.Scenario;
import locale.AppLocale;

// Stock item definition.

public final class StockItem implements ValueHolder
{
	public static final DispatchSerializer FACTORY = new DispatchSerializer(12);

	// basic properties

	public final ByteValue itemId;
	public String name;
	public String info;

	/**
	 * validate requires the top byte to be 0xff.
	 */
	public int tint;		// 0xXXRRGGBB

	public ItemType type;
	public boolean grid;

	public boolean time;
	public boolean percentMode;
	/**
	 * This is the cap that ItemCount.setAmount applies.
	 */
	public int maxAmount;
	/** Amount of the item that a new faction's stock starts with. */
	public int defaultAmount;
	public int gain;
	/**
	 * loss is a percent of the balance, from 0 to 100. lossTimer is the period computeLoss uses;
	 * it must be 1 to 60 while loss is set, and 0 otherwise.
	 */
	public int loss;
	public int lossTimer;
	/**
	 * modeSpill and modeFlare are percents from 0 to 100. Values below 100 are allowed only on
	 * grid items, and time items need both at 100.
	 */
	public int modeSpill;
	public int modeFlare;
	public int decimals;
	public String formLabel;
	/** Whether the item is no longer in use; triggers that still require it are reported. */
	public boolean obsolete;

	// cache

	public AppLocale cachedLocale;
	public String cachedText;
	/**
	 * getLabel builds these on first use, one per percent flag, and keeps them.
	 */
	public ScaledFormat plainLabel;
	public ScaledFormat percentLabel;

	public StockItem(ByteValue itemId)
	{
		this.itemId = itemId;
	}

	/**
	 * The item has MAIN type, no name or info, no cap (Integer.MAX_VALUE), no loss, spill and
	 * flare at 100 and an empty form label.
	 */
	public static StockItem createDefault(ByteValue id)
	{
		return StockItem.createFull(id, null, null, 0, ItemType.MAIN, false, false, false, Integer.MAX_VALUE, 0, 0, 0, 100, 100, 0, "");
	}

	public static StockItem createFull(ByteValue id, String name, String info, int tint, ItemType type, boolean grid, boolean time, boolean percentMode, int maxAmount, int gain, int loss, int lossTimer, int modeSpill, int modeFlare, int decimals, String formLabel)
	{
		StockItem result = new StockItem(id);
		result.name = name;
		result.cachedLocale = null;

		result.info = info;
		result.tint = tint;

		result.type = type;
		result.grid = grid;

		result.time = time;
		result.percentMode = percentMode;
		result.maxAmount = maxAmount;
		result.gain = gain;
		result.loss = loss;
		result.lossTimer = lossTimer;

		result.modeSpill = modeSpill;
		result.modeFlare = modeFlare;
		result.decimals = decimals;
		result.formLabel = formLabel;

		return result;
	}

	/**
	 * A blank id gives null. Otherwise the scenario's registered instance is returned, with a
	 * default item registered first if the id is new.
	 */
	public static StockItem findOrCreate(Scenario p, String id)
	{
		if (DefinitionParser.isBlankValue(id))
			return null;

		ByteValue value = ByteValue.parse(id.trim());

		// new ID

		if (p.getStockItemById(value) == null)
		{
			StockItem result = StockItem.createDefault(value);
			p.upsertStockItem(result);
		}

		return p.getStockItemById(value);
	}

	/**
	 * Grid items use the SI scale and others the plain one. The percent variant uses the signed
	 * versions, and both scale by decimals.
	 */
	public final ScaledFormat getLabel(boolean percent)
	{
		if (percent)
		{
			if (percentLabel == null)
			{
				SignedFormat fallback = grid ? ScaleFormat.SI_SIGNED : ScaleFormat.PLAIN_SIGNED;
				percentLabel = new ScaledFormat(new PercentFormat(fallback, formLabel), MathUtil.scaleFactor(10, decimals));
			}

			return percentLabel;
		}
		else
		{
			if (plainLabel == null)
			{
				ScaleFormat fallback = grid ? ScaleFormat.SI : ScaleFormat.PLAIN;
				plainLabel = new ScaledFormat(new PercentFormat(fallback, formLabel), MathUtil.scaleFactor(10, decimals));
			}

			return plainLabel;
		}
	}

	/**
	 * First takes the per-turn share: 1000 at 10% over 5 turns gives 10000 / 500 = 20. When that
	 * truncates to 0 but a unit falls due more often than once a cycle, one unit goes every period
	 * turns: balance 20 gives period 2, so 1 when bkT % 2 == 1. Otherwise the cycle's share, at
	 * least 1, is taken on the cycle's last turn: balance 3 gives 1 when bkT % 5 == 4. lossTimer
	 * must not be 0 while loss is.
	 */
	public final int computeLoss(int balance, long bkT)
	{
		// no loss

		if (loss == 0 || balance <= 0)
			return 0;

		// truncated case: loss per m

		int val = balance * loss / (lossTimer * 100);

		if (val > 0)
			return val;

		// skip m cycles

		int period = lossTimer * 100 / (balance * loss);

		if (period > 0 && period < lossTimer)
			return bkT % period == period - 1 ? 1 : 0;

		// default case (regular timer)

		if (bkT % lossTimer == lossTimer - 1)
		{
			val = balance * loss / 100;
			return val > 0 ? val : 1;
		}

		return 0;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other == null || !(other instanceof StockItem))
			return false;

		ByteValue value = ((StockItem)other).itemId;
		return itemId.equals(value);
	}

	/**
	 * Collects one message per broken rule. A time item must be PlusHidden with no loss and spill
	 * and flare at 100, and if it is non-grid each other non-grid time item is reported. A
	 * non-time item must have gain 0.
	 */
	public final VectorPath validate(Scenario primary)
	{
		final VectorPath result = new VectorPath('\0', 2);

		if (name == null)
			result.addFormatted("Stock/Item \"{0}\": 'name' cannot be null for ID " + itemId + ".", this);

		if (info == null)
			result.addFormatted("Stock/Item \"{0}\": 'info' cannot be null for ID " + itemId + ".", this);

		if ((tint & 0xff_000000) != 0xff_000000)
			result.addFormatted("Stock/Item \"{0}\": 'tint' cannot be transparent for ID " + itemId + ".", this);

		// time

		if (time)
		{
			if (type != ItemType.PLUS_HIDDEN)
				result.addFormatted("Stock/Item \"{0}\": 'type' needs to be 'PlusHidden'' if 'time'.", this);

			if (loss != 0)
				result.addFormatted("Stock/Item \"{0}\": 'loss' needs to be disabled if 'time'.", this);

			if (modeSpill != 100)
				result.addFormatted("Stock/Item \"{0}\": 'modeSpill' needs to be set to 100% if 'time'.", this);

			if (modeFlare != 100)
				result.addFormatted("Stock/Item \"{0}\": 'modeFlare' needs to be set to 100% if 'time'.", this);

			// single time item

			if (!grid)
			{
				for (int i = 0; i < primary.getStockItemCount(); i++)
				{
					StockItem o = primary.getStockItemAt(i);

					if (o.itemId.equals(itemId))
						continue;

					if (o.time && !o.grid)
						result.addFormatted("Stock/Item \"{0}\": another non-'grid' item \"{1}\" found where 'time' is true (max. 1).", this, o);
				}
			}
		}

		// !time

		else
		{
			if (gain != 0)
				result.addFormatted("Stock/Item \"{0}\": 'gain' needs to be disabled if non-'time' (or: implement!).", this);
		}

		// general items

		if (loss < 0 || loss > 100)
			result.addFormatted("Stock/Item \"{0}\": 'loss' needs to be between 0% and 100%.", this);

		if (loss > 0 && lossTimer == 0)
			result.addFormatted("Stock/Item \"{0}\": 'lossTimer' needs to be greater than 0s.", this);

		if (loss <= 0 && lossTimer != 0)
			result.addFormatted("Stock/Item \"{0}\": 'lossTimer' needs to be '0' if there is no loss.", this);

		if ((lossTimer < 1 || lossTimer > 60) && lossTimer != 0)
			result.addFormatted("Stock/Item \"{0}\": 'lossTimer' is out of range.", this);

		if (modeSpill < 0 || modeSpill > 100)
			result.addFormatted("Stock/Item \"{0}\": 'modeSpill' needs to be between 0% and 100%.", this);

		if (modeSpill < 100 && !grid)
			result.addFormatted("Stock/Item \"{0}\": 'modeSpill' needs to be of type 'grid.", this);

		if (modeFlare < 0 || modeFlare > 100)
			result.addFormatted("Stock/Item \"{0}\": 'modeFlare' needs to be between 0% and 100%.", this);

		if (modeFlare < 100 && !grid)
			result.addFormatted("Stock/Item \"{0}\": 'modeFlare' needs to be of type 'grid.", this);

		if (decimals < 0 || decimals > 3)
			result.addFormatted("Stock/Item \"{0}\": less than '0' or too many floating point positions.", this);

		if (formLabel == null)
			result.addFormatted("Stock/Item \"{0}\": 'formLabel' cannot be null.", this);

		return result;
	}

	@Override
	public final int hashCode()
	{
		return itemId.value;
	}

	@Override
	public final String toString()
	{
		// An unnamed item shows its numeric id, or n/a without an id. A named one is translated
		// once per locale, and the text is reused until the locale changes.
		AppLocale locale = AppLocale.getCurrent();
		String result = cachedText;

		if (name == null)
			result = itemId != null ? "" + (int)itemId.value : "n/a";

		else if (locale != cachedLocale)
		{
			cachedLocale = locale;
			cachedText = ActiveBundle.current.translate(name, locale);
			result = cachedText;
		}

		return result;
	}

	@Override
	public final Object getValue()
	{
		return itemId;
	}
}
