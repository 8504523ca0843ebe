package app.codec;

import app.error2.ArenaException;
import app.model5.Piece;
import locale.AppLocale;

/** Action kind of a piece order, with its label and per-kind flags. */
public enum ActionType {

	 /**
	  * Flag order after the label: isMov, isOut, isMnt, isTel, isTelExtra, jobModus, isPin, isPut,
	  * isDumpable, isDump. A new constant must pass all eleven in this order.
	  */
	 MOV("Mov", true, false, false, false, false, null, false, false, false, false),

	 MOV_IDLE("MovIdle", true, false, false, false, false, null, false, false, false, false),

	 MOV_DUMP("MovDump", true, false, false, false, false, null, false, false, false, true),

	 MOV_REDO("MovRedo", true, false, false, false, false, null, false, false, false, false),

	 OUT("Out", false, true, false, false, false, null, false, false, false, false),

	 /**
	  * MNT variants also set isTel, so code that tests isTel matches both MNT and TEL kinds.
	  */
	 MNT("Mnt", false, false, true, true, false, null, false, false, false, false),

	 MNT_FUEL("MntFuel", false, false, true, true, false, null, false, false, false, false),

	 MNT_REDO("MntRedo", false, false, true, true, false, null, false, false, false, false),

	 TEL("Tel", false, false, false, true, true, null, false, false, false, false),

	 TEL_REDO("TelRedo", false, false, false, true, true, null, false, false, false, false),

	 AIM("Aim", false, false, false, false, false, null, false, false, false, false),

	 CAP("Cap", false, false, false, false, false, null, false, false, false, false),

	 PRY("Pry", false, false, false, false, false, null, false, false, false, false),

	 /**
	  * Each JOB_* constant carries its mode; fromJobModus must map that mode back to the same
	  * constant.
	  */
	 JOB_IDLE("JobIdle", false, false, false, false, false, UnitAction.IDLE, false, false, false, false),

	 JOB_MAKE_INI("JobMakeIni", false, false, false, false, false, UnitAction.MAKE_INI, false, false, false, false),

	 JOB_MAKE_MOD("JobMakeMod", false, false, false, false, false, UnitAction.MAKE_MOD, false, false, false, false),

	 JOB_MAKE_DEL("JobMakeDel", false, false, false, false, false, UnitAction.MAKE_DEL, false, false, false, false),

	 JOB_FUEL("JobFuel", false, false, false, false, false, UnitAction.FUEL, false, false, false, false),

	 JOB_HEAL("JobHeal", false, false, false, false, false, UnitAction.HEAL, false, false, false, false),

	 JOB_TAKE("JobTake", false, false, false, false, false, UnitAction.TAKE, false, false, false, false),

	 JOB_GIVE("JobGive", false, false, false, false, false, UnitAction.GIVE, false, false, false, false),

	 /**
	  * PIN variants set isDumpable but not isDump, so they can be dumped without being a dump
	  * action.
	  */
	 PIN("Pin", false, false, false, false, false, null, true, false, true, false),

	 PIN_HUNT("PinHunt", false, false, false, false, false, null, true, false, true, false),

	 PUT("Put", false, false, false, false, false, null, false, true, true, false),

	 PUT_DUMP("PutDump", false, false, false, false, false, null, false, true, true, true),

	 MOD("Mod", false, false, false, false, false, null, false, false, false, false),

	 /**
	  * The index field and VALUES follow declaration order, so reordering constants changes every
	  * stored index.
	  */
	 ;

	// ── Fields ──
	public final int index = ordinal();
	public final String label;
	/** True for the four MOV variants. */
	public final boolean isMov;
	/** True only for OUT. */
	public final boolean isOut;
	/** True for the three MNT variants. */
	public final boolean isMnt;
	/** True for the MNT and TEL variants. */
	public final boolean isTel;
	/** True for the two TEL variants. */
	public final boolean isTelExtra;
	/** Non-null only for the JOB_* actions. */
	public final UnitAction jobModus;
	/** True for PIN and PIN_HUNT only. */
	public final boolean isPin;
	/** True for PUT and PUT_DUMP. */
	public final boolean isPut;
	/** True for the PIN and PUT variants. */
	public final boolean isDumpable;
	/** True for MOV_DUMP and PUT_DUMP. */
	public final boolean isDump;

	/** Not slowed by a formation and pathed straight to its route piece: the two TEL variants. */
	public boolean direct;
	/** Holds the carrier where it empties its cargo: MOV_DUMP and PUT_DUMP. */
	public boolean anchored;
	/** Moves cargo to a position: OUT, MOV_DUMP and PUT_DUMP. */
	public boolean transfer;
	/** Idle orders, which give way first when a carrier has no space: MOV_IDLE and JOB_IDLE. */
	public boolean passive;
	/** Re-issued orders, which may be dropped and redone: the three REDO variants. */
	public boolean cancelable;
	/** Needs no route search: JOB_IDLE. */
	public boolean stationary;
	/** The job without a target piece: JOB_IDLE. */
	public boolean untargeted;
	/** Runs to its end once begun, so nothing replaces it: OUT and MNT_FUEL. */
	public boolean done;
	/** A main order, kept over a conflicting one that isn't: all but the idle, REDO and fuel orders. */
	public boolean primary;

	// ── Derived state ──
	public static final ActionType[] VALUES = values();

	static {
		TEL.direct = TEL_REDO.direct = true;
		MOV_DUMP.anchored = PUT_DUMP.anchored = true;
		OUT.transfer = MOV_DUMP.transfer = PUT_DUMP.transfer = true;
		MOV_IDLE.passive = JOB_IDLE.passive = true;
		MOV_REDO.cancelable = MNT_REDO.cancelable = TEL_REDO.cancelable = true;
		JOB_IDLE.stationary = JOB_IDLE.untargeted = true;
		OUT.done = MNT_FUEL.done = true;
		for (ActionType type : VALUES) type.primary = !type.passive && !type.cancelable && type != MNT_FUEL;
	}

	ActionType(String label,
			boolean isMov, boolean isOut,
			boolean isMnt, boolean isTel, boolean isTelExtra,
			UnitAction jobModus, boolean isPin,
					   boolean isPut, boolean isDumpable, boolean isDump) {
		this.label = label;
		this.isMov = isMov;
		this.isOut = isOut;
		this.isMnt = isMnt;
		this.isTel = isTel;
		this.isTelExtra = isTelExtra;
		this.jobModus = jobModus;
		this.isPin = isPin;
		this.isPut = isPut;
		this.isDumpable = isDumpable;
		this.isDump = isDump;
	}

	// ── Factory methods ──
	/**
	 * Maps a job mode to its JOB_* action; null for null, throws for a mode without one.
	 */
	public static ActionType fromJobModus(UnitAction modus) {
		if (modus == null) return null;
		// A UnitAction added without a case here reaches the default branch and throws.
		switch (modus) {
			case IDLE:     return JOB_IDLE;
			case MAKE_INI: return JOB_MAKE_INI;
			case MAKE_MOD: return JOB_MAKE_MOD;
			case MAKE_DEL: return JOB_MAKE_DEL;
			case FUEL:     return JOB_FUEL;
			case HEAL:     return JOB_HEAL;
			case TAKE:     return JOB_TAKE;
			case GIVE:     return JOB_GIVE;
			default: throw new ArenaException("JobModus not implemented: " + modus, 0);
		}
	}

	/**
	 * The action with the given label (or constant name); null for null or an unknown name.
	 */
	public static ActionType fromName(String name) {
		for (ActionType type : VALUES) {
			if (type.label.equals(name) || type.name().equals(name)) return type;
		}
		return null;
	}

	/**
	 * When the actor's mount has a host, every action except MOV and AIM becomes MOV; otherwise the action is kept.
	 */
	public final ActionType resolveFor(Piece actor) {
		// Reads actor.mount.host without a null check, so actor and its mount must be non-null.
		if (actor.mount.host != null) {
			switch (this) {
				case MOV:
				case AIM: return this;
				default:  return MOV;
			}
		}
		return this;
	}

	/**
	 * The current locale is read but unused; the label is returned untranslated.
	 */
	@Override public final String toString() { AppLocale locale = AppLocale.getCurrent(); return label; }
}
