package app.combat;

import app.codec.StandPoint;
import app.codec.TypeCodec;
import app.codec.XetcEntry;
import app.collect.ObjectSet;
import app.model5.Model;
import stock.StockItem;

public final class AmmoConfig extends app.behavior.ForwardingHandle {
	public static final TypeCodec FACTORY = new TypeCodec(22);

	public XetcEntry type;

	public boolean hostile;

	public StandPoint limits;
	public ObjectSet targets;

	/** How much ammunition the model carries; a launcher without any fires its charge directly. */
	public int amount;

	/**
	 * What a charge change waits on before the grid books it on the piece's power zone; empty until
	 * something queues an entry, so the zone keeps the amount it measured last.
	 */
	public final ObjectSet pending = new ObjectSet(4);

	/**
	 * The targets array becomes an ObjectSet so containsTarget can check membership by lookup.
	 */
	public static AmmoConfig create(XetcEntry type, boolean hostile, StandPoint limits, Model[] targets) {
		var result = new AmmoConfig();
		result.type = type;
		result.hostile = hostile;
		result.limits = limits;
		result.targets = ObjectSet.fromArray(targets);

		return result;
	}

	/**
	 * Checks whether the type's target is the given stock item.
	 */
	public final boolean isFor(StockItem stock) {
		// Throws if type or its target is null.
		return this.type.target.equals(stock);
	}

	public final XetcEntry getType() {
		return this.type;
	}

	public final boolean containsTarget(Model value) {
		return this.targets.index.contains(value);
	}
}
