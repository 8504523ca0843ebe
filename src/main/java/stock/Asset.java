/*
 * Holds an int amount per stock item, keyed by item id, with arithmetic, comparisons and
 * formatting over those amounts. create and parse fill the store through normalize, so each
 * non-grid scenario item starts with an entry of zero. add, addAll, putAll and subtractAll all
 * write through set, so an existing entry is capped at the item's maxAmount. checkCost extends the
 * plain containment test with a demand stock that it caches per caller in the world pulse and
 * rebuilds once per owner turn.
 */
package stock;

import app.codec4.TypeCodec;
import app.collect.OrderedStore;
import app.collect.CountSlot;
import app.color.ColorUtils;
import app.error2.ArenaException;
import app.format.ScaledFormat;
import app.ids.ByteValue;
import app.ids.IntCode;
import app.model5.Model;
import app.parse.DefinitionParser;
import app.pulse.WorldPulse;
import actor.Actor;
import codec2.ActorInput;
import galvorio.VectorPath;
import effect.SpawnAction;
import game.Scenario;
import game.mission.World;
import research.effect.CounterEffect;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

// Resource

public final class Asset
{
	public static final TypeCodec FACTORY = new TypeCodec(6);

	/**
	 * Entries are reached two ways: by position through list and getValue, and by item id through
	 * order. The loops here use positions; lookups use keys.
	 */
	public OrderedStore<ByteValue, ItemCount> items;

	/**
	 * normalize adds a zero entry for each non-grid scenario item, so getAmount reads 0 for all of
	 * them and isEmpty is true.
	 */
	public static Asset create(Scenario primary)
	{
		Asset result = new Asset();
		result.items = new OrderedStore(primary.getStockItemCount(), 0.25F);
		result.normalize(primary);
		return result;
	}

	/**
	 * Entries are split on commas, with newlines counting as commas. Each entry needs a colon with
	 * an integer after it, or substring or Integer.valueOf throws. Ids the scenario does not know
	 * are first registered there as default items, so parsing can grow the scenario.
	 */
	public static Asset parse(Scenario primary, String item)
	{
		if (DefinitionParser.isBlankValue(item))
			return Asset.create(primary);

		String[] a = StringUtils.splitLiteral(StringUtils.replaceAll(item, "\n", ","), ",");
		Asset result = Asset.create(primary);

		for (int i = 0; i < a.length; i++)
		{
			String entry = a[i].trim();
			int index = entry.indexOf(":");
			ByteValue id = ByteValue.parse(entry.substring(0, index).trim());
			String s = entry.substring(index + 1).trim();

			// create missing items

			if (primary.getStockItemById(id) == null)
			{
				StockItem asset = StockItem.createDefault(id);
				primary.upsertStockItem(asset);
			}

			// setAmount caps the parsed amount at the item's maxAmount.
			ItemCount add = ItemCount.of(primary.getStockItemById(id), 0);
			add.setAmount(Integer.valueOf(s));
			result.items.put(add.getItem().itemId, add);
		}

		return result;
	}

	public final void addAll(Asset p)
	{
		for (int pass = 0; pass < p.items.list.size; pass++)
		{
			ItemCount a = p.items.getValue(pass);
			add(a.getItem(), a.getAmount());
		}
	}

	/**
	 * A zero amount creates no entry. Otherwise the new total goes through set, so it is capped
	 * and may go negative: 40 plus -60 stores -20.
	 */
	public final void add(StockItem id, int amount)
	{
		if (amount == 0)
			return;

		ByteValue key = id.itemId;

		// already exists

		if (items.order.has(key))
		{
			int sum = getAmount(id) + amount;
			set(id, sum);
		}

		// default

		else
		{
			set(id, amount);
		}
	}

	/**
	 * Checked per item of p. Items with no entry here count as 0.
	 */
	public final boolean containsAtLeast(Asset p)
	{
		for (int pass = 0; pass < p.items.list.size; pass++)
			if (getAmount(p.items.getValue(pass).getItem()) < p.items.getValue(pass).getAmount())
				return false;

		return true;
	}

	/**
	 * Each requirement is multiplied by n first: a need of 30 with n = 4 asks for at least 120.
	 * The product stays an int.
	 */
	public final boolean containsAtLeastScaled(Asset p, int n)
	{
		for (int pass = 0; pass < p.items.list.size; pass++)
			if (getAmount(p.items.getValue(pass).getItem()) < p.items.getValue(pass).getAmount() * n)
				return false;

		return true;
	}

	/**
	 * Tells whether this stock can pay p on top of what the caller's pending inputs are expected
	 * to use up. Without a pulse or a caller it falls back to containsAtLeast.
	 */
	public final boolean checkCost(Asset p, World w, Actor call)
	{
		WorldPulse pulse = w.pulse;

		// plain check without pulse or caller

		if (pulse == null || call == null)
			return containsAtLeast(p);

		// The caller's definition id keys both pulse caches: timeIndex holds the demand stock, and
		// slotTable holds the owner turn that demand was built for.
		IntCode id = call.def.id;
		long traitUid = id.value;
		Asset demand = pulse.timeIndex.get(traitUid);
		World world = pulse.world;

		if (demand == null)
		{
			demand = Asset.create(world.board);
			pulse.timeIndex.put(traitUid, demand);
		}

		long bkT = world.state.owner.turns;
		// -1 is the value read for a caller not yet recorded.
		long bkTw = pulse.slotTable.getOrDefault(traitUid, -1L);

		// update cache

		if (bkTw != bkT)
		{
			pulse.slotTable.put(traitUid, bkT);
			long rateTick = world.state.ownerInfo.span;

			// The look-ahead window is three minutes in milliseconds, converted to turns by span.
			// With span 100 it reaches 1800 turns past the current one.
			final long maxTimeR = 3 * 60 * 1000;
			long maxBk = maxTimeR / rateTick + bkT;

			Actor a = world.getActor(id);
			// The cached demand is reused, so it is zeroed before being rebuilt. After the loop,
			// negative sums are raised to 0.
			demand.zero();

			for (int pass2 = 0; pass2 < pulse.pendingInputs.size; pass2++)
			{
				// The loop stops at the first input that starts past the window, so later list
				// entries are never read.
				CounterEffect e = (CounterEffect) pulse.pendingInputs.getObject(pass2);

				// max. lookup

				if (e.startTime2 > maxBk)
					break;

				// only own inputs of priority 20

				ActorInput in = e.counter;

				// Only priority-20 inputs issued by this same actor add demand. Other inputs are
				// skipped without ending the loop.
				if (in.priority() != 20 || !id.equals(in.actorId))
					continue;

				// regen. in intervals (-10%)

				long ticksSkip = e.startTime2 - bkT;
				// Time since bkT is turned into milliseconds and cut to 90%: 10 turns at span 100
				// give 10 * 100 * 90 / 100 = 900. bkT then moves to each counted input's start, so
				// the next gap is measured from there.
				final int ticksM = 100 - 10;

				long ticksM2 = ticksSkip * rateTick * ticksM / 100;
				final long cycleTick = 20_000;

				// cost resource / regen. rate (based on avg.)

				for (int pass3 = a.effectMap.list.size - 1; pass3 >= 0; pass3--)
				{
					// Each effect slot's ring of ints is averaged, or 0 when the ring is empty.
					// The average is then scaled from the 20000 ms cycle to the elapsed time: 40
					// over 900 ms adds 40 * 900 / 20000 = 1, truncated from 1.8.
					StockItem o = a.effectMap.list.get(pass3);
					CountSlot f2 = a.effectMap.order.get(o);

					long sum = 0;

					if (f2.ring.size > 0)
					{
						for (int i = 0; i < f2.ring.size; i++)
							sum += (long)f2.ring.getInt(i);

						sum = (int)(sum / f2.ring.size);
					}

					// scale average by elapsed time (cycle always = 20s)

					int val = (int)(sum * ticksM2 / cycleTick);

					// add to demand

					demand.add(o, val);
				}

				// add caller cost on top of regen.

				SpawnAction callIn = (SpawnAction)in;
				// Counted inputs are cast to SpawnAction, so each must be one. For isGen models
				// the initial price is charged at 110% per spawned id: price 50 with two ids gives
				// c = 220, and 50 * 220 / 100 = 110.
				Model spawn = world.board.getModelById(callIn.source);

				if (spawn.isGen)
				{
					int c = 110;
					Asset source = spawn.buildInfo.getIniPrice();

					c *= callIn.ids.length;

					for (int pass3 = 0; pass3 < source.items.list.size; pass3++)
					{
						ItemCount o = source.items.getValue(pass3);
						int val = o.getAmount() * c / 100;

						demand.add(o.getItem(), val);
					}
				}

				// update for later

				bkT = e.startTime2;
			}

			// no negative demand

			for (int pass2 = 0; pass2 < demand.items.list.size; pass2++)
				if (demand.items.getValue(pass2).getAmount() < 0)
					demand.items.getValue(pass2).setAmount(0);
		}

		// compare

		for (int pass = 0; pass < p.items.list.size; pass++)
		{
			// Requirements of zero or below are skipped. A positive one needs the own amount to
			// reach requirement plus demand: own 100, need 60 and demand 50 fails.
			StockItem fetch = p.items.getValue(pass).getItem();
			int val = p.items.getValue(pass).getAmount();

			// perform for valid item, 0 = skip

			if (val <= 0)
				continue;

			// demand is looked up by item, so the item order of p does not matter.
			if (getAmount(fetch) < val + demand.getAmount(fetch))
				return false;
		}

		return true;
	}

	/**
	 * PLUS and PLUS_HIDDEN requirements are ignored.
	 */
	public final boolean containsMainItems(Asset p)
	{
		for (int pass = 0; pass < p.items.list.size; pass++)
		{
			StockItem id = p.items.getValue(pass).getItem();

			if (id.type == ItemType.MAIN && getAmount(id) < p.items.getValue(pass).getAmount())
				return false;
		}

		return true;
	}

	/**
	 * Integer division truncates toward zero (7 / 2 = 3, -7 / 2 = -3). m must not be 0.
	 */
	public final void divide(int m)
	{
		for (int i = 0; i < items.list.size; i++)
		{
			ItemCount o = items.getValue(i);
			o.setAmount(o.getAmount() / m);
		}
	}

	/**
	 * Negative entries lower the sum, and the int sum is not widened.
	 */
	public final int total()
	{
		int result = 0;

		for (int pass = items.list.size - 1; pass >= 0; pass--)
			result += getCount(pass);

		return result;
	}

	/**
	 * An entry holding 0, as normalize creates, counts as absent.
	 */
	public final boolean hasItem(StockItem id)
	{
		ItemCount item = items.order.get(id.itemId);
		return (item != null && item.getAmount() != 0);
	}

	/**
	 * A freshly created stock holds entries yet is empty.
	 */
	public final boolean isEmpty()
	{
		for (int pass = 0; pass < items.list.size; pass++)
			if (items.getValue(pass).getAmount() != 0)
				return false;

		return true;
	}

	public final boolean hasNegative()
	{
		for (int pass = 0; pass < items.list.size; pass++)
			if (items.getValue(pass).getAmount() < 0)
				return true;

		return false;
	}

	/**
	 * Walking backwards keeps removeAt from shifting positions not yet visited. It drops entries
	 * whose item the scenario no longer knows, plus all grid items. It then adds a zero entry for
	 * each missing non-grid item and sorts by key, keeping existing amounts.
	 */
	public final void normalize(Scenario p)
	{
		// prune non-existing/virtual

		for (int pass = items.list.size - 1; pass >= 0; pass--)
		{
			StockItem id = items.getValue(pass).getItem();

			if (p.getStockItemById(id.itemId) == null)
				items.removeAt(pass);
			else if (id.grid)
				items.removeAt(pass);
		}

		// add missing members

		for (int pass = 0; pass < p.getStockItemCount(); pass++)
		{
			StockItem src = p.getStockItemAt(pass);

			if (!src.grid && !items.order.has(src.itemId))
				items.put(src.itemId, ItemCount.of(src, 0));
		}

		// sort by key

		items.sort();
	}

	/**
	 * Entries stay in place, so the cached demand keeps its keys between rebuilds.
	 */
	public final void zero()
	{
		for (int pass = 0; pass < items.list.size; pass++)
			items.getValue(pass).setAmount(0);
	}

	/**
	 * Multiplies before dividing: 250 at 80 gives 200, and 3 at 50 gives 1. The product stays an
	 * int.
	 */
	public final void scalePercent(int m)
	{
		for (int pass = 0; pass < items.list.size; pass++)
		{
			ItemCount o = items.getValue(pass);
			o.setAmount(o.getAmount() * m / 100);
		}
	}

	/**
	 * Gives false once a positive requirement meets an own amount of zero or less. A partial
	 * amount still gives true, such as own 1 against need 50.
	 */
	public final boolean isBlockedBy(Asset p)
	{
		for (int pass = 0; pass < p.items.list.size; pass++)
			if (getAmount(p.items.getValue(pass).getItem()) <= 0 && p.items.getValue(pass).getAmount() > 0)
				return false;

		return true;
	}

	/**
	 * Items held only here keep their amounts. A grid item in p makes set throw.
	 */
	public final void putAll(Asset p)
	{
		for (int pass = 0; pass < p.items.list.size; pass++)
		{
			ItemCount o = p.items.getValue(pass);
			set(o.getItem(), o.getAmount());
		}
	}

	/** Makes this stock hold what p holds: every item zeroed, then p's amounts put. */
	public final void set(Asset p)
	{
		zero();
		putAll(p);
	}

	/**
	 * Grid items are refused with an exception. An existing entry is updated through setAmount, so
	 * its amount is capped at maxAmount.
	 */
	public final void set(StockItem id, int amount)
	{
		if (id.grid)
			throw new ArenaException("Asset cannot have item of type 'grid'.", 0);

		ByteValue key = id.itemId;

		if (items.order.has(key))
			items.order.get(key).setAmount(amount);
		else
			items.put(key, ItemCount.of(id, amount));
	}

	/**
	 * Each nonzero amount of p2 is negated and added, so results can fall below zero, which
	 * hasNegative reports.
	 */
	public final void subtractAll(Asset p2)
	{
		for (int pass = 0; pass < p2.items.list.size; pass++)
		{
			ItemCount p = p2.items.getValue(pass);
			StockItem id = p.getItem();
			int amount = p.getAmount();

			if (amount != 0)
				add(id, -amount);
		}
	}

	@Override
	public final String toString()
	{
		return MarkupFormatter.cleanup(describe());
	}

	/**
	 * Builds a space-separated line with one TINT-wrapped label per entry; toString strips the
	 * markup. Percent items pass a float share: 25 of maxAmount 200 becomes 12.5.
	 */
	public final String describe()
	{
		String result = "";

		for (int pass = 0; pass < items.list.size; pass++)
		{
			ItemCount p = items.getValue(pass);
			StockItem q = p.getItem();
			int amount = p.getAmount();

			if (result.length() > 0)
				result += " ";

			result += "{TINT:" + ColorUtils.toHexString(q.tint, true, true) + "}";

			// percent items show their share of the maximum
			ScaledFormat label = q.getLabel(false);
			result += (q.percentMode ? label.formatDouble(amount * 100f / q.maxAmount) : label.formatLong(amount)) + "{/TINT}";
		}

		return result;
	}

	/**
	 * A null value at that position reads as 0.
	 */
	public final int getCount(int index)
	{
		ItemCount item = items.getValue(index);
		return item != null ? item.getAmount() : 0;
	}

	public final int getAmount(StockItem id)
	{
		ItemCount item = items.order.get(id.itemId);
		return item != null ? item.getAmount() : 0;
	}

	/**
	 * Walks backwards so removeAt does not shift entries not yet visited. Unknown and grid items
	 * are reported with context but kept. Known entries holding 0 are removed, so the stock may
	 * then lack entries that normalize added.
	 */
	public final VectorPath validate(Scenario primary, String context)
	{
		final VectorPath result = new VectorPath('\0', 2);

		// report invalid, prune empty

		for (int pass = items.list.size - 1; pass >= 0; pass--)
		{
			StockItem id = items.getValue(pass).getItem();
			StockItem c = primary.getStockItemById(id.itemId);
			ByteValue code = id.itemId;

			// invalid

			if (c == null)
				result.addFormatted("Asset: item with ID {0} not found for {1}.", code.value, context);
			else if (id.grid)
				result.addFormatted("Asset: item with ID {0} cannot be added for {1} (local only).", code.value, context);

			// empty

			else if (items.getValue(pass).getAmount() == 0)
				items.removeAt(pass);
		}

		return result;
	}

	/**
	 * Gives, in percent, how many times this stock covers put: the smallest 100 * own / need over
	 * nonzero needs, so own 150 against need 50 gives 300. An own amount of 0 returns 0 at once,
	 * and a negative one returns b - a capped by the result so far. With no nonzero needs the
	 * result is Integer.MAX_VALUE.
	 */
	public final int maxMultiple(Asset put)
	{
		int result = Integer.MAX_VALUE;

		for (int pass = 0; pass < put.items.list.size; pass++)
		{
			int a = put.items.getValue(pass).getAmount();

			if (a == 0)
				continue;

			StockItem capacity = put.items.getValue(pass).getItem();
			int b = getAmount(capacity);

			if (b <= 0)
				return b == 0 ? 0 : Math.min(result, b - a);

			int c = 100 * b / a;
			result = Math.min(result, c);
		}

		return result;
	}
}
