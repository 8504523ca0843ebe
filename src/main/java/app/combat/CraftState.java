/*
 * Tracks the crafting progress of one piece, whose craft field is the CraftRecipe above: the
 * stored amount of each 'val' material, a flag byte and a finished marker. Amounts are indexed by
 * the material's position in the recipe's values and clamped to that entry's limit. computeAmount
 * decides, from the piece's state, owner inventory, energy and map conditions, the percentage rate
 * at which crafting runs now. getBonusAmount turns that rate into output units for one item.
 */
package app.combat;

import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.behavior.ForwardingHandle;
import app.codec.XetcEntry;
import app.model5.Piece;
import stock.ItemCount;
import stock.StockItem;
import game.mission.World;
import app.math.MathUtil;

public final class CraftState extends ForwardingHandle
{
	//one amount per 'val' entry of the recipe
	public final int[] amounts = new int[4];
	//bit 1 or bit 2, chosen by addOutput
	public byte flags;
	/**
	 * Once set, computeAmount returns 0.
	 */
	public boolean finished;
////////
public final boolean isFinished(){return finished;}
/**
 * Uses the item's position in the recipe's values as the slot in amounts.
 */
public final int getAmount(StockItem item){
	int i = ((Piece)delegate).craft.values.indexOf(item);
	return amounts[i];
}
/**
 * Goes through setAmount, so the total is clamped: with 900 stored, a limit of 1000 and amt 300,
 * the result is 1000.
 */
public final void addOutput(StockItem type, int amt, long res){
		setAmount(type, getAmount(type) + amt);
		//the lowest bit of res picks the flag
		if((1L & res) == 0)flags |= 1;else flags |= 2;
	}
public final void setAmount(StockItem item, int amt)
	{var i = ((Piece)delegate).craft.values.indexOf(item);
	// Clamps to between 0 and the entry's 'matLimit', so a negative total is stored as 0.
	amt = MathUtil.clamp(amt,0,((XetcEntry)(((Piece)delegate).craft.values.order.get(item))).amount);
	this.amounts[i] = amt;
		}
	/**
	 * Returns 0 when gr is not an output; otherwise, a rate of 50 with an output amount of 30
	 * gives 50*30/100 = 15. ungrounded is passed on as computeAmount's checkInventory.
	 */
	public final int getBonusAmount(World scn, StockItem gr, boolean ungrounded) {var out = ((Piece)delegate).craft.mix.findOutput(gr);
	return out == null?0 : computeAmount(scn,ungrounded) * out.amount / 100;}
////////
    public final int computeAmount(World world, boolean checkInventory) {
        // Guard clauses
        if (this.finished) return 0;
        Piece piece = (Piece) delegate;

        // A piece with a definition does nothing while its progress position is negative.
        if (piece.hasDefinition && piece.progress.position < 0) return 0;

        if (piece.hasHitProfile && piece.combatant.hp <= 0) return 0;
        if (piece.hasHitProfile && piece.combatant.getHpPercent() < piece.craft.mixBound) return 0;
        if (piece.hasHitProfile && piece.combatant.hasArmor()) return 0;

        MapGrid grid = world.grid;

        for (int i = 0; i < piece.craft.mix.inputs.length; i++) {
            ItemCount ingredient = piece.craft.mix.inputs[i];
            // Grid inputs are checked against this state's stored amounts, and other inputs
            // against the owner's cmdQueue; with no owner, non-grid inputs are not checked.
            if (ingredient.item.grid && (getAmount(ingredient.item) < ingredient.amount)) return 0;
            if (!ingredient.item.grid && piece.ownership.owner != null && piece.ownership.owner.cmdQueue.getAmount(ingredient.item) < ingredient.amount) return 0;
        }

        // the stored volume must have room for every grid output
        if (!checkInventory && 0 < piece.craft.mix.inputs.length)
            for (int i = 0; i < piece.craft.mix.outputs.length; i++)
                if (piece.craft.mix.outputs[i].item.grid && piece.charge.charge + piece.craft.mix.outputs[i].amount > piece.ammo.type.amount) return 0;

        int percent = 100;
        if (piece.hasEnergy) {
            // With charge, an output below minOutput is raised to it (20 with a minimum of 35
            // gives 35); with no charge, the rate stays 100.
            percent = 0 < piece.energy.charge ? piece.energy.output < piece.energySetup.minOutput ? piece.energySetup.minOutput : piece.energy.output : 100;
        }
        // each map condition scales the percentage, but never below 1 unless it is 0
        if (0 < percent) {
            if (piece.craft.speedPenalty) {
                if (0 == grid.mapData.speedRate) {
                    percent = 0;
                } else if (grid.mapData.speedRate < 100) {
                    // The floor of 1 keeps a small result from rounding down to 0: 1*50/100 is 0
                    // but becomes 1, while 100 at rate 40 gives 40.
                    percent = Math.max(1, percent * grid.mapData.speedRate / 100);
                }
            }
            if (0 < percent && piece.craft.yieldPenalty) {
                if (0 == grid.mapData.yieldRate) {
                    percent = 0;
                } else if (grid.mapData.yieldRate < 100) {
                    percent = Math.max(1, percent * grid.mapData.yieldRate / 100);
                }
            }
            // The rainy rate applies only on cells that are not snowy, and the snowy rate only on
            // snowy ones; a null cell leaves the rate unchanged.
            if (0 < percent && piece.craft.mixRainy < 100 && grid.mapData.hasWeather) {
                SpawnEntry loc = grid.getCellAt(piece.placed.position);
                if (loc != null && !loc.turf.snowy) {
                    if (0 == piece.craft.mixRainy) {
                        percent = 0;
                    } else {
                        percent = Math.max(1, percent * piece.craft.mixRainy / 100);
                    }
                }
            }
            if (0 < percent && piece.craft.mixSnowy < 100 && grid.mapData.hasWeather) {
                SpawnEntry loc = grid.getCellAt(piece.placed.position);
                if (loc != null && loc.turf.snowy) {
                    if (0 == piece.craft.mixSnowy) {
                        percent = 0;
                    } else {
                        percent = Math.max(1, percent * piece.craft.mixSnowy / 100);
                    }
                }
            }
            // Needs no map cell; it depends only on the map's flare flag.
            if (0 < percent && piece.craft.mixFlare < 100 && grid.mapData.flareAltActive) {
                if (0 == piece.craft.mixFlare) {
                    percent = 0;
                } else {
                    percent = Math.max(1, percent * piece.craft.mixFlare / 100);
                }
            }
        }

        // The rate that getBonusAmount scales output by; 0 means no crafting now.
        return percent;
    }
////////
	}
