/*
 * Enumerates the unit kinds scoring works with, each pairing a label key that toString localizes
 * for the current locale with an advanced flag.
 */
package ai.scoring;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Ordinals follow declaration order, so inserting a constant shifts every later ordinal and every
 * index into ALL.
 */
public enum UnitKind {
    ALERT("Alert", false),
    FIELD("Field", false),
    FIELD_AMO("FieldAmo", false),
    FIELD_RAY("FieldRay", false),
    CHOKE("Choke", false),
    MAKER_INI("MakerIni", false),
    MAKER_MOD("MakerMod", false),
    MAKER_DEL("MakerDel", false),
    FIXER("Fixer", false),
    MINER("Miner", false),
    MINER_OUT("MinerOut", false),
    TAKER_AMO("TakerAmo", false),
    POWER("Power", true),
    POWER_NET("PowerNet", false),
    POWER_ACC("PowerAcc", true),
    POWER_FOE("PowerFoe", false),
    CRAFT("Craft", true),
    CRAFT_MCV("CraftMCV", true),
    CRAFT_ADV("CraftAdv", true),
    FORGE("Forge", true),
    FORGE_MCV("ForgeMCV", true),
    FORGE_CTL("ForgeCtl", true),
    RELAY("Relay", false),
    RELAY_MOV("RelayMov", false),
    RADAR("Radar", true),
    STAGE("Stage", true),
    MOUNT("Mount", true),
    MAJOR("Major", false),
    MAJOR_MNT("MajorMnt", false),
    SCOUT("Scout", false),
    SCOUT_SPY("ScoutSpy", false),
    SNIPE("Snipe", false),
    TROOP_CAP("TroopCap", false),
    TROOP_PRY("TroopPry", false),
    TROOP_DEF("TroopDef", false),
    TROOP_ARM("TroopArm", false),
    TROOP_MNT("TroopMnt", false),
    LEVEL_MNT("LevelMnt", false),
    TROOP_AID("TroopAid", false),
    TROOP_FLY("TroopFly", false),
    TROOP_FAR("TroopFar", false),
    TROOP_SKY("TroopSky", false),
    TROOP_FOG("TroopFog", false),
    TROOP_CON("TroopCon", false),
    TROOP_COY("TroopCoy", false),
    TROOP_RAG("TroopRag", false),
    TROOP_MOD("TroopMod", false),
    TROOP_EXP("TroopExp", false),
    NUKER("Nuker", false),
    FENCE("Fence", false),
    FENCE_DEF("FenceDef", true),
    FENCE_ARM("FenceArm", false),
    FENCE_MNT("FenceMnt", false),
    FENCE_COY("FenceCoy", false),
    FENCE_MOD("FenceMod", false),
    PULSE("Pulse", false),
    PULSE_USE("PulseUse", false),
    PULSE_JMP("PulseJmp", false),
    SHIFT("Shift", false),
    SHIFT_END("ShiftEnd", false),
    GUARD("Guard", false),
    GUARD_END("GuardEnd", false),
    TBOMB("TBomb", false);

    /**
     * values() returns a fresh array on each call; ALL keeps one shared copy, and a write to it is
     * seen by every reader.
     */
    public static final UnitKind[] ALL = values();
    public final String label;
    /**
     * True for Power, PowerAcc, Craft, CraftMCV, CraftAdv, Forge, ForgeMCV, ForgeCtl, Radar,
     * Stage, Mount and FenceDef; false for the rest.
     */
    public final boolean advanced;

    UnitKind(String label, boolean advanced) {
        this.label = label;
        this.advanced = advanced;
    }

    @Override
    public final String toString() {
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.localize(this.label, locale);
    }
}
