/*
 * Holds the jump-relay, rally, pulse and notice settings attached to a Model, which it reaches
 * through the inherited delegate. The static create method copies positional arguments into a new
 * instance. validate then reads these fields together with the delegate Model and the given
 * Scenario, and appends one message per broken rule to a VectorPath. Every check in validate runs
 * on its own, so one bad setting can produce several messages, and only a null genRelay stops the
 * method early. validate casts delegate to Model on nearly every check, so the delegate must be a
 * Model before it is called.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Expiry;
import app.codec.Movement;
import app.codec.Notice;
import app.codec.Ownership;
import app.codec.TypeCodec;
import app.codec.Vec3i;
import app.collect.ObjectSet;
import app.model5.Model;
import app.showcase.MessageUtil;
import galvorio.VectorPath;
import game.Scenario;

/**
 * Instances come from create, which leaves harvestable, loggable and ignoreRanges at false and
 * does not set the delegate.
 */
public final class RelayDef extends ForwardingHandle {
	public static final TypeCodec defaultSpec = new TypeCodec( 14 );
	/**
	 * The smallest nonzero jump reach that validate accepts; reachMax is eight of these units.
	 */
	public static final int reachUnit = Vec3i.scale;
	public static final int reachMax = (RelayDef.reachUnit * 8);

	/*
	 * Position Additional:
	 */
	public boolean seePulseMates;
	/**
	 * validate reports seePulseEnemy, like seePulseMates, when the delegate Model is not isOwn.
	 */
	public boolean seePulseEnemy;
	public boolean seePulseOwn;

	/*
	 * Relay Jumpport:
	 */
	public Expiry jmpRelay;
	/**
	 * validate requires jmpRelayClone to be false when a relay is set and jmpRelayShift is 0.
	 */
	public boolean jmpRelayClone;
	public int jmpRelayUsage;
	/**
	 * validate keeps jmpRelayPower within 0 to 1000000, as it does jmpRelayUsage; usage also must
	 * not exceed the delegate's volume amount.
	 */
	public int jmpRelayPower;
	/**
	 * Either 0 or between reachUnit and reachMax; a zero reach on a set relay ties jmpRelayLimit
	 * to exactly 1.
	 */
	public int jmpRelayReach;
	public int jmpRelayRangeMin;
	public int jmpRelayRangeMax;
	/**
	 * Range 1 to 1000; 1000 is also the value required when jmpRelayShift is 0.
	 */
	public int jmpRelayLimit;
	public int jmpRelayTimer;
	/**
	 * Range -600 to 600; validate requires exactly -600 for a non-null relay that is neither timed
	 * nor BLOW, and forbids -600 for timed or BLOW relays.
	 */
	public int jmpRelayShift;
	/**
	 * validate reports each of the three troop flags that is true while jmpRelay is NONE.
	 */
	public boolean jmpRelayTroopOwn;
	public boolean jmpRelayTroopPal;
	public boolean jmpRelayTroopFoe;

	/*
	 * Rally Jumpport:
	 */
	public Ownership jmpRally;
	public boolean jmpRallyPlace;
	/**
	 * Built by create from a Model array; validate checks it for null, for emptiness and for null
	 * entries.
	 */
	public ObjectSet jmpRallyPiece;
	
	/*
	 * Pulse Sources:
	 */
	public boolean usePulse;
	/**
	 * A long because validate allows values up to 6000000000, above the int range.
	 */
	public long usePulsePower;
	public int delPulsePower;
	public int jmpPulsePower;
	public int cpyPulsePower;

	/*
	 * Object List:
	 */
	public Notice[] genRelay;

	/*
	 * Resource Use:
	 */
	/** Whether own workers harvest this resource. */
	public boolean harvestable;
	/** Whether own workers log this resource. */
	public boolean loggable;
	/** The units that work this resource. */
	public final Workers workers = new Workers();
	/** Whether a jump marks pieces inside the given id ranges too. */
	public boolean ignoreRanges;

	/*
	 * Create position:
	 */
	public static RelayDef create(
			boolean seePulseMates,
			boolean seePulseEnemy,
			
			Expiry jmpRelay,
			boolean seePulseOwn,
			boolean jmpRelayClone,
			int jmpRelayUsage,
			int jmpRelayPower,
			int jmpRelayReach,
			int jmpRelayRangeMin,
			int jmpRelayRangeMax,
			int jmpRelayLimit,
			int jmpRelayTimer,
			int jmpRelayShift,
			boolean jmpRelayTroopOwn,
			boolean jmpRelayTroopPal,
			boolean jmpRelayTroopFoe,
			
			Ownership jmpRally, 
			boolean jmpRallyPlace,
			Model[] jmpRallyPiece,
			
			boolean usePulse,
			long usePulsePower,
			int delPulsePower,
			int jmpPulsePower,
			int cpyPulsePower,
			
			Notice[] genRelay) {
		// Every field is set straight from its argument; only jmpRallyPiece is converted, from a
		// Model array into an ObjectSet. The parameter order puts seePulseOwn after jmpRelay, so
		// callers must pass arguments in that order rather than in field order.
		final RelayDef relay = new RelayDef();
		
		relay.seePulseMates = seePulseMates;
		relay.seePulseEnemy = seePulseEnemy;
		
		relay.jmpRelay = jmpRelay;
		relay.seePulseOwn = seePulseOwn;
		relay.jmpRelayClone = jmpRelayClone;
		relay.jmpRelayUsage = jmpRelayUsage;
		relay.jmpRelayPower = jmpRelayPower;
		relay.jmpRelayReach = jmpRelayReach;
		relay.jmpRelayRangeMin = jmpRelayRangeMin;
		relay.jmpRelayRangeMax = jmpRelayRangeMax;
		relay.jmpRelayLimit = jmpRelayLimit;
		relay.jmpRelayTimer = jmpRelayTimer;
		relay.jmpRelayShift = jmpRelayShift;
		relay.jmpRelayTroopOwn = jmpRelayTroopOwn;
		relay.jmpRelayTroopPal = jmpRelayTroopPal;
		relay.jmpRelayTroopFoe = jmpRelayTroopFoe;
		
		relay.jmpRally = jmpRally;
		relay.jmpRallyPlace = jmpRallyPlace;
		relay.jmpRallyPiece = ObjectSet.fromArray(jmpRallyPiece);
		
		relay.usePulse = usePulse;
		relay.usePulsePower = usePulsePower;
		relay.delPulsePower = delPulsePower;
		relay.jmpPulsePower = jmpPulsePower;
		relay.cpyPulsePower = cpyPulsePower;
		relay.genRelay = genRelay;
		
		return relay;
	}

	/*
	 * Checks the relay settings and collects every problem found.
	 */
	public final VectorPath validate(Scenario s) {
		// Collects every message; the same path is returned at the end, and callers read the
		// problems from it.
		VectorPath p = new VectorPath('\0', 2);

		/*
		 * seePulseMates
		 */
		if (this.seePulseMates) {
			// The delegate cast here and throughout assumes the handle forwards to a Model.
			if (!((Model) delegate).isOwn) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'seePulseMates' without OWN.",
						p,
						null);
			}
		}
		if (this.seePulseEnemy) {
			if (!((Model) delegate).isOwn) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'seePulseEnemy' without OWN.",
						p,
						null);
			}
		}
		
		/*
		 * jmp inside jumpRelay
		 */
		if (!((Model) delegate).position.jmp) {
			if (this.jmpRelay != Expiry.NONE) {
				if (this.jmpRelayReach <= 0) {
					MessageUtil.logFormattedWith(
							new StringBuilder(),
							(Model) delegate,
							"/POS: 'jmp' needs to be true for 'jmpRelay' that have jmpRelayReach=0.",
							p,
							null);
				}
			}
		}

		/*
		 * jmpRelay
		 */
		if (jmpRelay == null) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelay' cannot be null.",
					p,
					null);
		}
		// A null jmpRelay also differs from NONE, so it enters this block too.
		if (this.jmpRelay != Expiry.NONE) {
			if (((Model) this.delegate).position.eff) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelay' not available for 'eff'.",
						p,
						null);
			}
			// A shift of 0 brings further rules: the relay must not be BLOW and must be timed, a
			// rally (when set) must be isNeed, clone must be off, and the limit must be 1000.
			if (jmpRelayShift == 0) {
				if (this.jmpRelay == Expiry.BLOW) {
					MessageUtil.logFormattedWith(
							new StringBuilder(),
							(Model) delegate,
							"/POS: for 'jmpRelayShift' = 0, Jmp.BLOW is not valid.",
							p,
							null);
				}
				if (this.jmpRelay != null) {
					if (!this.jmpRelay.timed) {
						MessageUtil.logFormattedWith(
								new StringBuilder(),
								(Model) delegate,
								"/POS: for 'jmpRelayShift' = 0, Jmp.'auto' is required.",
								p,
								null);
					}
				}
				if (jmpRally != null) {
					if (!jmpRally.isNeed) {
						MessageUtil.logFormattedWith(
								new StringBuilder(),
								(Model) delegate,
								"/POS: for 'jmpRelayShift' = 0, a rally point is required.",
								p,
								null);
					}
				}
				if (jmpRelayClone) {
					MessageUtil.logFormattedWith(
							new StringBuilder(),
							(Model) delegate,
							"/POS: for 'jmpRelayShift' = 0, 'jmpRelayClone' needs to be disabled.",
							p,
							null);
				}
				if (jmpRelayLimit != 1000) {
					MessageUtil.logFormattedWith(
							new StringBuilder(),
							(Model) delegate,
							"/POS: for 'jmpRelayShift' = 0, should have 'jmpRelayLimit' as 1000.",
							p,
							null);
				}
			}
		}

		/*
		 * BLOW
		 */
		if (jmpRelay == Expiry.BLOW) {
			// BLOW needs an AMO delegate; the hitReach test below is guarded by isAmo, so a
			// non-AMO delegate gets only this message and its fightData is not read.
			if (!((Model) delegate).isAmo) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelay'==BLOW needs AMO.",
						p,
						null);
			}
			if (((Model) delegate).isAmo && ((Model) delegate).fightData.hitReach <= 0) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelay'==BLOW needs AMO.'hitReach' > 0.",
						p,
						null);
			}
			// Example: a movable delegate whose gig is PATH passes; a delegate that is not movable
			// is reported whatever its gig.
			if (!(
					((Model) delegate).isMov
					&& (((Model) delegate).mountData.gig == Movement.NUKE
					|| ((Model) delegate).mountData.gig == Movement.PATH))) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelay'==BLOW needs MOV.gig==NUKE/PATH.",
						p,
						null);
			}
			if (((Model) delegate).isMov) {
				// Each movable Model among the mount's agents gets its own message naming that
				// agent.
				for(int idx = 0; idx < ((Model) delegate).mountData.lenAgent.list.size; idx++) {
					final Model m = (Model) ((Model) delegate).mountData.lenAgent.list.get(idx);
					if (m.isMov) {
						p.addFormatted(
								MessageUtil.concatFour(
										new StringBuilder(),
										(Model) delegate,
										"/POS: 'jmpRelay'==BLOW with movable mount ",
										m,
										"."),
								null);
					}
				}
			}
			// BLOW forbids a rally that isNeed, the opposite of the rule for a shift of 0.
			if (jmpRally != null) {
				if (jmpRally.isNeed) {
					MessageUtil.logFormattedWith(
							new StringBuilder(),
							(Model) delegate,
							"/POS: 'jmpRelay'==BLOW needs non-'need' rally.",
							p,
							null);
				}
			}
		}

		/*
		 * jmpRelayTimer
		 */
		if (jmpRelay != null && jmpRelay.timed) {
			if (jmpRelayTimer == 0) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelayTimer' cannot be 0 for JmpRelay.'auto'.",
						p,
						null);
			}
			if (((Model) delegate).position.jmp) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelayTimer' cannot 'jmp' for JmpRelay.'auto'.",
						p,
						null);
			}
		}

		/*
		 * jmpRelayUsage
		 */
		if (this.jmpRelayUsage < 0 || this.jmpRelayUsage > 1000000) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayUsage' needs to be between 0 and 1000000.",
					p,
					null);
		}
		// With a positive usage and no VOL on the delegate, the message is raised only when the
		// scenario returns a timed stock item.
		if (this.jmpRelayUsage > 0 && !((Model) delegate).isVol) {
			if (s.getTimedStockItem() != null) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelayUsage' needs to be 0 if no VOL given.",
						p,
						null);
			}
		}
		if (this.jmpRelayUsage > 0 && ((Model) delegate).isVol) {
			// Example: with a volume amount of 500, usage 600 is reported and usage 500 passes.
			if (this.jmpRelayUsage > ((Model) delegate).volume.type.amount) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelayUsage' is larger than VOL.valLimit.",
						p,
						null);
			}
		}

		/*
		 * jmpRelayPower
		 */
		if (this.jmpRelayPower < 0 || this.jmpRelayPower > 1000000) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayPower' needs to be between 0 and 1000000.",
					p,
					null);
		}

		/*
		 * jmpRelayReach
		 */
		if (this.jmpRelayReach < RelayDef.reachUnit || this.jmpRelayReach > RelayDef.reachMax) {
			if (this.jmpRelayReach != 0) {
				MessageUtil.logFormatted(
						new StringBuilder().append((Model) delegate).append("/POS: 'jmpRelayReach' needs to be 0 or between ").append(RelayDef.reachUnit).append(" and "),
						RelayDef.reachMax,
						".",
						p,
						null);
			}
		}

		/*
		 * jmpRelayRangeMin
		 */
		if (this.jmpRelayRangeMin > this.jmpRelayRangeMax) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayRangeMin' needs to be smaller than 'jmpRelayRangeMax'.",
					p,
					null);
		}

		/*
		 * jmpRelayRangeMin
		 */
		if (this.jmpRelayRangeMin < 0 || this.jmpRelayRangeMin > 2147483646) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayRangeMin' needs to be between 0 and 2147483646.",
					p,
					null);
		}

		/*
		 * jmpRelayRangeMax
		 */
		if (this.jmpRelayRangeMax < 0 || this.jmpRelayRangeMax > Integer.MAX_VALUE) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayRangeMax' needs to be between 0 and 2147483647.",
					p,
					null);
		}

		/*
		 * jmpRelayLimit
		 */
		if (this.jmpRelayLimit < 1 || this.jmpRelayLimit > 1000) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayLimit' needs to be between 1 and 1000.",
					p,
					null);
		}

		/*
		 * jmpRelayTimer
		 */
		if (this.jmpRelayTimer < 0) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayTimer' needs to be equal or greater than 0.",
					p,
					null);
		}

		/*
		 * jmpRelayTimer
		 */
		if (this.jmpRelayTimer > 3600) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayTimer' needs to be equal or less than 3600.",
					p,
					null);
		}

		/*
		 * jmpRelayShift
		 */
		if (this.jmpRelayShift < -600) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayShift' needs to be equal or greater than -600.",
					p,
					null);
		}

		/*
		 * jmpRelayShift
		 */
		if (this.jmpRelayShift > 600) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayShift' needs to be equal or less than 600.",
					p,
					null);
		}

		/*
		 * jmpRelayShift + jmpRelay
		 */
		if (jmpRelayShift == -600) {
			if ((this.jmpRelay != null && this.jmpRelay.timed) || this.jmpRelay == Expiry.BLOW) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelayShift' not defined for 'jmpRelay' with auto-chronoports or Jmp.BLOW.",
						p,
						null);
			}
		}
		if (jmpRelayShift != -600) {
			// Example: a non-null relay that is neither timed nor BLOW, with shift 0, is reported
			// here; a shift of -600 clears this message.
			if ((this.jmpRelay != null && !this.jmpRelay.timed) && this.jmpRelay != Expiry.BLOW) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRelayShift' defined for 'jmpRelay' without auto-chronoports or Jmp.BLOW.",
						p,
						null);
			}
		}

		/*
		 * jmpRelayLimit + jmpRelay
		 */
		if (((this.jmpRelay != Expiry.NONE && this.jmpRelayReach == 0 && this.jmpRelayLimit != 1) || (this.jmpRelayReach != 0 && this.jmpRelayLimit == 1))) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayLimit' needs to be 1 when 'jmpRelayRelay' is 0.",
					p,
					null);
		}

		/*
		 * jmpRelayTroopOwn + jmpRelay
		 */
		if (jmpRelayTroopOwn && jmpRelay == Expiry.NONE) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayTroopOwn' is enabled while 'jmpRelay' is disabled.",
					p,
					null);
		}

		/*
		 * jmpRelayTroopPal + jmpRelay
		 */
		if (jmpRelayTroopPal && jmpRelay == Expiry.NONE) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayTroopPal' is enabled while 'jmpRelay' is disabled.",
					p,
					null);
		}

		/*
		 * jmpRelayTroopFoe + jmpRelay
		 */
		if (jmpRelayTroopFoe && jmpRelay == Expiry.NONE) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRelayTroopFoe' is enabled while 'jmpRelay' is disabled.",
					p,
					null);
		}

		/*
		 * jmpRally
		 */
		if (jmpRally == null) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRally' cannot be 'null'.",
					p,
					null);
		}

		/*
		 * jmpRally + jmpRelayRangeMax
		 */
		if (jmpRally != Ownership.SELF && jmpRelayRangeMax > 0) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRally' needs to be SELF if 'jmpRelayRangeMax' is greater than 0.",
					p,
					null);
		}

		/*
		 * jmpRallyPlace
		 */
		if (jmpRally != null && jmpRally.isUser) {
			if (((Model) delegate).hasLayout && ((Model) delegate).trapData.outPlace.isValid()) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRally' of type USER with MOV-MOUNT with 'out' place not possible.",
						p,
						null);
			}
		}
		// Any true jmpRallyPlace is reported, whatever else is set.
		if (this.jmpRallyPlace) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRallyPlace' is currently not supported.",
					p,
					null);
		}
		if (this.jmpRallyPiece != null) {
			// A non-SELF rally needs either map placement or at least one piece; a null rally also
			// counts as non-SELF here.
			if (this.jmpRally != Ownership.SELF && !jmpRallyPlace && !this.jmpRallyPiece.isNotEmpty()) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRally' is not SELF but can neither be place on map nor object list given.",
						p,
						null);
			}
			if (this.jmpRally != null && this.jmpRally.isFirm && jmpRallyPlace) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRallyPlace' needs to be false for 'jmpRally' of type FIRM.",
						p,
						null);
			}
			if (this.jmpRally != null && this.jmpRally.isFirm && !this.jmpRallyPiece.isNotEmpty()) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'jmpRallyPiece' object list cannot be empty for 'jmpRally' of type FIRM.",
						p,
						null);
			}
			// Null entries are reported with their index and skipped, so the FIRM_NEED test never
			// reads a null Model.
			for(int idx = 0; idx < this.jmpRallyPiece.list.size; idx++) {
				final Model m = (Model) this.jmpRallyPiece.list.get(idx);
				if (m == null) {
					p.addFormatted(
							new StringBuilder()
									.append((Model) delegate)
									.append("/POS: 'jmpRallyPiece' at index ")
									.append(idx)
									.append(" is null.")
									.toString(),
							null);
					continue;
				}
				// Under FIRM_NEED, pieces that can be hit must be armorImmune; pieces that are not
				// isHit pass.
				if (this.jmpRally == Ownership.FIRM_NEED && m.isHit) {
					if (!m.hitInfo.armorImmune) {
						MessageUtil.logFormattedWith(
								new StringBuilder(),
								(Model) delegate,
								"/POS: 'jmpRallyPiece' at index is destructible for 'jmpRally' == 'FIRM_NEED'.",
								p,
								null);
					}
				}
			}
		} else {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpRallyPiece' object list cannot be null.",
					p,
					null);
		}
		
		if (!usePulse) {
			// delPulsePower is not part of this test, so it may be set while usePulse is false.
			if (usePulsePower > 0 || jmpPulsePower > 0 || cpyPulsePower > 0) {
				MessageUtil.logFormattedWith(
						new StringBuilder(),
						(Model) delegate,
						"/POS: 'usePulse' needs to be true if 'usePulsePower', 'jmpPulsePower' or 'cpyPulsePower' are set.",
						p,
						null);
			}
		}

		if (usePulsePower < 0 || usePulsePower > 6000000000L) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'usePulsePower' needs to be between 0 and 6000000000.",
					p,
					null);
		}
		
		// delPulsePower, jmpPulsePower and cpyPulsePower share the same 0 to 10000 range.
		if (delPulsePower < 0 || delPulsePower > 10000) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'delPulsePower' needs to be between 0 and 10000.",
					p,
					null);
		}
		
		if (jmpPulsePower < 0 || jmpPulsePower > 10000) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'jmpPulsePower' needs to be between 0 and 10000.",
					p,
					null);
		}
		
		if (cpyPulsePower < 0 || cpyPulsePower > 10000) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'cpyPulsePower' needs to be between 0 and 10000.",
					p,
					null);
		}

		// A null genRelay ends validation here; every other check has already run, so only the
		// notice checks are skipped.
		if (genRelay == null) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'genRelay' object list cannot be null.",
					p,
					null);
			return p;
		}
		// Notices given while jmpRelay is NONE are reported once in total, not once per entry.
		if (genRelay.length >= 1 && (jmpRelay == Expiry.NONE)) {
			MessageUtil.logFormattedWith(
					new StringBuilder(),
					(Model) delegate,
					"/POS: 'genRelay' effects given when 'jmpRelay' is false.",
					p,
					null);
		}
		for(int idx = 0; idx < genRelay.length; idx++) {
			final Notice cg = genRelay[idx];
			if (cg == null) {
				p.addFormatted(
						new StringBuilder()
								.append((Model) delegate)
								.append("/POS: 'genRelay' at index ")
								.append(idx)
								.append(" is null.")
								.toString(),
						null);
				continue;
			}
			// render produces a path for this notice against the delegate, and its messages are
			// merged into this path under the POS and genRelay labels.
			p.addPath(
					cg.render((Model) delegate, "POS", "genRelay", false));
		}

		return p;
	}
}
