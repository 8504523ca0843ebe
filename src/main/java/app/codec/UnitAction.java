/*
 * Lists the work one piece can do on another and decides which applies. detect tests the actions
 * in a fixed order, making, modifying and deleting, fuelling, healing, taking and giving, and
 * returns the first whose source job covers the target's model and whose target state calls for
 * it, or null. isAllowed takes a chosen action and returns true when the pair no longer fits it,
 * for instance a missing or inactive source, a target already at full health for HEAL, or a full
 * target for GIVE; IDLE never returns true for a usable pair.
 */
package app.codec;

import app.combat.Combatant;
import app.combat.CraftState;
import app.error2.ArenaException;
import app.model5.Piece;
import locale.AppLocale;
import stock.StockItem;

public enum UnitAction
{
	IDLE("Idle"),
	MAKE_INI("MakeIni"),
	MAKE_MOD("MakeMod"),
	MAKE_DEL("MakeDel"),
	FUEL("Fuel"),
	HEAL("Heal"),
	TAKE("Take"),
	GIVE("Give");

	public final String label;
	public static final UnitAction[] VALUES = values();
	public final int index = ordinal();

	private UnitAction(String label)
	{
		this.label = label;
	}

	/**
	 * Order matters: a target that both lacks fuel and is damaged yields FUEL, because that check
	 * comes first.
	 */
	public static UnitAction detect(Piece source, Piece target)
	{
		if (source != null
				&& source.active
				&& target != null)
		{
			// MAKE_INI requires a negative progress position, the same state isAllowed treats as
			// still fitting.
			if (source.job.hasActMakerIni()
					&& source.job.iniModel.index.contains(target.model)
					&& target.hasDefinition
					&& target.progress.position < 0)
			{
				return MAKE_INI;
			}
			if (source.job.hasActMakerMod()
					&& source.job.modModel.index.contains(target.model)
					&& target.hasDefinition
					&& target.maker.canModify())
			{
				return MAKE_MOD;
			}
			if (source.job.hasActMakerDel()
					&& source.job.delModel.index.contains(target.model)
					&& target.hasDefinition
					&& target.maker.canDelete())
			{
				return MAKE_DEL;
			}
			if (source.job.hasActFirer()
					&& source.job.firerModel.contains(target.model)
					&& target.hasFuel
					&& target.fuel.acceptsFuel
					&& target.fuel.missing > 0)
			{
				return FUEL;
			}
			if (source.job.hasActFixer()
					&& source.job.fixModel.index.contains(target.model)
					&& target.hasHitProfile
					&& target.combatant.isDamaged())
			{
				return HEAL;
			}
			if (source.job.hasActTaker()
					&& source.job.containsDigModel(target.model)
					&& target.hasAmmo
					&& !target.charge.isEmpty())
			{
				return TAKE;
			}
			if (source.job.hasActGiver()
					&& source.job.useModel.index.contains(target.model))
			{
				// Compares what the target's craft state holds in the slot for the source's ammo
				// type with that slot's capacity: 3 of 5 gives GIVE, 5 of 5 falls through to null.
				CraftState accounting = target.craftState;
				StockItem slot = source.ammo.type.target;
				int ourSlotIndex = ((Piece)accounting.delegate).craft.values.indexOf(slot);
				int slotPayload = accounting.amounts[ourSlotIndex];
				XetcEntry slotCapacity = (XetcEntry)((Piece)accounting.delegate).craft.values.order.get(slot);
				if (slotPayload < slotCapacity.amount)
				{
					return GIVE;
				}
			}
		}
		return null;
	}
	public final boolean isAllowed(Piece source, Piece target)
	{
		// With no usable pair every action reports true here, while detect returns null for the
		// same input.
		if (source == null
				|| !source.active
				|| target == null)
		{
			return true;
		}
		switch (ordinal())
		{
			// IDLE has no target condition, so it falls through to false.
			case 0:
			{
				break;
			}
			case 1:
			{
				if (!target.hasDefinition
						|| target.progress.position >= 0)
				{
					return true;
				}
				break;
			}
			case 2:
			{
				if (!target.hasDefinition
						|| !target.maker.canModify())
				{
					return true;
				}
				break;
			}
			case 3:
			{
				if (!target.hasDefinition
						|| !target.maker.canDelete())
				{
					return true;
				}
				break;
			}
			case 4:
			{
				if (!target.hasFuel
						|| target.fuel.missing == 0)
				{
					return true;
				}
				break;
			}
			case 5:
			{
				if (!target.hasHitProfile)
				{
					return true;
				}
				Combatant hitPoints = target.combatant;
				// HEAL stops once hit points reach the piece's padLimit, so hp equal to the limit
				// already counts as done.
				if (hitPoints.hp >= ((Piece)hitPoints.delegate).hitProfile.padLimit)
				{
					return true;
				}
				break;
			}
			case 6:
			{
				// TAKE ends when the target is out, the source cannot carry, or the source's own
				// charge is full.
				if (!target.hasAmmo
						|| target.charge.isEmpty()
						|| !(source.canCarry)
						|| (source.hasAmmo
								&& source.charge.isFull()))
				{
					return true;
				}
				break;
			}
			case 7:
			{
				// GIVE ends when the target is full or the source has nothing left to hand over.
				if (target.hasAmmo
						&& target.charge.isFull())
				{
					return true;
				}
				if (!source.hasAmmo
						|| source.charge.isEmpty())
				{
					return true;
				}
				break;
			}
			default:
			{
				throw new ArenaException("Modus not implemented: " + this, 0);
			}
		}
		return false;
	}

	//
	// Java overrides
	//

	@Override
	public final String toString()
	{
		AppLocale.getCurrent();
		return label;
	}
}
