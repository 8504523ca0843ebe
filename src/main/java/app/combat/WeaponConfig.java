/*
 * Holds one model's ammunition and weapon settings: hit values, reach, base range, a debit asset,
 * a set of con models, weather modifiers and punch notices. create() copies its arguments into the
 * fields and ends with updateRange(), which caches squaredRange and hasDebit from baseRange and
 * debit. getRangeSquared() uses that cache unless the piece has its own range. validate()
 * refreshes the same caches, then checks the delegate Model's flags and each field, adding one
 * message per problem to a VectorPath. hasCon() and isSimple() are read-only queries on the cons
 * set and the delegate model.
 */
package app.combat;

import app.codec.Altitude;
import app.codec.Movement;
import app.codec.Notice;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.collect.ObjectSet;
import app.model5.Model;
import app.model5.Piece;
import app.model5.WeaponDef;
import app.showcase.MessageUtil;
import galvorio.VectorPath;
import game.Scenario;
import stock.Asset;

public final class WeaponConfig extends app.behavior.ForwardingHandle {
	public static final TypeCodec SERIALIZER = new TypeCodec(9);
	// upper bound for 'hitReach'
	public static final int MAX_REACH = Vec3i.scale * 10;
	public static final int DEFAULT_LIMIT = Vec3i.halfScale;

	public WeaponDef source;
	/**
	 * validate() accepts any value that is not negative.
	 */
	public int hitSmash;
	/**
	 * validate() requires 0 to 120 and no more than capPulse.
	 */
	public int hitPulse;
	public int capPulse;
	/**
	 * When false, validate() requires the delegate model to be OWN; when true, cons must be empty.
	 */
	public boolean hitOwner;
	/**
	 * validate() requires 0 to MAX_REACH, and a value above 0 when the movement gig is
	 * Movement.NONE.
	 */
	public int hitReach;
	public int baseRange;
	// baseRange squared, cached by updateRange()
	public long squaredRange;
	/**
	 * Each entry must be non-null and attackable (isHit), or validate() reports it.
	 */
	public Model[] troops;

	public Asset debit;
	// true when debit is not empty, cached by updateRange()
	public boolean hasDebit;
	/**
	 * validate() requires every member to be an OWN model without capMulti, ragSpawn, ragCrate or
	 * hub; hasCon() looks models up in its index.
	 */
	public ObjectSet cons;

	/**
	 * validate() requires 0 to 100, as it does for the three weather modifiers below.
	 */
	public int renew;
	public boolean repeat;
	public int rainyMod;
	public int snowyMod;
	public int flareMod;
	public Notice[] punches;

	/** The radius in which a gunner that searches an area looks for targets: the longest reach. */
	public static final int TARGET_RADIUS = MAX_REACH;
	/** Rounds that the ammunition holds; none left at 0 or less. */
	public int ammo;
	/** Shots and bursts between reloads; 0 for a weapon that needs no reload of that kind. */
	public int shots, bursts;
	/** Ticks that a shot waits when it is fired by hand; none at 0 or less. */
	public int manualDelay;
	/** Whether the ammunition may be fired indoors, outdoors and on a restricted map; 0 for not. */
	public int indoorUse = 1, outdoorUse = 1, restrictedUse = 1;
	/** Whether the ammunition may be fired by a host, as a carrier's weapons count it. */
	public final WeaponHostability hostability = new WeaponHostability();
	/** The model that the ammunition flies as; its movement tells whether it is listed. */
	public Model target;
	/** How target orders may aim the weapon; none unless the model says otherwise. */
	public codec.TargetMode targetMode = codec.TargetMode.NONE;
	/** Whether a target order given to another piece may aim this weapon freely. */
	public boolean freeAim;

	/**
	 * Parameters map one to one onto fields in declaration order, except con, which becomes an
	 * ObjectSet.
	 */
	public static WeaponConfig create(WeaponDef source, int hit, int pog, int decap, boolean own, int rad,
			Model[] tar, Asset debit, Model[] con, int conRenew, boolean conRepeat,
			int modRainy, int modSnowy, int modFlare, Notice[] genPunch) {
		var result = new WeaponConfig();

		result.source = source;
		result.hitSmash = hit;
		result.hitPulse = pog;
		result.capPulse = decap;
		result.hitOwner = own;
		result.hitReach = rad;

		// Starts at 0, so squaredRange is 0 until baseRange is set and updateRange() runs again.
		result.baseRange = 0;
		result.troops = tar;

		result.debit = debit;
		result.cons = ObjectSet.fromArray(con);
		result.renew = conRenew;
		result.repeat = conRepeat;

		result.rainyMod = modRainy;
		result.snowyMod = modSnowy;
		result.flareMod = modFlare;

		result.punches = genPunch;

		// Without this call hasDebit stays false even for a non-empty debit.
		result.updateRange();

		return result;
	}

	public final int getRenew() {
		return this.renew;
	}

	/**
	 * Example: baseRange 5 and a reach radius of 3 give srad 8 and a result of 64, ignoring the
	 * cached squaredRange.
	 */
	public final long getRangeSquared(Piece combat) {
		// pieces with their own range add their reach radius
		if (combat.hasRange) {
			long srad = this.baseRange + combat.stats.reachData.radius;
			return srad * srad;
		}

		// Pieces without their own range share the value cached for this configuration.
		return this.squaredRange;
	}

	/**
	 * Must run again after baseRange or debit changes, or the cached squaredRange and hasDebit go
	 * stale. A null debit leaves hasDebit false.
	 */
	public final void updateRange() {
		// The cast makes the multiplication run in long; a baseRange of 50000 gives 2500000000,
		// which an int product could not hold.
		this.squaredRange = (long) this.baseRange * this.baseRange;
		this.hasDebit = (this.debit != null) && !this.debit.isEmpty();
	}

	public final VectorPath validate(Scenario board) {
		var issues = new VectorPath('\0', 2);

		// Refreshes the caches first. A null debit leaves hasDebit false, and the null check further
		// down reports it.
		updateRange();

		// Checks never stop early, so one call reports every problem found on the delegate model
		// and on this configuration.
		if (((Model) this.delegate).isJob) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: cannot have JOB.", issues, null);
		}
		if (((Model) this.delegate).isVol && ((Model) this.delegate).isMov) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: cannot have both VOL and MOV.", issues, null);
		}
		if (((Model) this.delegate).isVol && ((Model) this.delegate).volume.type.limit <= 0) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: related VOL.'valSetup' should be greater than 0, so we can defuse mines.", issues, null);
		}
		if (((Model) this.delegate).isVolPower) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: ammunition cannot be of type POW.", issues, null);
		}
		// The movement checks in the else branch only run when MOV is present, since they read
		// mountData.
		if (!((Model) this.delegate).isMov) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: we need to have MOV.", issues, null);
		} else {
			if (((Model) this.delegate).mountData.limited && !((Model) this.delegate).mountData.lenCrash) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: set MOV.'lenCrash' to true.", issues, null);
			}
			if (((Model) this.delegate).position.alt == Altitude.LVL) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: MOV.'alt' cannot have POS.'alt' of Alt.LEVEL.", issues, null);
			}
			if (!((Model) this.delegate).mountData.hasGig()) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: MOV component cannot have 'gig' set to null.", issues, null);
			}
			// With no gig movement the hit must reach some radius, so a hitReach of 0 is reported.
			if ((((Model) this.delegate).mountData.gig == Movement.NONE) && (this.hitReach == 0)) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'rad' cannot be 0 for MOV.'gig' of type Gig.NONE.", issues, null);
			}
			// Reported when the gig is neither LINE nor BEAM while lenLimit sits at
			// MovementConfig.MIN_LEN_LIMIT.
			if ((((Model) this.delegate).mountData.gig != Movement.LINE) && (((Model) this.delegate).mountData.gig != Movement.BEAM)
					&& (((Model) this.delegate).mountData.lenLimit == MovementConfig.MIN_LEN_LIMIT)) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: melee type weapons need a 'gig' of type Gig.LINE or Gig.BEAM.", issues, null);
			}
		}

		if (this.source == null) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'hit' cannot be null.", issues, null);
		}
		if ((this.hitSmash < 0) || (this.hitSmash > Integer.MAX_VALUE)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'hitSmash' needs to be between 0 and 2147483647.", issues, null);
		}
		if ((this.hitPulse < 0) || (this.hitPulse > 120)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'hitPulse' needs to be between 0 and 120.", issues, null);
		}
		if ((this.capPulse < 0) || (this.capPulse > 120)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'capPulse' needs to be between 0 and 120.", issues, null);
		}
		// Independent of the range checks above: hitPulse 60 with capPulse 30 passes both ranges
		// but is reported here.
		if (this.capPulse < this.hitPulse) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'capPulse' needs to larger or equal to 'hitPulse'.", issues, null);
		}

		if (!this.hitOwner && !((Model) this.delegate).isOwn) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'hitOwner' is false and we don't have OWN.", issues, null);
		}
		// This message spells out the MAX_REACH value in its text.
		if ((this.hitReach < 0) || (this.hitReach > MAX_REACH)) {
			issues.addFormatted(
					new StringBuilder()
							.append((Model) this.delegate)
							.append("/AMO: 'hitReach' needs to be between 0 and ")
							.append(MAX_REACH)
							.append(".")
							.toString(),
					null);
		}

		if (this.troops != null) {
			for (var i = 0; i < this.troops.length; i++) {
				var tar = this.troops[i];
				// One message per bad entry, so two null entries produce two identical messages.
				if ((tar == null) || !tar.isHit) {
					MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'hitTroop' has a null-object or one that cannot be attacked.", issues, null);
				}
			}
		}

		if (this.debit == null) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'useDebit' cannot be 'null'.", issues, null);
		} else {
			if (this.debit.hasNegative()) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'useDebit' needs to be greater or equal to 0.", issues, null);
			}

			// The debit's own check results are merged in, each prefixed with this model and
			// "/AMO: ".
			issues.addPath(this.debit.validate(board, new StringBuilder().append((Model) this.delegate).append("/AMO: ").toString()));
		}

		if (this.cons != null) {
			for (var i = 0; i < this.cons.list.size; i++) {
				// List members are cast to Model, so the set is expected to hold only models.
				var con = (Model) this.cons.list.get(i);
				if (!con.isOwn) {
					issues.addFormatted(new StringBuilder().append((Model) this.delegate).append("/AMO: 'con' \"").append(con).append("\" is not of type OWN.").toString(), null);
				} else if (con.ownerData.capMulti || con.ownerData.ragSpawn || con.ownerData.ragCrate || con.ownerData.hub) {
					issues.addFormatted(
							new StringBuilder()
									.append((Model) this.delegate)
									.append("/AMO: 'con' \"")
									.append(con)
									.append("\" cannot be of type OWN.'capMulti'/'ragSpawn'/'ragCrate'/'hub'.")
									.toString(),
							null);
				}
			}

			// Applies only to a non-empty set; an empty con set allows hitOwner to be true.
			if ((this.cons.list.size > 0) && this.hitOwner) {
				MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'hitOwner' cannot be true if 'con' objects are available.", issues, null);
			}
		} else {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'con' cannot be null.", issues, null);
		}
		if ((this.renew < 0) || (this.renew > 100)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'conRenew' needs to be between 0 and 100.", issues, null);
		}

		if ((this.rainyMod < 0) || (this.rainyMod > 100)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'modRainy' needs to be between 0 and 100.", issues, null);
		}

		if ((this.snowyMod < 0) || (this.snowyMod > 100)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'modSnowy' needs to be between 0 and 100.", issues, null);
		}

		if ((this.flareMod < 0) || (this.flareMod > 100)) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'modFlare' needs to be between 0 and 100.", issues, null);
		}

		if (this.punches == null) {
			MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'genPunch' object list cannot be null.", issues, null);
		} else {
			for (var i = 0; i < this.punches.length; i++) {
				var effect = this.punches[i];
				if (effect == null) {
					MessageUtil.logFormattedWith(new StringBuilder(), (Model) this.delegate, "/AMO: 'genPunch' list item is null.", issues, null);
				} else {
					// Each non-null punch notice validates itself against the delegate model, and
					// its results are merged in.
					issues.addPath(effect.render((Model) this.delegate, "AMO", "genPunch", false));
				}
			}
		}

		return issues;
	}

	/**
	 * Compares the piece's model, not the piece itself, against the cons index.
	 */
	public final boolean hasCon(Piece unit) {
		return this.cons.index.contains(unit.model);
	}

	public final boolean isSimple() {
		// True only for a model with MOV whose gig is present and equal to Movement.NONE; hasGig()
		// is checked before gig is read.
		return ((Model) this.delegate).isMov && ((Model) this.delegate).mountData.hasGig() && (((Model) this.delegate).mountData.gig == Movement.NONE);
	}
}
