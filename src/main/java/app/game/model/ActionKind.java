/*
 * Enumerates action kinds, each with a fixed integer cost and a short label, and maps a label back
 * to its constant. Costs are set at construction and read through the public field or getCost, and
 * index copies the ordinal. fromLabel scans the cached VALUES array in declaration order. toString
 * returns the label rather than the constant name, so a printed kind shows text such as "SetSame".
 */
package app.game.model;

import app.animation.TypedCodec;
import locale.AppLocale;

public enum ActionKind {
	ONE(1, "One"),
	ICO(2, "Ico"),
	EDT(2, "Edt"),
	
	/**
	 * This group costs 16 each, except SET_TYPE_RIM at 15.
	 */
	SET_SAME(16, "SetSame"),
	SET_SAME_ANY_AQUA(16, "SetSameAnyAqua"),
	SET_SAME_ANY_LAND(16, "SetSameAnyLand"),
	SET_SAME_BOX_OPEN(16, "SetSameBoxOpen"),
	SET_SAME_BOX_BLOC(16, "SetSameBoxBloc"),
	
	SET_TYPE(16, "SetType"),
	SET_TYPE_DEN(16, "SetTypeDen"),
	SET_TYPE_RIM(15, "SetTypeRim"),
	SET_TYPE_ANY_AQUA(16, "SetTypeAnyAqua"),
	SET_TYPE_ANY_LAND(16, "SetTypeAnyLand"),
	
	/**
	 * The RND and RNX set variants here, and the RND and RNX join variants below, all cost 23.
	 */
	SET_TYPE_RND(23, "SetTypeRnd"),
	SET_TYPE_RND_AQUA(23, "SetTypeRndAqua"),
	SET_TYPE_RND_LAND(23, "SetTypeRndLand"),
	
	SET_TYPE_RNX(23, "SetTypeRnx"),
	SET_TYPE_RNX_AQUA(23, "SetTypeRnxAqua"),
	SET_TYPE_RNX_LAND(23, "SetTypeRnxLand"),
	
	SET_JOIN(16, "SetJoin"),
	SET_JOIN_DEN(16, "SetJoinDen"),
	
	SET_JOIN_RND(23, "SetJoinRnd"),
	SET_JOIN_RNX(23, "SetJoinRnx"),
	SET_JOIN_RND_SNOW(23, "SetJoinRndSnow"),
	SET_JOIN_RNX_SNOW(23, "SetJoinRnxSnow"),
	
	LNK_SAME(16, "LnkSame"),
	LNK_SAME_BOX_OPEN(16, "LnkSameBoxOpen"),
	LNK_SAME_BOX_BLOC(16, "LnkSameBoxBloc"),
	LNK_TYPE(16, "LnkType"),
	LNK_JOIN(16, "LnkJoin"),
	
	LN9_SAME(10, "Ln9Same"),
	LN9_SAME_BOX_OPEN(10, "Ln9SameBoxOpen"),
	LN9_SAME_BOX_BLOC(10, "Ln9SameBoxBloc"),
	
	ATT(16, "Att"),
	DEN(2, "Den"),
	DEN_LINK(16, "DenLink"),
	DEN_FADE(9, "DenFade"),
	RAG(2, "Rag"),
	MAN(2, "Man"),
	OWN(2, "Own"),
	OWN_HURT(2, "OwnHurt"),
	PAL(2, "Pal"),
	PAL_HURT(2, "PalHurt"),
	FOE(2, "Foe"),
	FOE_HURT(2, "FoeHurt"),
	FOG(3, "Fog"),
	H2O(2, "H2O"),
	ALT(3, "Alt"),
	POS(2, "Pos"),
	POS_SNOW(2, "PosSnow"),
	RND(8, "Rnd"),
	RND_DUAL(2, "RndDual"),
	/**
	 * 2 << 1 is 4, so RND_FOUR, RNX_FOUR and OBJ_FOUR cost 4, while RND, RNX and OBJ cost 8 and
	 * their DUAL variants cost 2.
	 */
	RND_FOUR(2 << 1, "RndFour"),
	RNX(8, "Rnx"),
	RNX_DUAL(2, "RnxDual"),
	RNX_FOUR(2 << 1, "RnxFour"),
	
	OBJ(8, "Obj"),
	OBJ_DUAL(2, "ObjDual"),
	OBJ_FOUR(2 << 1, "ObjFour"),
	
	ROT(2 << 1, "Rot"),
	ROT_DUAL(2, "RotDual"),
	/**
	 * D1Q costs 8, D2Q 2 << 3 = 16, D3Q 3 << 3 = 24, DIR 2 << 4 = 32, D2X 2 << 5 = 64 and D4X 2 <<
	 * 6 = 128, and each ARMS variant matches its base.
	 */
	D1Q(8, "D1Q"),
	D1Q_ARMS(8, "D1QArms"),
	D2Q(2 << 3, "D2Q"),
	D2Q_ARMS(2 << 3, "D2QArms"),
	D3Q(3 << 3, "D3Q"),
	D3Q_ARMS(3 << 3, "D3QArms"),
	DIR(2 << 4, "Dir"),
	DIR_ARMS(2 << 4, "DirArms"),
	D2X(2 << 5, "D2X"),
	D2X_ARMS(2 << 5, "D2XArms"),
	D4X(2 << 6, "D4X"),
	D4X_ARMS(2 << 6, "D4XArms"),
	/**
	 * Each A-series base and ARMS cost is half the matching D-series cost plus one, and each
	 * ARMS_TOP cost is a quarter plus one; for example, D2Q at 16 gives A2Q 9 and A2Q_ARMS_TOP 5.
	 */
	A1Q(5, "A1Q"),
	A1Q_ARMS(5, "A1QArms"),
	A1Q_ARMS_TOP(3, "A1QArmsTop"),
	A2Q(9, "A2Q"),
	A2Q_ARMS(9, "A2QArms"),
	A2Q_ARMS_TOP(5, "A2QArmsTop"),
	A3Q(13, "A3Q"),
	A3Q_ARMS(13, "A3QArms"),
	A3Q_ARMS_TOP(7, "A3QArmsTop"),
	ANG(17, "Ang"),
	ANG_ARMS(17, "AngArms"),
	ANG_ARMS_TOP(9, "AngArmsTop"),
	A2X(33, "A2X"),
	A2X_ARMS(33, "A2XArms"),
	A2X_ARMS_TOP(17, "A2XArmsTop"),
	A4X(65, "A4X"),
	A4X_ARMS(65, "A4XArms"),
	A4X_ARMS_TOP(33, "A4XArmsTop"),
	
	LCK(9, "Lck"),
	LCK_STAT(4, "LckStat"),
	
	INI(9, "Ini"),
	INI_MAKE(2, "IniMake"),
	MOD(9, "Mod"),
	MOD_MAKE(2, "ModMake"),
	DEL(9, "Del"),
	DEL_MAKE(2, "DelMake"),
	GEN(9, "Gen"),
	GEN_MAKE(2, "GenMake"),
	FIX(1 + 1 + 1, "Fix"),
	FIX_MAKE(2, "FixMake"),
	ANY_MAKE(2, "AnyMake"),
	
	VOL(5, "Vol"),
	VOL_MANY(9, "VolMany"),
	VOL_PART(2, "VolPart"),
	VOL_FULL(2, "VolFull"),
	VOL_FILL(2, "VolFill"),
	MIX(2, "Mix"),
	POW(1 + 1 + 1, "Pow"),
	POW_PART(2, "PowPart"),
	POW_FULL(2, "PowFull"),
	WAY(2, "Way"),
	WAY_MOVE(2, "WayMove"),
	MOV(2, "Mov"),
	MOV_NEAR(1 << 3, "MovNear"),
	MOV_DOCK(2, "MovDock"),
	MOV_DOCK_EXT(1 << 3, "MovDockExt"),
	LEN(1 << 3, "Len"),
	LEN_DUAL(2, "LenDual"),
	LEN_FOUR(1 << 2, "LenFour"),
	/**
	 * LEN_WIDE has its own label, distinct from LEN_FOUR, so each can be reached by label.
	 */
	LEN_WIDE(1 << 4, "LenWide"),
	FLY(2, "Fly"),
	MNT(2, "Mnt"),
	MNT_HOST(2, "MntHost"),
	/**
	 * The numbered MNT_HOST costs run from 3 to 9, one more than each suffix: P02 is 1 + 1 + 1 = 3
	 * and P05 is 2 + 2 + 2 = 6.
	 */
	MNT_HOST_P02(1 + 1 + 1, "MntHostP02"),
	MNT_HOST_P03(1 << 2, "MntHostP03"),
	MNT_HOST_P04(1 + 1 + 1 + 1 + 1, "MntHostP04"),
	MNT_HOST_P05(2 + 2 + 2, "MntHostP05"),
	MNT_HOST_P06(7, "MntHostP06"),
	MNT_HOST_P07(1 << 3, "MntHostP07"),
	MNT_HOST_P08(9, "MntHostP08"),
	MNT_NEAR(1 << 3, "MntNear"),
	TEL(2, "Tel"),
	TEL_TERM(2, "TelTerm"),
	
	JOB_IDLE(2, "JobIdle"),
	JOB_MAKE(2, "JobMake"),
	JOB_MAKE_INI(2, "JobMakeIni"),
	JOB_MAKE_MOD(2, "JobMakeMod"),
	JOB_MAKE_DEL(2, "JobMakeDel"),
	JOB_HELP(2, "JobHelp"),
	JOB_TAKE(2, "JobTake"),
	JOB_GIVE(2, "JobGive"),
	
	AIM(2, "Aim"),
	ARM(2, "Arm"),
	ARM_LOAD(1 + 1 + 1 + 2, "ArmLoad"),
	ARM_LOAD_TWO(2, "ArmLoadTwo"),
	ARM_NUKE(2, "ArmNuke"),
	HIT(1 + 1 + 1 + 2, "Hit"),
	HIT_DUAL(2, "HitDual"),
	DEF(2, "Def"),
	JAM(2, "Jam"),
	SEE(2, "See"),
	
	TMP(1 + 1 + 1 + 2, "Tmp"),
	TMP_MANY(9, "TmpMany"),
	
	DAY(1 + 1 + 1, "Day"),
	AIR_RAIN(2, "AirRain"),
	AIR_SNOW(2, "AirSnow"),
	AIR_BURN(2, "AirBurn"),
	AIR_WIND(1 + 1 + 1 + 2, "AirWind"),
	AIR_WIND_TWO(2, "AirWindTwo"),
	JMP(2, "Jmp"),
	JMP_PORT(2, "JmpPort"),
	DAY_FADE(16, "DayFade"),
	/**
	 * 3 << 2 is 12 and 2 << 3 is 16, so each NR cost here and below equals the number in its name.
	 */
	RND_NR12(3 << 2, "RndNR12"),
	RND_NR16(2 << 3, "RndNR16"),
	/**
	 * RND_NR24, RND_NR32, RNX_NR12 and RNX_NR16 each have their own label, so a label lookup
	 * resolves to the matching constant.
	 */
	RND_NR24(3 << 3, "RndNR24"),
	RND_NR32(2 << 4, "RndNR32"),
	RNX_NR12(3 << 2, "RnxNR12"),
	RNX_NR16(2 << 3, "RnxNR16"),
	MNT_EXIT(2, "MntExit"),
	JMP_EXIT(2, "JmpExit");

	public static final TypedCodec DEFAULT = new TypedCodec(24);

	/**
	 * Cached once from values(), so lookups reuse one array instead of cloning a fresh one each
	 * time; VALUES[k.index] is k for every constant.
	 */
	public static final ActionKind[] VALUES = values();

	/**
	 * Returns the first constant in declaration order whose label matches ignoring case, or null
	 * if none does; a null argument also gives null. For example, fromLabel("setsame") returns
	 * SET_SAME.
	 */
	public static ActionKind fromLabel(final String label) {
		for(int i = 0; i < VALUES.length; i++) {
			if(VALUES[i].label.equalsIgnoreCase(label)) return VALUES[i];
		}

		return null;
	}

	public final String label;
	/**
	 * index equals the ordinal, so it follows declaration position and changes if constants are
	 * inserted or reordered.
	 */
	public final int cost, index;

	ActionKind(final int cost, final String label) {
		this.label = label;
		this.cost = cost;
		this.index = ordinal();
	}

	public final int getCost() {
		return this.cost;
	}

	/**
	 * Returns the label, not name(), so concatenation and logging show "SetSame" rather than
	 * "SET_SAME".
	 */
	@Override
	public final String toString() {
		AppLocale.getCurrent();

		return label;
	}
}
