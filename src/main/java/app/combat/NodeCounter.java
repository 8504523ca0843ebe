/*
 * Tracks a piece's level and its linked child pieces, and turns the piece's current state into
 * demand counts. detachChildren unlinks every child from both sides and lets each re-tie its
 * neighbours, then takes this piece out of its zone and the power map. The count methods only read
 * state: countTrailing, countPinnedItems and countGapItems return their rate once or zero, while
 * countSpacing, countNestedRows and countOffsetRows add their rate once for each condition that
 * holds.
 */
package app.combat;

import app.collect.ObjectList;
import app.codec.TargetTracker;
import app.codec.Weapon;
import app.codec.WeaponSet;
import app.behavior.ForwardingHandle;
import game.mission.World;
import app.model5.Piece;

/**
 * Per-piece counter state forwarding to a Piece; the count methods each return a demand weighted
 * by one powerPole rate, and zero when that rate is not positive.
 */
public final class NodeCounter extends ForwardingHandle<Piece> {

	/**
	 * Being a byte, level ranges from -128 to 127, so hasLevel holds from 1 upward and isHighLevel
	 * only for 100 to 127.
	 */
	public byte level;

	public final ObjectList children = new ObjectList(12, true);

	public final boolean hasLevel() {
		return level >= 1;
	}

	public final boolean isHighLevel() {
		return level >= 100;
	}

	/**
	 * Removes every child, unlinks it from this piece and lets it re-link to its neighbours,
	 * then drops this piece from its zone and from the power map.
	 */
	public final void detachChildren(World world) {
		var list2 = children;
		// Walking backwards keeps the remaining indices valid while removeIndex shrinks the list.
		for (int k = list2.size - 1; k >= 0; --k) {
			Piece child = (Piece) list2.removeIndex(k);
			// This unlinks the pair from the child's side too, so the list handed to tieNeighbors
			// no longer holds this piece.
			child.nodeCounter.children.removeValue(delegate, false);
			child.powerPole.tieNeighbors(world, child, delegate, child.placed.position.xPos, child.placed.position.yPos, child.placed.angle, child.nodeCounter.children);
		}
		var zone = world.grid.getZoneFor(delegate);
		if (zone != null) {
			zone.members.removeValue(delegate, false);
		}
		// The -1 weight backs this piece out of the power map after its children have been
		// re-tied.
		world.grid.powerMap.accumulateRows(delegate, -1);
	}

	public final int countSpacing(World world) {
		int amount = 0;
		if (delegate.powerPole.useRelay > 0) {
			// The three checks follow the progress phases: start phase with iniForce, middle phase
			// with modForce, end phase with delForce; at most one of them applies.
			if (delegate.hasDefinition && (delegate.progress.position < 0 && delegate.definition.iniForce != 0
					|| delegate.progress.isInRange() && delegate.definition.modForce != 0
					|| delegate.progress.isAtMax() && delegate.definition.delForce != 0)) {
				amount += delegate.powerPole.useRelay;
			}
			if (delegate.triggered && delegate.trigger.isArmed()) {
				amount += delegate.powerPole.useRelay;
			}
			if (delegate.hasMountBay) {
				RallyController session = delegate.rally;
				int sub = 0;
				// With no subModel in the bay no rally point can qualify, so the scan is skipped.
				if (session.delegate.mountBay.subModel.list.size > 0) {
					ObjectList carriers = session.rallyPoints;

					final int count = carriers.size;
					for (int i = 0; i < count; i++) {
						Piece carrier = (Piece) carriers.get(i);
						// A carrier counts only while it is mounted, still in its start phase and
						// its model belongs to the bay's subModel.
						if (carrier.orders.mountState >= 1 && carrier.hasDefinition && carrier.progress.position < 0 && session.delegate.mountBay.containsSubModel(carrier.model)) {
							++sub;
						}
					}
				}
				// For example, with useRelay 3 and two qualifying carriers this adds 6.
				amount += delegate.powerPole.useRelay * sub;
			}
			if (delegate.hasJob && delegate.actionTask.canUseAction(world)) {
				amount += delegate.powerPole.useRelay;
			}
		}
		return amount;
	}

	public final int countTrailing(World world) {
		if (delegate.powerPole.useCraft > 0 && delegate.hasCraft && delegate.craftState.computeAmount(world, false) > 0) {
			return delegate.powerPole.useCraft;
		} else {
			return 0;
		}
	}

	public final int countPinnedItems(World world) {
		if (delegate.powerPole.useFight > 0 && delegate.hasArmament) {
			Gunner aiming = delegate.gunner;
			final int slotCount = delegate.armament.armCount;
			for (int k = 0; k < slotCount; ++k) {
				TargetTracker targets = aiming.slots[k];
				WeaponSet weapons = delegate.armament.arms[k];
				// The rate is returned as soon as any slot qualifies, so it is counted once
				// however many slots aim.
				if (targets.retries < 1073741823) {
					Piece lock = world.findPiece(targets.lastId);
					if (lock != null) {
						Weapon weapon = weapons.pickFor(lock);
						// With reload 5, retries of -3 qualify but -6 do not.
						if (weapon != null && targets.retries >= -weapon.reload) {
							return delegate.powerPole.useFight;
						}
					}
				}
			}
		}
		return 0;
	}

	public final int countGapItems(World world) {
		if (delegate.powerPole.useBuild > 0 && delegate.hasMountBay && delegate.rally.isRallyInRange(world)) {
			return delegate.powerPole.useBuild;
		} else {
			return 0;
		}
	}

	public final int countNestedRows(World world) {
		int repairs = delegate.powerPole.useFixer;
		if (repairs <= 0) return 0;
		int weapons = 0;
		if (delegate.hasHitProfile && delegate.hitProfile.fixForce != 0 && delegate.charge.charge < delegate.hitProfile.padLimit) {
			weapons += repairs;
		}
		if (delegate.hasMountBay) {
			// Each rally point adds one rate, so useFixer 2 with three rally points adds 6.
			weapons += repairs * delegate.rally.getRallyCount();
		}
		if (delegate.hasJob && delegate.actionTask.canHeal(world)) {
			weapons += delegate.powerPole.useFixer;
		}
		return weapons;
	}

	public final int countOffsetRows(World world) {
		int drag = delegate.powerPole.useFirer;
		if (drag <= 0) return 0;
		int lifts = 0;
		// Movement counts only with a nonzero lenForce and orders still in progress.
		if (delegate.hasMovement && delegate.movement.lenForce != 0 && delegate.orders.progress > 0) {
			lifts += drag;
		}
		if (delegate.hasMountBay) {
			RallyController squad = delegate.rally;
			int chores = 0;
			// Only members with positive progress, a mount state of at least 1 and a lenModel
			// count, one useFirer each.
			if (squad.delegate.mountBay.lenModel.list.size > 0) {
				ObjectList members = squad.rallyPoints;
				final int count = members.size;
				for (int i = 0; i < count; i++) {
					Piece member = (Piece) members.get(i);
					UnitOrders memberOrders = member.orders;
					if (memberOrders.mountState >= 1 && memberOrders.progress > 0 && squad.delegate.mountBay.containsLenModel(member.model)) {
						++chores;
					}
				}
			}
			lifts += drag * chores;
		}
		if (delegate.hasJob && delegate.actionTask.canFuel(world)) {
			lifts += delegate.powerPole.useFirer;
		}
		return lifts;
	}

}
