package app.pulse;

import stock.StockItem;

/**
 * The rules that a world's pulse plays by: the shift that ShiftAllInput adds to every unit's
 * budget, the multiplier of RegisterWatchAction's step weight, and the stock item that an actor's
 * command queue pays its pending steps in.
 */
public final class PulseRuleSet {
	public int shiftUnits;
	public int rulesMultiplier;
	public StockItem item;
}
