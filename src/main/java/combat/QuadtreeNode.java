package combat;

import app.codec.Vec3i;

import app.combat.PowerPole;

import java.util.Arrays;

/** Each quadtree node represents a fixed area of space. Its children represent quadrants of the node. Leaves hold their items in an array sorted by id.
 * Inserting a point into the tree might require finding one of the children (recursive). */
public final class QuadtreeNode {
	/*- Members -*/
	/** Supplies and takes back pooled nodes and item arrays. */
	public final app.backend2.ActionDispatcher context;
	public app.model5.Piece[] items;
	public int maxX, maxY;
	public int minX, minY;
	public int size;
	public QuadtreeNode lowerLeft, lowerRight;
	public QuadtreeNode upperLeft, upperRight;

	/*- Constructor -*/
	public QuadtreeNode(app.backend2.ActionDispatcher pool) {
		context = pool;
	}
	/*- Public methods -*/
	public final void insert(final int x, final int y, final app.model5.Piece item) {
		// 1. If the node is split, go deeper
		if (lowerLeft != null) {
			// Find and jump the correct direction
			if (x < lowerLeft.maxX) {
				// Points on a child's max edge go to the upper or right quadrant, since each child
				// covers [min, max) on both axes.
				if (y < lowerLeft.maxY) lowerLeft.insert(x, y, item);
				else upperLeft.insert(x, y, item);
			} else if (y < lowerLeft.maxY) {
				lowerRight.insert(x, y, item);
			} else {
				upperRight.insert(x, y, item);
			}
			// Abort
			return;
		}
		// 2. Leaf node: store the item in the array
		app.backend2.ActionDispatcher disp = context; // Grab Ref
		// An empty leaf has a null array; it is taken from the dispatcher's primary pool when one
		// is available, else created with room for 8.
		if (items == null) {
			// Find or Create the Item Array
			app.collect.ObjectList pool = (app.collect.ObjectList) disp.primary;
			if (pool.count > 0) items = (app.model5.Piece[]) pool.removeAt(pool.count - 1);
			else items = new app.model5.Piece[8];
			// Store the item
			items[0] = item;
			size = 1;
			// Abort
			return;
		} else if (size < 8) {
			// Insert in Parent Array, kept sorted by id
			int ndx = size;
			// The scan stops before entries with a smaller id, so an equal id is placed ahead of
			// the existing one and the array stays sorted ascending.
			final long key = item.id;
			while (ndx > 0 && key <= items[ndx - 1].id) ndx--;
			// Shift the later entries up by one
			if (ndx < size) System.arraycopy(items, ndx, items, ndx + 1, size - ndx);
			// Append + Abort
			items[ndx] = item;
			++size;
			return;
		}
		// 3. The array is full; check whether the node can still be split
		final int midX = minX + maxX >> 1, midY = minY + maxY >> 1;
		// When halving no longer shrinks the box (e.g. minX=4, maxX=5 gives midX=4), splitting
		// would recurse forever, so the leaf grows past 8 instead.
		if (midX <= minX || midX >= maxX || midY <= minY || midY >= maxY) {
			// The node is too small to split, so grow the array instead
			app.crash.Diagnostics.logErrorFormat("Quadtree: too many splits (x={{0}, {1}, {2}}, y={{3}, {4}, {5}}) for {6}. We expand & force-insert!", minX, midX, maxX, minY, midY, maxY, item);
			// Expand the Array
			if (items.length < size + 1) {
				// The array grows in steps of 8, and the old one is emptied before going to the
				// pool so it keeps no references.
				final app.model5.Piece[] L = items;
				items = new app.model5.Piece[L.length + 8];
				System.arraycopy(L, 0, items, 0, size);
				// Clear rows before transfer
				Arrays.fill(L, null);
				disp.storeRows(L);
			}
			// Insert in Parent Array, kept sorted by id
			int ndx = size;
			final long key = item.id;
			while (ndx > 0 && key <= items[ndx - 1].id) ndx--;
			// Shift the later entries up by one
			if (ndx < size) System.arraycopy(items, ndx, items, ndx + 1, size - ndx);
			// Append + Abort
			items[ndx] = item;
			++size;
			return;
		}
		// 4. Divide into quadrant space
		this.lowerLeft = disp.acquireItem();
		this.lowerRight = disp.acquireItem();
		this.upperLeft = disp.acquireItem();
		this.upperRight = disp.acquireItem();
		// Assign new average-sectors
		lowerLeft.minX = minX;
		lowerLeft.minY = minY;
		lowerLeft.maxX = midX;
		lowerLeft.maxY = midY;
		lowerRight.minX = midX;
		lowerRight.minY = minY;
		lowerRight.maxX = maxX;
		lowerRight.maxY = midY;
		upperLeft.minX = minX;
		upperLeft.minY = midY;
		upperLeft.maxX = midX;
		upperLeft.maxY = maxY;
		upperRight.minX = midX;
		upperRight.minY = midY;
		upperRight.maxX = maxX;
		upperRight.maxY = maxY;

		// 5. Re-insert the stored items into the quadrants
		final app.model5.Piece[] L = items;
		Vec3i d;
		for (int i = 0; i < size; i++) {
			final app.model5.Piece tmpt = L[i];
			d = tmpt.placed.position;
			// Items go back in by their stored position, so the insert coordinates of a stored
			// item must match its combatProfile position or it lands in the wrong quadrant.
			insert(d.xPos, d.yPos, tmpt);
			// Slots are cleared before the array goes back to the pool so pooled arrays hold no
			// stale pieces.
			L[i] = null;
		}
		// Include the New Input + Cleanup
		insert(x, y, item);
		// The array is released only after the loop, because L still aliases items while
		// re-inserting.
		disp.storeRows(items);
		items = null;
		size = 0;
	}
	/**
	 * The item's current position selects the path, so remove must run before the stored position
	 * changes.
	 */
	public final void remove(final app.model5.Piece item) {
		// 1. If the node is split, jump deeper
		app.backend2.ActionDispatcher disp = context; // Grab Ref
		if (lowerLeft != null) {
			// Find and jump the correct direction
			final Vec3i d = item.placed.position;
			final int x = d.xPos, y = d.yPos;
			if (x < lowerLeft.maxX) {
				if (y < lowerLeft.maxY) lowerLeft.remove(item);
				else upperLeft.remove(item);

			} else if (y < lowerLeft.maxY) {
				lowerRight.remove(item);
			} else {
				upperRight.remove(item);
			}
			// 2. Merge the children back once all of them are leaves holding 8 items or fewer
			final QuadtreeNode ll = this.lowerLeft, lr = this.lowerRight, ul = this.upperLeft, ur = this.upperRight;
			// A child with no lowerRight is a leaf; if any child is still split, merging would
			// drop its grandchildren, so the merge waits.
			if (ll.lowerRight == null && lr.lowerRight == null && ul.lowerRight == null && ur.lowerRight == null) {
				final int count = ll.size + lr.size + ul.size + ur.size;
				// Merging only when the four leaves together fit one array of 8 keeps a merge from
				// immediately re-splitting on the next insert.
				if (count > 8) return;
				/// A. Pull the Pool Objects (for re-use) & Create Arrays
				// Parent
				app.collect.ObjectList pool = (app.collect.ObjectList) disp.primary;
				if (pool.count > 0) items = (app.model5.Piece[]) pool.removeAt(pool.count - 1);
				else items = new app.model5.Piece[8];
				// Quadrants
				pool = (app.collect.ObjectList) disp.secondary;
				pool.add(ll);
				pool.add(lr);
				pool.add(ul);
				pool.add(ur);
				this.lowerLeft = null;
				this.lowerRight = null;
				this.upperLeft = null;
				this.upperRight = null;
				/// B. Transfer All Objects to the Parent Quad
				for (int i = 0; i < ll.size; i++) {
					// Coordinates are ignored here because the node is a leaf again, so insert
					// goes straight to the sorted array; with at most 8 items no split is
					// triggered.
					insert(0, 0, ll.items[i]);
					ll.items[i] = null;
				}
				for (int i = 0; i < lr.size; i++) {
					insert(0, 0, lr.items[i]);
					lr.items[i] = null;
				}
				for (int i = 0; i < ul.size; i++) {
					insert(0, 0, ul.items[i]);
					ul.items[i] = null;
				}
				for (int i = 0; i < ur.size; i++) {
					insert(0, 0, ur.items[i]);
					ur.items[i] = null;
				}
				/// C. Pool Containers
				if (ll.items != null) {
					disp.storeRows(ll.items);
					ll.items = null;
					ll.size = 0;
				}
				if (lr.items != null) {
					disp.storeRows(lr.items);
					lr.items = null;
					lr.size = 0;
				}
				if (ul.items != null) {
					disp.storeRows(ul.items);
					ul.items = null;
					ul.size = 0;
				}
				if (ur.items != null) {
					disp.storeRows(ur.items);
					ur.items = null;
					ur.size = 0;
				}
			}
			return;
		} else if (items == null) return;

		// Remove the item and close the gap
		for (int i = 0; i < size; i++) {
			// After a match the tail moves down one slot, keeping the id order; the last slot is
			// nulled so the array holds no stale reference.
			if (item.equals(items[i])) {
				final int z = size - 1;
				if (z > i) System.arraycopy(items, i + 1, items, i, size - i - 1);
				items[z] = null;
				--size;
				// An emptied leaf returns its array to the pool, which restores the null-array
				// state insert expects.
				if (size == 0) {
					disp.storeRows(items);
					items = null;
				}
				return;
			}
		}
	}
	/** Scores the items within the unit's search circle and keeps the best-scoring one (and its score) on the unit. */
	public final void findBest(final CombatUnit w) {
		// 1. If not a Leaf, divide & conquer (quadrants)
		if (lowerLeft != null) {
			// Visit the quadrant that holds the search center first
			if (w.cooldown < lowerLeft.maxX) {
				// The search center is read from cooldown and damage; starting with its quadrant
				// tends to find a high score early.
				if (w.damage < lowerLeft.maxY) {
					// Bottom Left
					if (w.overlaps(lowerLeft)) lowerLeft.findBest(w);
					if (w.overlaps(lowerRight)) lowerRight.findBest(w);
					if (w.overlaps(upperLeft)) upperLeft.findBest(w);
					if (w.overlaps(upperRight)) upperRight.findBest(w);
				} else {
					// Top Left
					if (w.overlaps(upperLeft)) upperLeft.findBest(w);
					if (w.overlaps(upperRight)) upperRight.findBest(w);
					if (w.overlaps(lowerLeft)) lowerLeft.findBest(w);
					if (w.overlaps(lowerRight)) lowerRight.findBest(w);
				}
			} else if (w.damage < lowerLeft.maxY) {
				// Bottom Right
				if (w.overlaps(lowerRight)) lowerRight.findBest(w);
				if (w.overlaps(lowerLeft)) lowerLeft.findBest(w);
				if (w.overlaps(upperRight)) upperRight.findBest(w);
				if (w.overlaps(upperLeft)) upperLeft.findBest(w);
			} else {
				// Top Right
				if (w.overlaps(upperRight)) upperRight.findBest(w);
				if (w.overlaps(upperLeft)) upperLeft.findBest(w);
				if (w.overlaps(lowerRight)) lowerRight.findBest(w);
				if (w.overlaps(lowerLeft)) lowerLeft.findBest(w);
			}
			// Exit
			return;
		}
		// 2. Search items
		if (items == null) return;
		for (int i = 0; i < size; i++) {
			final app.model5.Piece tmpt = items[i];
			final Vec3i d = tmpt.placed.position;
			// Pieces at or above the ceiling altitude are never candidates.
			if (d.zPos >= app.codec.Altitude.CEILING) continue;
			final int x = d.xPos, y = d.yPos;
			// Is it inside our AABB?
			if (x < w.minX || x > w.maxX || y < w.minY || y > w.maxY) continue;
			// Is it within our circle?
			final long dx = x - w.cooldown, dy = y - w.damage, distSq = dy * dy + dx * dx;
			// The box test comes first, being cheaper; only points strictly inside the circle
			// pass.
			if (distSq >= w.rangeSquared) continue;
			// Integer.MIN_VALUE means no score, so a rejected piece can never replace the current
			// best.
			int newBest = Integer.MIN_VALUE;
			switch (w.kind.index) {
				case 0:
				case 1:
				case 2: {
					if (!tmpt.active) break;
					// The host's hit profile must list the searching unit's type, unless the host is armed and ready
					final app.model5.Piece host = tmpt.vitals.host;
					final app.combat.HitProfile profile = host.hitProfile;
					if (profile.targets != null) {
						final app.model5.PieceDef ownType = w.target.model.type;
						int t = profile.targets.length - 1;
						while (t >= 0 && profile.targets[t] != ownType) t--;
						if (t < 0 && !(host.hasArmament && host.gunner.canFire())) break;
					}
					if (tmpt.combatant.hp <= 0 || !tmpt.isPlaced() || !tmpt.allegiance.validate(w.ammo)) break;
					if (w.gear != null && !w.gear.canSeeTarget(tmpt, false)) break;
					// Both positions must be reachable from each other across the regions
					final app.arena.Terminal t1 = w.rules.getRegionAt(w.target.placed.position), t2 = w.rules.getRegionAt(tmpt.placed.position);
					final boolean reachable;
					if (t1 == t2) {
						reachable = t1 == null || !t1.active
							|| (w.target.placed.position.zPos > 0) == (tmpt.placed.position.zPos > 0);
					} else if (w.speed >= 15) {
						reachable = (t1 == null || !t1.active || w.target.placed.position.zPos > 0)
							&& (t2 == null || !t2.active || tmpt.placed.position.zPos > 0);
					} else {
						reachable = (t1 != null && t1.active) == (t2 != null && t2.active);
					}
					if (!reachable) break;
					final app.codec.Weapon w2 = w.sprite.pickFor(tmpt);
					if (w2 == null) break;
					boolean usable = true;
					switch (w.kind.index) {
						case 0:
							if (w2.ammo.isMov && w2.ammo.mountData.gig == app.codec.Movement.NUKE || w2.isAimed()
								|| distSq > w2.ammo.fightData.getRangeSquared(tmpt)) usable = false;
							break;
						case 1:
							usable = w2.isAimed();
							break;
						case 2:
							break;
						default: throw new app.error2.ArenaException("Illegal enum: " + w.kind, 0);
					}
					if (!usable) break;
					if (tmpt.limited && tmpt.counter.value >= app.model5.PieceMount.COMPLETE && !tmpt.limitRule.unlimited) break;
					if (!tmpt.vitals.isVulnerableTo(w2, w.speed)) break;
					int bonus = 0;
					final int mode = w.kind.index;
					if (mode == 0 || mode == 2) {
						if (tmpt.hasArmament) bonus = 10000;
						if (tmpt.leader == tmpt) bonus += 5000;
						if (tmpt.elite) bonus += 2500;
						if (tmpt.hasMountBay) bonus += 1000;
					}
					// Bonuses, minus wounds and distance, plus a small tie-breaker
					newBest = bonus - (tmpt.vitals.wounds << 3) - ((int) app.math.MathUtil.magnitude(distSq) >> 9) + (w.target.seed + tmpt.seed & 7);
					break;
				}
				case 3: {
					if (!tmpt.hasArmament || !tmpt.active || tmpt.combatant.hp <= 0 || !tmpt.isPlaced() || !tmpt.allegiance.validate(w.ammo)) break;
					if (w.gear != null && !w.gear.canSeeTarget(tmpt, false)) break;
					if (tmpt.hasMovement && tmpt.level.value > w.target.level.value - app.combat.MovementConfig.UNIT_FRACTION) break;
					// Compare the hit values of both directions
					final int oT = app.combat.HitProfile.pairValue(tmpt.model, w.target.model);
					if (oT == Integer.MAX_VALUE) break;
					final int myHP = app.combat.HitProfile.pairValue(w.target.model, tmpt.model);
					if (myHP == Integer.MAX_VALUE) newBest = -oT;
					else if (myHP > oT * 3) newBest = myHP - oT;
					break;
				}
				case 4: {
					if (!tmpt.hasArmament || tmpt.weapons.slots[0].empty || !tmpt.active || tmpt.combatant.hp <= 0 || !tmpt.isPlaced()
						|| !tmpt.allegiance.validate(w.ammo)) break;
					if (w.gear != null && !w.gear.canSeeTarget(tmpt, false)) break;
					if (tmpt.hasMovement && tmpt.level.value > w.target.level.value - app.combat.MovementConfig.UNIT_FRACTION && !tmpt.crossesBorders
						&& (!tmpt.hasArmament || !tmpt.weapons.ranged)
						&& (!w.target.hasMountBay || w.target.rally.rallyPoints.size != 0)) break;
					// Compare the hit values of both directions
					final int oT = app.combat.HitProfile.pairValue(w.target.model, tmpt.model);
					if (oT == Integer.MAX_VALUE) break;
					final int myHP = app.combat.HitProfile.pairValue(tmpt.model, w.target.model);
					if (myHP == Integer.MAX_VALUE) newBest = -oT;
					else if (myHP > oT * 3) newBest = myHP - oT;
					break;
				}
				default: throw new app.error2.ArenaException("Find not implemented: " + w.kind, 0);
			} // switch
			// The comparison is strict, so on equal scores the piece found first stays.
			if (newBest > w.priority) { w.priority = newBest; w.mover = tmpt; }
		}
	}
	/** Adds every item within the slot's search circle that qualifies for the slot's action to the dispatcher's secondary list. */
	public final void collectMatches(final ActionSlot act) {
		// 1. Find branched object
		if (lowerLeft != null) {
			// Check subtrees
			if (act.overlaps(lowerLeft)) lowerLeft.collectMatches(act);
			if (act.overlaps(lowerRight)) lowerRight.collectMatches(act);
			if (act.overlaps(upperLeft)) upperLeft.collectMatches(act);
			if (act.overlaps(upperRight)) upperRight.collectMatches(act);
		}
		// 2. Find leaf objects
		else if (items != null) {
			for (int i = 0; i < size; i++) {
				final app.model5.Piece tmpt = items[i];
				final Vec3i d = tmpt.placed.position;
				if (d.zPos >= app.codec.Altitude.CEILING) continue;
				boolean valid = true;
				final app.backend2.ActionDispatcher pool = act.pool;
				long longRadius = 0L;
				final app.arena.MapGrid grid = act.world;
				switch (act.action.ordinal()) {
					case 0:
						if (act.model != null && !act.model.contains(d.zPos)) valid = false;
						longRadius = act.radiusSquared;
						break;
					case 1:
						if (!tmpt.hasMovement) valid = false;
						else if (act.model != null && !act.model.contains(d.zPos)) valid = false;
						longRadius = act.radiusSquared;
						break;
					case 2: {
						if (!tmpt.active || tmpt.inactive || !tmpt.hitProfile.active || tmpt.combatant.hp <= 0) valid = false;
						// The piece's own radius extends the search radius
						final long reach = act.radius + tmpt.spec.rad;
						longRadius = reach * reach;
						break;
					}
					case 3:
						valid = tmpt.traits.marked;
						longRadius = act.radiusSquared;
						break;
					case 4:
						if (!tmpt.active) valid = false;
						else if (act.model != null && !act.model.contains(d.zPos)) valid = false;
						longRadius = act.radiusSquared;
						break;
					case 5:
						if (!tmpt.active || !tmpt.isPlaced() || !tmpt.allegiance.validate(act.item)) {
							valid = false;
							break;
						}
						if (act.model != null && !act.model.contains(d.zPos)) {
							valid = false;
							break;
						}
						// Passengers of an open carrier are checked on their own
						if (tmpt.hasMountBay && !tmpt.hold.closed) {
							final byte count = tmpt.rally.capacity;
							for (int p = 0; p < count; p++) {
								final app.model5.Piece passenger = tmpt.rally.getRallyAt(p);
								if (!passenger.active || !passenger.isPlaced() || !passenger.allegiance.validate(act.item)) continue;
								final Vec3i pd = passenger.placed.position;
								final int x = pd.xPos, y = pd.yPos;
								if (x < act.minX || x > act.maxX || y < act.minY || y > act.maxY) continue;
								final long dx = x - act.startX, dy = y - act.startY;
								if (dy * dy + dx * dx >= act.radiusSquared) continue;
								((app.collect.ObjectList) pool.secondary).add(passenger);
							}
						}
						longRadius = act.radiusSquared;
						break;
					case 6:
						if (!tmpt.active || d.zPos != app.codec.Altitude.LVL.value || !tmpt.isPlaced() || !tmpt.allegiance.validate(act.item)) valid = false;
						longRadius = act.radiusSquared;
						break;
					case 7:
						// Power poles of the same line; the smaller of both ranges applies
						if (tmpt.hasPowerPole && tmpt.powerPole.item.equals(act.pathfinder)) {
							final PowerPole pole = tmpt.powerPole;
							if (pole.tieRange > 0) {
								// The tighter of the slot's range and the pole's tie range
								// applies.
								longRadius = Math.min(act.radiusSquared, pole.tieRangeSquared);
								break;
							}
						}
						valid = false;
						break;
					case 8:
						if (tmpt.hasMountBay && (!act.effect.restricted || tmpt.allegiance.timeToKill(act.item)) && tmpt.hold.accepts(act.effect)) {
							if (act.listener != null && act.listener != grid.getAreaAtPos(d)) valid = false;
						} else valid = false;
						longRadius = act.radiusSquared;
						break;
					case 9:
						if (act.effect.equals(tmpt.model) && (!act.effect.restricted || tmpt.allegiance.timeToKill(act.item))) {
							if (act.listener != null && act.listener != grid.getAreaAtPos(d)) valid = false;
						} else valid = false;
						longRadius = act.radiusSquared;
						break;
					case 10:
						if (tmpt.traits.serviceable && tmpt.isPlaced() && act.effect.hasResource) {
							final app.combat.RelayDef res = act.effect.resource;
							final actor.Actor owner = act.item;
							if (owner != null && (!res.seePulseOwn || !tmpt.allegiance.timeToKill(owner))
								&& (!res.seePulseMates || !tmpt.allegiance.isAllyOf(owner))
								&& (!res.seePulseEnemy || !tmpt.allegiance.validate(owner) || tmpt.traits.exempt)) valid = false;
						} else valid = false;
						longRadius = act.radiusSquared;
						break;
					default: throw new app.error2.ArenaException("Find not implemented: " + act.action, 0);
				}
				if (!valid) continue;
				// Is it inside the AABB and within the radius?
				final int x = d.xPos, y = d.yPos;
				if (x < act.minX || x > act.maxX || y < act.minY || y > act.maxY) continue;
				final long dx = x - act.startX, dy = y - act.startY;
				// Matches are appended to the secondary list without clearing it, so results build
				// up across calls.
				if (dy * dy + dx * dx < longRadius) ((app.collect.ObjectList) pool.secondary).add(tmpt);
			}
		}
	}
	/** Moves an item to a new position. Descends while the old and new positions share a quadrant; otherwise the item is inserted at this node and removed
	 * from its old place. A leaf keeps the item as it is. */
	public final void relocate(final int newX, final int newY, final app.model5.Piece tmpt) {
		// In a leaf nothing moves, since the stored position is read from the piece rather than
		// kept in the node.
		if (lowerLeft != null) {
			// 1. See if all of old/new are in the same quad
			final Vec3i d = tmpt.placed.position;
			final int x = d.xPos, y = d.yPos;
			if (x < lowerLeft.maxX) {
				if (y < lowerLeft.maxY) {
					// Bottom Left
					if (newX < lowerLeft.maxX && newY < lowerLeft.maxY) {
						lowerLeft.relocate(newX, newY, tmpt);
						return;
					}
				} else {
					// Top Left
					if (newX < lowerLeft.maxX && newY >= lowerLeft.maxY) {
						upperLeft.relocate(newX, newY, tmpt);
						return;
					}
				}
			} else if (y < lowerLeft.maxY) {
				// Bottom Right
				if (newX >= lowerLeft.maxX && newY < lowerLeft.maxY) {
					lowerRight.relocate(newX, newY, tmpt);
					return;
				}
			} else {
				// Top Right
				if (newX >= lowerLeft.maxX && newY >= lowerLeft.maxY) {
					upperRight.relocate(newX, newY, tmpt);
					return;
				}
			}
			// 2. Insert at the new position, then remove from the old one
			insert(newX, newY, tmpt);
			remove(tmpt);
		}
	}
	public final long hash(final long input) {
		// The bounds are part of the hash, so trees with the same items but a different split
		// shape hash differently; the items feed in by id in array order.
		long calculated = ((((input * 31 + minX) * 31 + minY) * 31 + maxX) * 31 + maxY);
		for (int i = 0; i < size; i++) calculated = calculated * 31 + items[i].id;
		if (lowerLeft != null) {
			calculated = lowerLeft.hash(calculated);
			calculated = lowerRight.hash(calculated);
			calculated = upperLeft.hash(calculated);
			calculated = upperRight.hash(calculated);
		}
		return calculated;
	}
	public final int countItems() {
		int ret = size;
		if (lowerLeft != null) {
			ret += lowerLeft.countItems();
			ret += lowerRight.countItems();
			ret += upperLeft.countItems();
			ret += upperRight.countItems();
		}
		return ret;
	}
}
