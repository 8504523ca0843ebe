/*
 * Names a goal type by typeId and maps it to a goal object, a display name, an objective flag and
 * a byte code. createGoal, getDisplayName, isObjectiveBased and getCode each switch on typeId, and
 * any id other than 0 to 11 falls to the default branch, which is Survival. getAll builds the
 * shared table of type instances on first use.
 */
package goal;

import app.collect.Builder;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.codec2.TypedCodec;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import app.timecontrol.TurnLimit;

public final class GoalType {
	/**
	 * Null until getAll runs; entries follow the array literal, not typeId order.
	 */
	public static GoalType[] values;
	public static final TypedCodec NAME_TABLE = new TypedCodec(17);
	public final int typeId;

	public GoalType(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * Checks values again inside the class lock, so threads that race here build the array only
	 * once.
	 */
	public static GoalType[] getAll() {
		if (values == null) {
			synchronized(GoalType.class) {
				if (values == null) {
					values = new GoalType[]{SupremacyGoal.typeInfo, AnnihilationGoal.ANNIHILATION_TYPE, AnnihilationGoal.ANNIHILATION_PLUS_TYPE, GoalEnforcer.ENFORCER_TYPE, SurvivalGoal.goalType, CaptureAndHoldGoal.type, CaptureTheFlagGoal.type, GoalKingOfTheHill.KOTH_TYPE, BattleRoyaleGoal.BATTLE_ROYALE_TYPE, GoalEscort.ESCORT_TYPE, RescueGoal.type, ArenaBattleGoal.ARENA_TYPE, MissionGoal.type};
				}
			}
		}
		return values;
	}

	/** Builds the table of all goal types if it is not built yet, before this type is handed out. */
	public final void prepare() {
		getAll();
	}

	/**
	 * Each case also fills in the collections and starting values the goal needs. Cases 0 and 1
	 * pass the bytes 2 and 3, the same values getCode returns for those ids.
	 */
	public final Goal createGoal() {
		switch (typeId) {
			case 0:
				return AnnihilationGoal.create((byte) 2);
			case 1:
				return AnnihilationGoal.create((byte) 3);
			case 2:
				ArenaBattleGoal arena = new ArenaBattleGoal();
				// A non-null duration makes Goal.getDurationLimit use it instead of the world's
				// turn limit, and setWorld copies it into the world clock; arena, battle royale
				// and survival all get this.
				arena.duration = TurnLimit.of(Long.MAX_VALUE);
				return arena;
			case 3:
				BattleRoyaleGoal royale = new BattleRoyaleGoal();
				royale.duration = TurnLimit.of(Long.MAX_VALUE);
				return royale;
			case 4:
				CaptureAndHoldGoal hold = new CaptureAndHoldGoal();
				hold.objectives = new ObjectSet(8);
				hold.enabled = false;
				return hold;
			case 5:
				CaptureTheFlagGoal ctf = new CaptureTheFlagGoal();
				ctf.flags = new ObjectList(16, true);
				ctf.flagCount = 3;
				ctf.carriedFlags = new RankedList(8);
				ctf.droppedFlags = new RankedList(8);
				return ctf;
			case 6:
				GoalEnforcer enforcer = new GoalEnforcer();
				enforcer.markers = new Builder(8, 6);
				enforcer.enforcerSetup = new ObjectList(8, true);
				enforcer.units = new ObjectList(8, true);
				enforcer.enforced = false;
				return enforcer;
			case 7:
				GoalEscort escort = new GoalEscort();
				escort.targets = new ObjectSet(8);
				escort.convoy = new ObjectSet(8);
				escort.convoyCount = 0;
				escort.halt = false;
				escort.active = false;
				escort.drop = new ObjectSet(8);
				return escort;
			case 8:
				GoalKingOfTheHill king = new GoalKingOfTheHill();
				king.hill = null;
				king.active = false;
				// The hill timer starts at zero against a duration of 300000.
				king.duration = 300000L;
				king.timer = 0L;
				king.holder = null;
				king.ownerTimes = new RankedList(8);
				king.otherTimes = new RankedList(8);
				return king;
			case 9:
				MissionGoal mission = new MissionGoal();
				mission.triggers = new ObjectList(8, true);
				return mission;
			case 10:
				RescueGoal rescue = new RescueGoal();
				rescue.captives = new ObjectSet(8);
				rescue.rescueTroops = new ObjectSet(8);
				rescue.requiredCount = 0;
				rescue.active = false;
				rescue.dropTroops = new ObjectSet(8);
				return rescue;
			case 11:
				SupremacyGoal supremacy = new SupremacyGoal();
				supremacy.unitScores = new RankedList(8);
				supremacy.groupScores = new RankedList(8);
				supremacy.unitFilter = new ObjectSet(8);
				supremacy.groupFilter = new ObjectSet(8);
				return supremacy;
			default:
				SurvivalGoal survival = new SurvivalGoal();
				survival.duration = TurnLimit.of(Long.MAX_VALUE);
				survival.younger = new ObjectSet(8);
				survival.objectives = new Builder(8, 6);
				survival.labels = new ObjectList(8, true);
				survival.defenseMode = false;
				return survival;
		}
	}

	/**
	 * Localizes the display key for the current locale.
	 */
	@Override
	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		String name = getDisplayName();
		return ActiveBundle.current.localize(name, locale);
	}

	/**
	 * Returns the unlocalized key in its Key[i18n]: fallback form.
	 */
	public final String getDisplayName() {
		switch (typeId) {
			case 0:
				return "GoalAnnihilationBase[i18n]: Annihilation";
			case 1:
				return "GoalAnnihilationPlus[i18n]: Annihilation+";
			case 2:
				return "GoalArenaBattle[i18n]: Arena Battle";
			case 3:
				return "GoalBattleRoyale[i18n]: Battle Royale";
			case 4:
				return "GoalCaptureAndHold[i18n]: Capture & Hold";
			case 5:
				return "GoalCaptureTheFlag[i18n]: Capture the Flag";
			case 6:
				return "GoalEnforcer[i18n]: Enforcer";
			case 7:
				return "GoalEscort[i18n]: Escort";
			case 8:
				return "GoalKingOfTheHill[i18n]: King of the Hill";
			case 9:
				return "GoalMission[i18n]: Mission";
			case 10:
				return "GoalRescue[i18n]: Rescue";
			case 11:
				return "GoalSupremacy[i18n]: Supremacy";
			default:
				return "GoalSurvival[i18n]: Survival";
		}
	}

	/**
	 * True for ids 4, 6, 7, 8 and 10 and for the default Survival case; false for the rest.
	 */
	public final boolean isObjectiveBased() {
		switch (typeId) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 9:
			case 11:
				return false;
			case 4:
			case 6:
			case 7:
			case 8:
			case 10:
				return true;
			default:
				return true;
		}
	}

	/**
	 * The byte code differs from typeId and is distinct per type; for example typeId 11,
	 * Supremacy, gives 1, and the default, Survival, gives 12.
	 */
	public final byte getCode() {
		switch (typeId) {
			case 0:
				return 2;
			case 1:
				return 3;
			case 2:
				return 41;
			case 3:
				return 24;
			case 4:
				return 21;
			case 5:
				return 22;
			case 6:
				return 11;
			case 7:
				return 31;
			case 8:
				return 23;
			case 9:
				return 61;
			case 10:
				return 32;
			case 11:
				return 1;
			default:
				return 12;
		}
	}
}
