/*
 * Holds the hit configuration of one model and estimates how long an attacker needs to wear it
 * down. The configuration covers pad and shield limits, per-weapon armor, guard and pulse tables,
 * fix settings, pry effects and end behavior. The owning model is reached by casting the inherited
 * delegate to Model. create fills the fields and finishes with computeFlags, which caches
 * armorImmune, pulseBlocked and hasPryAgents from the tables. rollWeight turns one attacking
 * weapon into a rate, timeToKill and defendedTime turn rates into times against padLimit and
 * defLimit, and pairValue adds those times. validate checks everything against a Scenario,
 * collects messages in a VectorPath, and also adds any fix and forge agents it finds there.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.Notice;
import app.codec.Order;
import app.codec.Placement;
import app.codec.StandPoint;
import app.codec.TypeCodec;
import app.codec.Weapon;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.collect.WeaponValue;
import galvorio.VectorPath;
import app.model5.Model;
import app.model5.WeaponDef;
import game.Scenario;
import research.model.Idea;
import stock.Asset;

/**
 * Every method that needs the owning model casts the inherited delegate to Model: weapons are
 * looked up against that model, and validation messages are prefixed with it.
 */
public final class HitProfile extends ForwardingHandle {
	
	public static final TypeCodec DEFAULT_SLOT = new TypeCodec(13);
	
	/**
	 * Pad resistance limit, needs to be between 1 and 30000.
	 */
	
	public int padLimit;
	
	/**
	 * Pad armor per weapon: 100 is neutral, 0 breaks the pad
	 * immediately and Integer#max makes it immune.
	 */
	
	public RankedList padArmor;

	/**
	 * Pad pulse resistance per weapon in percent (0..100).
	 */
	
	public RankedList padPulse;
	
	/**
	 * Labor for fixing the object, between 0 and 6000000.
	 */
	
	public int fixLabor;
	
	/**
	 * Stand positions for agents fixing the object.
	 */
	
	public StandPoint fixStand;
	
	/**
	 * JOB agents with 'actFixer' that can fix the object.
	 */
	
	public ObjectSet fixAgents;
	
	/**
	 * Fix force, between 0 and 100000. Requires OWN.
	 */
	
	public int fixForce;
	
	/**
	 * MOV-MOUNT objects listing us as 'bayModel' ('fixForge').
	 */
	
	public ObjectSet forgeAgents;
	
	/**
	 * Shield limit, between 0 and 30000. A value of 0 means
	 * there is no shield.
	 */
	
	public int defLimit;
	
	/**
	 * Shield timer, between 0 and 30000.
	 */
	
	public int defTimer;

	/**
	 * Shield armor per weapon, scaled like 'padArmor'.
	 */
	
	public RankedList defArmor;

	/**
	 * Shield guard per weapon in percent: reduces incoming
	 * damage, 100 blocks it completely.
	 */
	
	public RankedList defGuard;
	
	/**
	 * Shield pulse resistance per weapon in percent (0..100).
	 */
	
	public RankedList defPulse;
	
	/**
	 * Shield labor, between 0 and 600000.
	 */
	
	public int defLabor;
	
	/**
	 * Shield force, between 1 and 100000 if there is a shield.
	 * Requires OWN.
	 */
	
	public int defForce;

	/**
	 * Objects listed for 'see', each needs to be able to attack.
	 */
	
	public Model[] seeObjects;
	
	/**
	 * Models allowed to pry this one. validate requires each to be MOV and to list the owning
	 * model in its mountData.pry, with no duplicates. computeFlags mirrors whether the set is
	 * non-empty into hasPryAgents.
	 */
	public ObjectSet pryAgents;

	/**
	 * Yield granted on a pry. validate requires it to be non-null with no negative part, and an
	 * empty yield counts as no effect in the pry-agent consistency checks.
	 */
	public Asset pryYield;

	/**
	 * Optional pry effect; null counts as no effect when validate checks that pry agents and pry
	 * effects appear together.
	 */
	public Idea pryEffect;
	
	/**
	 * Each piece is validated by rendering it. Entries whose isHidden() is true are treated as
	 * Placement targets that need OWN and no EFF position; at most four such entries are allowed,
	 * and none if the owning model has GEN.
	 */
	public Notice[] pryPieces;
	
	/**
	 * Notices for a pry; validate rejects a null array or null entries and renders the rest
	 * against the scenario.
	 */
	public Notice[] genPried;

	/**
	 * validate allows endEject and endMount only on a MOV-MOUNT model, and never both at once.
	 */
	public boolean endEject;

	public boolean endMount;

	/**
	 * endOwner needs OWN and excludes endErase; on a MOV-MOUNT model it also needs endMount or
	 * endEject.
	 */
	public boolean endOwner;

	public boolean endErase;

	/**
	 * Model this one turns into at its end. validate forbids it together with endErase and checks
	 * its layout, mount stands, position and OWN against the owning model.
	 */
	public Model endAlter;

	/**
	 * Estimated time for the target's weapons to use up the
	 * shield ('defLimit'). The fastest weapon counts; 0 means
	 * the shield offers no protection.
	 */
	
	public int defendedTime(Model target) {
		
		Weapon weapon;
		WeaponDef type;
		WeaponConfig greatest;
		Model bay;
		int damage;
		int pad;
		int time;
		int atime;
		int ktime;
		int counter;
		
		// A fighting target is measured weapon by weapon, keeping the smallest time in ktime. If
		// no weapon does damage, ktime stays Integer.MAX_VALUE, meaning the target never gets
		// through the shield.
		if(target.isAmoFight) {
			ktime = Integer.MAX_VALUE;
			for(int i = target.agent.armCount - 1; i >= 0; i--) {
				// findFor yields the weapon of this arm that applies to the owning model, or null
				// when the arm cannot hit it.
				weapon = target.agent.arms[i].findFor((Model)this.delegate);
				if(weapon != null) {
					greatest = weapon.ammo.fightData;
					type = greatest.source;
					// Only hitSmash and defArmor enter this estimate; pulse and defGuard are not
					// used here.
					damage = greatest.hitSmash;
					if(damage > 0) {
						// Without a shield the rank is forced to 0, which the next branch turns
						// into instant breakthrough, so any damaging weapon makes defendedTime
						// return 0.
						if(this.hasDefShield()) {
							pad = this.defArmor.rankOf(type);
						}
						else {
							pad = 0;
						}
						if(pad == 0) {
							damage = Integer.MAX_VALUE;
						}
						else if(pad == Integer.MAX_VALUE) {
							damage = 0;
						}
						else {
							//Damage scale: 100 is neutral
							if(pad != 100) {
								// Example: hitSmash 50 against a defArmor rank of 200 gives 50 *
								// 100 / 200 = 25. Results that round down to 0 are lifted to 1 so
								// a damaging weapon keeps some effect.
								damage = damage * 100/pad;
								if(damage <= 0) {
									damage = 1;
								}
							}
							//Damage per 1000 frames over a burst cycle
							if(damage > 0) {
								// Example: damage 25 with burst 2, reload 60 and breakTime 20
								// gives 25 * 1000 * 2 / (60 + 2 * 20) = 500.
								damage *= 1000;
								damage *= weapon.burst;
								damage /= (weapon.reload + (weapon.burst * weapon.breakTime));
								if(damage <= 0) {
									damage = 1;
								}
							}
						}
					}
					else {
						damage = 0;
					}
					if(damage != 0) {
						if(damage == Integer.MAX_VALUE) {
							// A rank of 0 means the shield gives no time at all, so the search
							// stops with 0.
							return 0;
						}
						else {
							// Example: defLimit 500 and a rate of 1000 give 1000 * 500 / 1000 =
							// 500. The smallest such time over all weapons is kept.
							time = 1000 * this.defLimit/damage;
							if(ktime > time) {
								ktime = time;
							}
						}
					}
				}
			}
			return ktime;
		}
		else if(target.isMovMount) {
			//Average over the fighting objects inside the mount bays
			if(target.trapData.mntActive && (target.trapData.isBunker() || target.trapData.hasSpare)) {
				// The bay loop recurses into defendedTime for each fighting bay model and averages
				// only the bays with a finite time.
				counter = 0;
				atime = 0;
				for(int i = target.trapData.bayModel.list.size - 1; i >= 0; i--) {
					bay = (Model)target.trapData.bayModel.list.get(i);
					if(bay.isAmoFight) {
						time = this.defendedTime(bay);
						if(time < Integer.MAX_VALUE) {
							atime += time;
							++counter;
						}
					}
				}
				if(counter != 0) {
					atime = atime/counter;
					// The average is divided by the number of bay stands, so bayStand.size must be
					// non-zero here. Example: bay times 600 and 400 average to 500, and with two
					// stands the result is 250.
					return atime/target.trapData.bayStand.size;
				}
			}
			// A mount that is inactive, or has no fighting bay with a finite time, cannot wear the
			// shield down.
			return Integer.MAX_VALUE;
		}
		else {
			// A target that neither fights nor mounts has no weapons to count.
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Damage rate of one weapon against the pad, scaled by 1000
	 * over one burst cycle. When defending the damage is reduced
	 * by 'defGuard' first.
	 */
	
	public int rollWeight(Weapon weapon, boolean defend) {
		
		Model ammo;
		WeaponConfig greatest;
		WeaponDef type;
		int damage;
		int cause;
		int pad;
		
		// The weapon's ammo model supplies the fight data: source picks the rows in the rank
		// tables, hitSmash is the raw damage and hitPulse the raw pulse.
		ammo = weapon.ammo;
		greatest = ammo.fightData;
		type = greatest.source;
		damage = greatest.hitSmash;
		if(damage > 0) {
			// The defend pass reads defGuard, so it needs a shield; timeToKill passes true only
			// when hasDefShield holds.
			if(defend) {
				damage = this.reduceByPad(type, damage);
			}
			//Resistance in 0..Integer#max of the target object
			pad = this.padArmor.rankOf(type);
			// A padArmor rank of 0 returns Integer.MAX_VALUE at once, which timeToKill reads as
			// instant breakthrough; pulse is not added in that case.
			if(pad == 0) {
				return Integer.MAX_VALUE;
			}
			else if(pad == Integer.MAX_VALUE) {
				// An immune pad removes the damage, but the pulse below is still counted.
				damage = 0;
			}
			else {
				//100 stands for the normal resistance
				if(pad != 100) {
					// Example: damage 50 with a padArmor rank of 200 becomes 25, and with rank 50
					// it becomes 100.
					damage = damage * 100/pad;
					if(damage <= 0) {
						damage = 1;
					}
				}
			}
			//Damage per 1000 frames over a burst cycle
			if(damage > 0) {
				// Example: 25 * 1000 * 2 over a cycle of 60 + 2 * 20 frames gives 500.
				// defendedTime uses the same scaling, so the two rates are comparable.
				damage *= 1000;
				damage *= weapon.burst;
				damage /= (weapon.reload + (weapon.burst * weapon.breakTime));
				if(damage <= 0) {
					damage = 1;
				}
			}
		}
		else {
			damage = 0;
		}
		// Pulse is added on top of damage, and only when padPulse is below 100; a rank of 0 keeps
		// the full pulse.
		cause = greatest.hitPulse;
		if(cause > 0) {
			pad = this.padPulse.rankOf(type);
			if(pad < 100) {
				if(pad != 0) {
					// Example: hitPulse 10 with padPulse 30 gives 10 * 70 / 100 = 7, then 7 * 1000
					// * 2 / 100 = 140. Together with the 500 above, the weight is 640.
					cause = cause * (100 - pad)/100;
					if(cause <= 0) {
						cause = 1;
					}
				}
				//Pulse per 1000 frames over a burst cycle
				cause *= 1000;
				cause *= weapon.burst;
				cause /= (weapon.reload + (weapon.burst * weapon.breakTime));
				if(cause > 0) {
					damage += cause;
				}
				else {
					//Keep a minimal effect for any pulse
					damage += 1;
				}
			}
		}
		// A result of 0 means the weapon has no effect on the pad at all.
		return damage;
	}
	
	/**
	 * Estimated time for the target's weapons to break through
	 * 'padLimit'. The first weapon with an effect decides, with
	 * an extra share added when there is a shield. 0 means
	 * immediate, Integer#max that no weapon has an effect.
	 */
	
	public int timeToKill(Model target) {
		
		Weapon weapon;
		Model bay;
		int atime;
		int time;
		int rate;
		int counter;
		
		if(target.isAmoFight) {
			// Arms are scanned from the last index down. The first weapon with a non-zero rate
			// decides the result, and later weapons are not compared.
			for(int i = target.agent.armCount - 1; i >= 0; i--) {
				weapon = target.agent.arms[i].findFor((Model)this.delegate);
				if(weapon != null) {
					// The undefended rate covers the pad alone; a rate of Integer.MAX_VALUE comes
					// from a padArmor rank of 0.
					rate = this.rollWeight(weapon, false);
					if(rate != 0) {
						if(rate == Integer.MAX_VALUE) {
							return 0;
						}
						// Example: padLimit 1000 and a rate of 640 give 1000 * 1000 / 640 = 1562.
						time = 1000 * this.padLimit/rate;
						//Add the time of the shield, at most a quarter
						if(this.hasDefShield()) {
							// The defended rate applies defGuard before padArmor. A zero defended
							// rate adds no shield share.
							atime = this.rollWeight(weapon, true);
							if(atime > 0) {
								atime = 1000 * this.padLimit/atime;
								// The shield share is the defended time scaled by defLimit /
								// (defLimit + padLimit) and halved. Example: with guard 50 the
								// rate is 380, giving 2631, then 2631 * 500 / 1500 / 2 = 438 for
								// defLimit 500. That exceeds 1562 / 4 = 390, so 390 is added and
								// the result is 1952.
								atime = atime * this.defLimit/(this.defLimit + this.padLimit)/2;
								if(atime > (time/4)) {
									time += time/4;
								}
								else {
									time += atime;
								}
							}
						}
						if(Integer.MAX_VALUE <= time) {
							return Integer.MAX_VALUE;
						}
						return time;
					}
				}
			}
		}
		else if(target.isMovMount) {
			//Average over the fighting objects inside the mount bays
			if(target.trapData.active && (target.trapData.open || target.trapData.armed)) {
				counter = 0;
				atime = 0;
				for(int i = target.trapData.bayModel.list.size - 1; i >= 0; i--) {
					bay = (Model)target.trapData.bayModel.list.get(i);
					if(bay.isAmoFight) {
						time = this.timeToKill(bay);
						if(time < Integer.MAX_VALUE) {
							atime += time;
							++counter;
						}
					}
				}
				if(counter != 0) {
					atime = atime/counter;
					// The average is divided by bayStand.size, so more stands shorten the
					// estimate. Example: bay times 2000 and 1000 with three stands give 1500 / 3 =
					// 500.
					return atime/target.trapData.bayStand.size;
				}
			}
		}
		// Reached when no weapon has an effect, the target neither fights nor mounts, or the mount
		// has no fighting bay with a finite time.
		return Integer.MAX_VALUE;
	}
	
	/**
	 * Simple check to test if we have 'defForce' set or not.
	 */
	
	public boolean hasDefForce() {
		return this.defForce != 0;
	}
	
	public boolean hasEndAlter() {
		return this.endAlter != null;
	}
	
	/**
	 * True if 'padPulse' is 100 for every weapon.
	 */
	
	public boolean isPulseBlocked() {
		// Reads the flag cached by computeFlags, so it reflects padPulse only as of the last
		// computeFlags call.
		return this.pulseBlocked;
	}

	/**
	 * mowPlace requires the owning model to be at altitude LVL, with lax set and lay2 not FIX.
	 * genMowed may only have entries when mowPlace is true.
	 */
	public boolean mowPlace;

	/**
	 * genEnded, genRenew and genShock are each checked by validate for a null array or null
	 * entries, and every entry is rendered against the scenario.
	 */
	public Notice[] genEnded;
	
	public Notice[] genRenew;
	
	public Notice[] genShock;
	
	public Notice[] genMowed;

	/**
	 * armorImmune, pulseBlocked and hasPryAgents are caches written by computeFlags; they stay
	 * stale after the tables or pryAgents change until it runs again.
	 */
	public boolean armorImmune;
	
	public boolean pulseBlocked;

	public boolean hasPryAgents;

	/**
	 * Piece types this profile may be searched by; null lets every type through.
	 */
	public app.model5.PieceDef[] targets;

	/**
	 * Model the piece is aimed at when it attacks; null when it has none.
	 */
	public Model target;

	/**
	 * Attack power, range (0 for melee) and whether the attack splashes, as scored by the AI.
	 */
	public int power;

	public int range;

	public boolean splash;

	/**
	 * Health below which a loaded rider stays on its carrier for repair.
	 */
	public int retreatHealth;

	/**
	 * Whether the profile takes hits at all (active, enabled), hides its values from the details
	 * panel (hidden) and belongs to no side (neutral).
	 */
	public boolean active;

	public boolean enabled;

	public boolean hidden;

	public boolean neutral;
	
	/**
	 * A positive defLimit is the only switch for shield handling. It selects the shield branch in
	 * validate and enables the shield terms in defendedTime and timeToKill.
	 */
	public boolean hasDefShield() {
		return this.defLimit > 0;
	}
	
	/**
	 * Combined time for b's weapons to break a's pad and shield.
	 */
	
	public static int pairValue(Model a, Model b) {
		
		int time_a;
		int time_b;
		
		// Only a model with hit data can be measured. The profile is read through its delegate
		// model's hitInfo, and b is the attacker.
		if(a.isHit) {
			time_a = ((Model)a.hitInfo.delegate).hitInfo.timeToKill(b);
			if(time_a != Integer.MAX_VALUE) {
				time_b = ((Model)a.hitInfo.delegate).hitInfo.defendedTime(b);
				// When b cannot wear the shield down, the pad time is weighted tenfold instead of
				// adding a shield time. Example: pad 1952 and shield 500 give 2452, while pad 1952
				// with no shield time gives 19520.
				if(time_b == Integer.MAX_VALUE) {
					return time_a * 10;
				}
				else {
					return time_a + time_b;
				}
			}
		}
		// Integer.MAX_VALUE marks a pair where a has no hit data or b has no effect on a's pad.
		return Integer.MAX_VALUE;
		
	}
	
	public static HitProfile create(
			int pad_limit,
			WeaponValue[] pad_armor,
			WeaponValue[] pad_pulse,
			int fix_labor,
			int fix_force,
			StandPoint fix_stand,
			Model[] fix_agents,
			Model[] forge_agents,
			int def_limit,
			int def_timer,
			WeaponValue[] def_armor,
			WeaponValue[] def_guard,
			WeaponValue[] def_pulse,
			int def_labor,
			int def_force,
			Model[] see_objects,
			boolean mow_place,
			boolean end_eject,
			boolean end_mount,
			boolean end_owner,
			boolean end_erase,
			Model end_alter,
			Model[] pry_agents,
			Asset pry_yield,
			Idea pry_effect,
			Notice[] pry_pieces,
			Notice[] gen_pried,
			Notice[] gen_ended,
			Notice[] gen_renew,
			Notice[] gen_shock,
			Notice[] gen_mowed
		) {
		
		HitProfile info;
		
		// Arguments are stored as given, except that the weapon tables become RankedLists and the
		// agent arrays become ObjectSets.
		info = new HitProfile();
		info.padLimit = pad_limit;
		// pad_armor and pad_pulse are read without a null check, so both arrays are required.
		info.padArmor = new RankedList(pad_armor.length);
		for(int i = 0; i < pad_armor.length; i++) {
			info.padArmor.setCount((WeaponDef)pad_armor[i].key, pad_armor[i].value);
		}
		info.padPulse = new RankedList(pad_pulse.length);
		for(int i = 0; i < pad_pulse.length; i++) {
			info.padPulse.setCount((WeaponDef)pad_pulse[i].key, pad_pulse[i].value);
		}
		info.fixLabor = fix_labor;
		info.fixForce = fix_force;
		info.fixStand = fix_stand;
		info.fixAgents = ObjectSet.fromArray(fix_agents);
		info.forgeAgents = ObjectSet.fromArray(forge_agents);
		info.defLimit = def_limit;
		info.defTimer = def_timer;
		// The shield tables stay null when their arrays are null, which is what validate expects
		// for a profile without a shield.
		if(def_armor != null) {
			info.defArmor = new RankedList(def_armor.length);
			for(int i = 0; i < def_armor.length; i++) {
				info.defArmor.setCount((WeaponDef)def_armor[i].key, def_armor[i].value);
			}
		}
		if(def_guard != null) {
			info.defGuard = new RankedList(def_guard.length);
			for(int i = 0; i < def_guard.length; i++) {
				info.defGuard.setCount((WeaponDef)def_guard[i].key, def_guard[i].value);
			}
		}
		if(def_pulse != null) {
			info.defPulse = new RankedList(def_pulse.length);
			for(int i = 0; i < def_pulse.length; i++) {
				info.defPulse.setCount((WeaponDef)def_pulse[i].key, def_pulse[i].value);
			}
		}
		info.defLabor = def_labor;
		info.defForce = def_force;
		info.seeObjects = see_objects;
		info.mowPlace = mow_place;
		info.endEject = end_eject;
		info.endMount = end_mount;
		info.endOwner = end_owner;
		info.endErase = end_erase;
		info.endAlter = end_alter;
		info.pryAgents = ObjectSet.fromArray(pry_agents);
		info.pryYield = pry_yield;
		info.pryEffect = pry_effect;
		info.pryPieces = pry_pieces;
		info.genPried = gen_pried;
		info.genEnded = gen_ended;
		info.genRenew = gen_renew;
		info.genShock = gen_shock;
		info.genMowed = gen_mowed;
		// computeFlags must run last because it reads padArmor, padPulse and pryAgents, which are
		// only set above.
		info.computeFlags();
		return info;

	}
	
	/**
	 * Caches whether the pad is immune against and blocks the
	 * pulse of every weapon, and whether there are pry agents.
	 */

	public void computeFlags() {
		
		// Both flags start true, and any entry that breaks the condition clears them; with an
		// empty padArmor both stay true.
		this.armorImmune = true;
		this.pulseBlocked = true;
		// padPulse is read at the same indices as padArmor, so padPulse needs at least as many
		// entries as padArmor.
		for(int i = 0; i < this.padArmor.list.size; i++) {
			if(this.padArmor.rankAt(i) != Integer.MAX_VALUE) {
				this.armorImmune = false;
			}
			if(this.padPulse.rankAt(i) != 100) {
				this.pulseBlocked = false;
			}
		}
		if(this.pryAgents.list.size > 0) {
			this.hasPryAgents = true;
		}
		else {
			this.hasPryAgents = false;
		}
		
	}
	
	/**
	 * Reduces damage by the 'defGuard' percentage of the weapon,
	 * a guard of 100 blocks the damage completely.
	 */
	
	public int reduceByPad(WeaponDef type, int damage) {
		
		int pad;
		
		// Reads defGuard, so it needs a shield profile. A guard of 100 returns 0, and a guard of 0
		// or below leaves the damage unchanged.
		pad = this.defGuard.rankOf(type);
		if(pad == 100) {
			return 0;
		}
		if(pad > 0) {
			// Example: damage 50 with guard 30 gives 50 - 15 = 35, and damage 1 with guard 99
			// gives 1 - 0 = 1. Any result at or below 0 is lifted to 1.
			damage -= damage * pad/100;
			if(damage <= 0) {
				damage = 1;
			}
		}
		return damage;
		
	}
	
	/**
	 * Checks the configuration and returns the found problems.
	 */
	
	public VectorPath validate(Scenario builder) {
		
		Model obj;
		VectorPath path;
		
		// Problems are collected rather than thrown, so one call reports every problem, and nested
		// checks append their own paths.
		path = VectorPath.createEmpty();
		//Add JOB agents that list us as fix target:
		for(int i = 0; i < builder.getModelCount(); i++) {
			obj = builder.getModelAt(i);
			if(!this.fixAgents.contains(obj) && obj.isJob) {
				if(obj.job.fixModel.contains((Model)this.delegate)) {
					this.fixAgents.addIfAbsent(obj);
				}
			}
		}
		//Add mounts that list us as forge target:
		for(int i = 0; i < builder.getModelCount(); i++) {
			obj = builder.getModelAt(i);
			if(!this.forgeAgents.contains(obj) && obj.isMovMount) {
				if(obj.trapData.lenModel.contains((Model)this.delegate)) {
					this.forgeAgents.addIfAbsent(obj);
				}
			}
		}
		if(this.padLimit < 1 || this.padLimit > 30000) {
			path.addText("" + (Model)this.delegate + "/HIT: 'padLimit' needs to be between 1 and 30000.");
		}
		if(this.padArmor == null) {
			path.addText("" + (Model)this.delegate + "/HIT: 'padArmor' cannot be null.");
		}
		else {
			// Each table must have a row for every weapon in the scenario; rows for weapons
			// outside the scenario are not reported.
			for(int i = 0; i < builder.getWeaponCount(); i++) {
				WeaponDef type = builder.getWeaponAt(i);
				if(!this.padArmor.contains(type)) {
					path.addText("" + (Model)this.delegate + "/HIT: no 'padArmor' given for weapon " + type + " for model " + ((Model)this.delegate).getName() + ".");
				}
			}
			for(int i = 0; i < this.padArmor.getCount(); i++) {
				if(this.padArmor.rankAt(i) < 0 || this.padArmor.rankAt(i) > Integer.MAX_VALUE) {
					path.addText("" + (Model)this.delegate + "/HIT: 'padArmor' values needs to be between 0 and 2147483647.");
				}
			}
		}
		if(this.padPulse == null) {
			path.addText("" + (Model)this.delegate + "/HIT: 'padPulse' cannot be null.");
		}
		else {
			for(int i = 0; i < builder.getWeaponCount(); i++) {
				WeaponDef type = builder.getWeaponAt(i);
				if(!this.padPulse.contains(type)) {
					path.addText("" + (Model)this.delegate + "/HIT: no 'padPulse' given for weapon " + type + " for model " + ((Model)this.delegate).getName() + ".");
				}
			}
			for(int i = 0; i < this.padPulse.getCount(); i++) {
				if(this.padPulse.rankAt(i) < 0 || this.padPulse.rankAt(i) > 100) {
					path.addText("" + (Model)this.delegate + "/HIT: 'padPulse' values needs to be between 0 and 100.");
				}
			}
		}
		// hasFix decides whether the fix settings are checked for range and type, or must all be
		// empty.
		if(this.hasFix()) {
			if(this.fixLabor < 0 || this.fixLabor > 6000000) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixLabor' needs to be between 0 and 6000000.");
			}
			if(this.fixForce < 0 || this.fixForce > 100000) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixForce' needs to be between 0 and 100000.");
			}
			if(this.fixForce != 0 && ((Model)this.delegate).isOwn == false) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixForce' without OWN.");
			}
			if(this.fixAgents == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixAgent' cannot be null.");
			}
			else {
				for(int i = 0; i < this.fixAgents.getCount(); i++) {
					obj = (Model)this.fixAgents.get(i);
					if(obj.isJob == false || obj.job.hasActFixer() == false) {
						path.addText("" + (Model)this.delegate + "/HIT: 'fixAgent' \"" + obj + "\" is not of type JOB.'actFixer'.");
					}
				}
			}
			if(this.forgeAgents == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixForge' cannot be null.");
			}
			else {
				// Forge agents need the owning model to be MOV and OWN, and each agent must be a
				// MOV-MOUNT that lists the owning model as bayModel, with no duplicates.
				if(this.forgeAgents.getCount() > 0 && ((Model)this.delegate).isMov == false) {
					path.addText("" + (Model)this.delegate + "/HIT: non-MOV cannot have a 'fixForge'.");
				}
				if(this.forgeAgents.getCount() > 0 && ((Model)this.delegate).isOwn == false) {
					path.addText("" + (Model)this.delegate + "/HIT: we need OWN if we have a 'fixForge' specified.");
				}
				for(int i = 0; i < forgeAgents.getCount(); i++) {
					obj = (Model)forgeAgents.get(i);
					if(obj.isMovMount == false) {
						path.addText("" + (Model)this.delegate + "/HIT: 'fixForge' \"" + obj + "\" not of type type MOV-MOUNT.");
					}
					if(obj.trapData.hasBayModel((Model)this.delegate) == false) {
						path.addText("" + (Model)this.delegate + "/HIT: defined MOV-MOUNT for \"" + obj +  "\" has not listed us as a 'bayModel' object.");
					}
					// Each entry is compared with all later ones, so an entry that appears three
					// times yields three duplicate messages.
					for(int k = i + 1; k < forgeAgents.getCount(); k++) {
						if(obj.equals(forgeAgents.get(k))) {
							path.addText("" + (Model)this.delegate + "/HIT: same 'fixForge' \"" + obj + "\" is contained more than once.");
						}
					}
				}
			}
		}
		else {
			if(this.fixLabor != 0) {
				path.addText("" + (Model)this.delegate + "/HIT: object cannot be fixed but has 'fixLabor' assigned.");
			}
			if(this.fixForce != 0) {
				path.addText("" + (Model)this.delegate + "/HIT: object cannot be fixed but has 'fixForce' assigned.");
			}
			if(this.fixAgents == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixAgent' cannot be null.");
			}
			else {
				if(this.fixAgents.getCount() > 0) {
					path.addText("" + (Model)this.delegate + "/HIT: object cannot be fixed but has 'fixAgent' assigned.");
				}
			}
			if(this.forgeAgents == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixForge' cannot be null.");
			}
			else {
				if(this.forgeAgents.getCount() > 0) {
					path.addText("" + (Model)this.delegate + "/HIT: object cannot be fixed but has 'fixForge' assigned.");
				}
			}
		}
		// fixStand is validated on its own and also needs at least one fix agent.
		if(this.fixStand != null) {
			path.addPath(this.fixStand.validate((Model)this.delegate, "HIT"));
			//A 'fixStand' needs at least one fix agent:
			if(this.fixAgents != null && this.fixAgents.getCount() <= 0) {
				path.addText("" + (Model)this.delegate + "/HIT: 'fixStand' defined without any agents.");
			}
		}
		if(this.defLimit < 0 || this.defLimit > 30000) {
			path.addText("" + (Model)this.delegate + "/HIT: 'defLimit' needs to be between 0 and 30000.");
		}
		// With a shield, every shield table must be present, cover each scenario weapon and stay
		// in range. Without one, every shield field must be 0 or null.
		if(this.hasDefShield()) {
			if(this.defTimer < 0 || this.defTimer > 30000) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defTimer' needs to be between 0 and 30000.");
			}
			if(this.defArmor == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defArmor' cannot be null.");
			}
			else {
				for(int i = 0; i < builder.getWeaponCount(); i++) {
					WeaponDef type = builder.getWeaponAt(i);
					if(!this.defArmor.contains(type)) {
						path.addText("" + (Model)this.delegate + "/HIT: no 'defArmor' given for weapon " + type + " for model " + ((Model)this.delegate).getName() + ".");
					}
				}
				for(int i = 0; i < this.defArmor.getCount(); i++) {
					if(this.defArmor.rankAt(i) < 0 || this.defArmor.rankAt(i) > Integer.MAX_VALUE) {
						path.addText("" + (Model)this.delegate + "/HIT: 'defArmor' values needs to be between 0 and 2147483647.");
					}
				}
			}
			if(this.defGuard == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defGuard' cannot be null.");
			}
			else {
				for(int i = 0; i < builder.getWeaponCount(); i++) {
					WeaponDef type = builder.getWeaponAt(i);
					if(!this.defGuard.contains(type)) {
						path.addText("" + (Model)this.delegate + "/HIT: no 'defGuard' given for weapon " + type + " for model " + ((Model)this.delegate).getName() + ".");
					}
				}
				for(int i = 0; i < this.defGuard.getCount(); i++) {
					if(this.defGuard.rankAt(i) < 0 || this.defGuard.rankAt(i) > 100) {
						path.addText("" + (Model)this.delegate + "/HIT: 'defGuard' values needs to be between 0 and 100.");
					}
				}
			}
			if(this.defPulse == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defPulse' cannot be null.");
			}
			else {
				for(int i = 0; i < builder.getWeaponCount(); i++) {
					WeaponDef type = builder.getWeaponAt(i);
					if(!this.defPulse.contains(type)) {
						path.addText("" + (Model)this.delegate + "/HIT: no 'defPulse' given for weapon " + type + " for model " + ((Model)this.delegate).getName() + ".");
					}
				}
				for(int i = 0; i < this.defPulse.getCount(); i++) {
					if(this.defPulse.rankAt(i) < 0 || this.defPulse.rankAt(i) > 100) {
						path.addText("" + (Model)this.delegate + "/HIT: 'defPulse' values needs to be between 0 and 100.");
					}
				}
			}
			if(this.defLabor < 0 || this.defLabor > 600000) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defLabor' needs to be between 0 and 600000.");
			}
			// With a shield, defForce is required in 1..100000, and any non-zero defForce needs
			// OWN.
			if(this.defForce < 1 || this.defForce > 100000) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defForce' needs to be between 1 and 100000.");
			}
			if(this.hasDefForce() && ((Model)this.delegate).isOwn == false) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defForce' without OWN.");
			}
		}
		else {
			if(this.defTimer != 0) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defTimer' needs to be 0 if there is no shield.");
			}
			if(this.defArmor != null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defArmor' should be null if there is no shield.");
			}
			if(this.defGuard != null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defGuard' should be null if there is no shield.");
			}
			if(this.defPulse != null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defPulse' should be null if there is no shield.");
			}
			if(this.defLabor != 0) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defLabor' needs to be 0 if there is no shield.");
			}
			if(this.defForce != 0) {
				path.addText("" + (Model)this.delegate + "/HIT: 'defForce' needs to be 0 if there is no shield.");
			}
		}
		if(this.endEject && ((Model)this.delegate).isMovMount == false) {
			path.addText("" + (Model)this.delegate + "/HIT: 'endEject' is true but we are not of type MOV-MOUNT.");
		}
		if(this.endMount && ((Model)this.delegate).isMovMount == false) {
			path.addText("" + (Model)this.delegate + "/HIT: 'endMount' is true but we are not of type MOV-MOUNT.");
		}
		if(this.endMount && this.endEject) {
			path.addText("" + (Model)this.delegate + "/HIT: 'endMount' and 'endEject' cannot be true at the same time.");
		}
		if(this.endOwner && ((Model)this.delegate).isOwn == false) {
			path.addText("" + (Model)this.delegate + "/HIT: 'endOwner' set without OWN.");
		}
		if(this.endOwner && this.endErase) {
			path.addText("" + (Model)this.delegate + "/HIT: 'endOwner' and 'endErase' cannot be true at the same time.");
		}
		if(this.endOwner && ((Model)this.delegate).isMovMount && !this.endMount && !this.endEject) {
			path.addText("" + (Model)this.delegate + "/HIT: 'endOwner' needs either 'endMount' or 'endEject' to be true.");
		}
		if(this.endAlter != null) {
			if(this.endErase) {
				path.addText("" + (Model)this.delegate + "/HIT: 'endAlter' cannot be defined if also 'endErase' is true at the same time.");
			}
			// A multi-tile endAlter layout must match the owning model's layout size and offset
			// when both models have layouts.
			if(((Model)this.delegate).hasLayout && this.endAlter.hasLayout && !this.endAlter.layout.isSingleTile() &&
					(
						!this.endAlter.layout.getSize().equals(((Model)this.delegate).layout.getSize()) ||
						!this.endAlter.layout.getOffset().equals(((Model)this.delegate).layout.getOffset())
					)
				) {
				path.addText("" + (Model)this.delegate + "/HIT: LAY-component does not match with 'endAlter'.");
			}
			// Without its own layout, the owning model may not turn into a non-walkable layout
			// that has water, lacks hit data or blocks pulse.
			if(!((Model)this.delegate).hasLayout && this.endAlter.hasLayout && !this.endAlter.layout.kind.hasWalkable &&
				(this.endAlter.layout.kind.hasWater || !this.endAlter.isHit || this.endAlter.hitInfo.isPulseBlocked())) {
				path.addText("" + (Model)this.delegate + "/HIT: LAY-component for 'endAlter' cannot be of type Box.BLOC.");
			}
			// A mount may only turn into a mount with at least as many stands.
			if(((Model)this.delegate).isMovMount && this.endAlter.isMovMount && this.endAlter.trapData.getStandCount() < ((Model)this.delegate).trapData.getStandCount()) {
				path.addText("" + (Model)this.delegate + "/HIT: MOV-MOUNT component not valid for 'endAlter' (not enough open spaces).");
			}
			if(this.endAlter.position.isEff()) {
				path.addText("" + (Model)this.delegate + "/HIT: EFF not valid for 'endAlter'.");
			}
			if(this.endAlter.hasLayout && this.endAlter.layout.isSingleTile() && this.endAlter.isOwn) {
				path.addText("" + (Model)this.delegate + "/HIT: 'endAlter' cannot be LAY/1x1 with OWN.");
			}
		}
		if(this.pryAgents == null) {
			path.addText("" + (Model)this.delegate + "/HIT: 'pryAgent' cannot be null.");
		}
		else {
			for(int i = 0; i < this.pryAgents.getCount(); i++) {
				obj = (Model)this.pryAgents.get(i);
				if(obj.isMov == false || obj.mountData.pry.contains((Model)this.delegate) == false) {
					// Pry agent messages start with the agent, not with the owning model.
					path.addText("" + obj + "/HIT: 'pryAgent' \"" + obj + "\" is not of type MOV or doesn't have us listed.");
				}
				for(int k = i + 1; k < pryAgents.getCount(); k++) {
					if(obj.equals(this.pryAgents.get(k))) {
						path.addText("" + obj + "/HIT: same 'pryAgent' \"" + obj + "\" is contained more than once.");
					}
				}
			}
		}
		if(this.pryYield == null) {
			path.addText("" + (Model)this.delegate + "/HIT: 'pryYield' cannot be 'null'.");
		}
		else {
			if(this.pryYield.hasNegative()) {
				path.addText("" + (Model)this.delegate + "/HIT: 'pryYield' needs to be greater or equal to 0.");
			}
			path.addPath(this.pryYield.validate(builder, "" + (Model)this.delegate + "/HIT: "));
		}
		if(this.pryPieces != null) {
			int count_objects;
			count_objects = 0;
			for(int i = 0; i < pryPieces.length; i++) {
				if(this.pryPieces[i] == null) {
					path.addText("" + (Model)this.delegate + "/HIT: 'pryPiece' at index " + i + " is null.");
				}
				else {
					path.addPath(this.pryPieces[i].render((Model)this.delegate, "HIT", "pryPiece", true));
					if(this.pryPieces[i].isHidden()) {
						++count_objects;
						if(((Placement)this.pryPieces[i]).getTarget().isOwn == false) {
							path.addText("" + (Model)this.delegate + "/HIT: 'pryPiece' needs to have OWN.");
						}
						if(((Placement)this.pryPieces[i]).getTarget().position.isEff()) {
							path.addText("" + (Model)this.delegate + "/HIT: EFF not valid for 'pryPiece'.");
						}
					}
				}
			}
			if(count_objects > 4) {
				path.addText("" + (Model)this.delegate + "/HIT: 'pryPiece' needs to have 4 pieces or less.");
			}
			if(count_objects > 0 && ((Model)this.delegate).isGen) {
				path.addText("" + (Model)this.delegate + "/HIT: 'pryPiece' defined but we also have GEN.");
			}
		}
		else {
			path.addText("" + (Model)this.delegate + "/HIT: 'pryPiece' object list cannot be null.");
		}
		if(this.genPried != null) {
			for(int i = 0; i < this.genPried.length; i++) {
				if(this.genPried[i] == null) {
					path.addText("" + (Model)this.delegate + "/HIT: 'genPried' at index " + i + " is null.");
				}
				else {
					path.addPath(this.genPried[i].renderWith(builder, (Model)this.delegate, "HIT", "genPried"));
				}
			}
		}
		else {
			path.addText("" + (Model)this.delegate + "/HIT: 'genPried' object list cannot be null.");
		}
		// These two checks run only when all four pry lists exist. Pry agents without any yield,
		// effect, piece or notice are reported, and so are pry effects without any agent.
		if(this.pryAgents != null && this.pryYield != null && this.pryPieces != null && this.genPried != null && this.pryAgents.isNotEmpty() && this.pryYield.isEmpty() && this.pryEffect == null && this.pryPieces.length == 0 && this.genPried.length == 0) {
			path.addText("" + (Model)this.delegate + "/HIT: 'pryAgent' given but no effects defined.");
		}
		if(this.pryAgents != null && this.pryYield != null && this.pryPieces != null && this.genPried != null && this.pryAgents.isNotEmpty() == false && (this.pryYield.isEmpty() == false || this.pryEffect != null || this.pryPieces.length != 0 || this.genPried.length != 0)) {
			path.addText("" + (Model)this.delegate + "/HIT: no 'pryAgent' given but effects are available.");
		}
		// Pry agents and a non-empty OWN capAgent set cannot be given together.
		if(this.pryAgents != null && this.pryAgents.isNotEmpty() && ((Model)this.delegate).isOwn && ((Model)this.delegate).ownerData.capAgent.isNotEmpty()) {
			path.addText("" + (Model)this.delegate + "/HIT: 'pryAgent' and OWN.'capAgent' are both given.");
		}
		if(this.genEnded != null) {
			for(int i = 0; i < this.genEnded.length; i++) {
				if(this.genEnded[i] == null) {
					path.addText("" + (Model)this.delegate + "/HIT: 'genEnded' at index " + i + " is null.");
				}
				else {
					path.addPath(this.genEnded[i].renderWith(builder, (Model)this.delegate, "HIT", "genEnded"));
				}
			}
		}
		else {
			path.addText("" + (Model)this.delegate + "/HIT: 'genEnded' object list cannot be null.");
		}
		if(this.genRenew != null) {
			for(int i = 0; i < this.genRenew.length; i++) {
				if(this.genRenew[i] == null) {
					path.addText("" + (Model)this.delegate + "/HIT: 'genRenew' at index " + i + " is null.");
				}
				else {
					path.addPath(this.genRenew[i].renderWith(builder, (Model)this.delegate, "HIT", "genRenew"));
				}
			}
		}
		else {
			path.addText("" + (Model)this.delegate + "/HIT: 'genRenew' object list cannot be null.");
		}
		if(this.genShock != null) {
			for(int i = 0; i < this.genShock.length; i++) {
				if(this.genShock[i] == null) {
					path.addText("" + (Model)this.delegate + "/HIT: 'genShock' is null for index " + i + ".");
				}
				else {
					path.addPath(this.genShock[i].renderWith(builder, (Model)this.delegate, "HIT", "genShock"));
				}
			}
		}
		else {
			path.addText("" + (Model)this.delegate + "/HIT: 'genShock' object list cannot be null.");
		}
		// A null seeObjects array is accepted; only its entries are checked.
		if(this.seeObjects != null) {
			for(int i = 0; i < this.seeObjects.length; i++) {
				obj = this.seeObjects[i];
				if(obj == null || !obj.isAmoFight) {
					path.addText("" + (Model)this.delegate + "/HIT: 'see' has a null-object or one that cannot attack.");
				}
			}
		}
		if(this.mowPlace && ((Model)this.delegate).position.alt != Altitude.LVL) {
			path.addText("" + (Model)this.delegate + "/HIT: 'mowPlace' must have Alt.LVL.");
		}
		if(this.mowPlace && ((Model)this.delegate).position.lay2 == Order.FIX) {
			path.addText("" + (Model)this.delegate + "/HIT: 'mowPlace' cannot be true for pieces of 'lay' type FIX.");
		}
		if(this.mowPlace && !((Model)this.delegate).position.lax) {
			path.addText("" + (Model)this.delegate + "/HIT: 'mowPlace' needs to have POS.'lax' set to true.");
		}
		// A null genMowed ends validation at once; since this is the last block, only the genMowed
		// checks are skipped.
		if(this.genMowed == null) {
			path.addText("" + (Model)this.delegate + "/HIT: 'genMowed' object list cannot be null.");
			return path;
		}
		if(this.genMowed.length > 0 && this.mowPlace == false) {
			path.addText("" + (Model)this.delegate + "/HIT: 'genMowed' has content but 'mowPlace' is false.");
		}
		for(int i = 0; i < this.genMowed.length; i++) {
			if(this.genMowed[i] == null) {
				path.addText("" + (Model)this.delegate + "/HIT: 'genMowed' is null for index " + i + ".");
			}
			else {
				path.addPath(this.genMowed[i].renderWith(builder, (Model)this.delegate, "HIT", "genMowed"));
			}
		}
		return path;
		
	}

	/**
	 * fixAgents is read only when fixForce is 0, and forgeAgents only when fixAgents is also
	 * empty; a non-zero fixForce counts even without any agent.
	 */
	public boolean hasFix() {
		return this.fixForce != 0 || this.fixAgents.isNotEmpty() || this.forgeAgents.isNotEmpty();
	}

}
