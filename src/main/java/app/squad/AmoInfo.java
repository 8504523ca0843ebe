package app.squad;

import ai.RealmAi;
import ai.scoring.UnitKind;
import app.hud.SessionContext;

/**
 * The kinds of squad the AI keeps (its orders), in the order that the squad rules switch on. Each
 * kind says whether its squads work inside one realm, how many squads it wants (per own realm, or
 * free), and for the kinds that fill their main group themselves, which units and how many.
 */
public enum AmoInfo implements Endpoint
{
    LEADER(false, 0, 1, null, 0, true),
    ASSIGN(false, 0, 1, null, 0, false),
    MAKING(true, 1, 0, null, 0, false),
    FIXING(true, 1, 0, null, 0, false),
    MINING(true, 1, 0, null, 0, false),
    OUTPUT(true, 1, 0, null, 0, false),
    SURVEY(false, 0, 1, UnitKind.TROOP_PRY, 1, false),
    SPYING(false, 0, 1, null, 0, false),
    OCCUPY(false, 0, 0, null, 0, false),
    LOOTER(false, 0, 0, null, 0, false),
    PATROL(false, 0, 1, null, 0, false),
    DEFEND(true, 1, 0, null, 0, false),
    CHRONO(false, 0, 0, UnitKind.TBOMB, 1, false),
    ATTACK(false, 0, 1, null, 0, false),
    AERATE(false, 0, 0, null, 0, false),
    SNIPER(false, 0, 0, null, 0, false),
    HIDDEN(false, 0, 0, null, 0, false),
    SNATCH(false, 0, 0, null, 0, false),
    DELUDE(false, 0, 0, null, 0, false),
    MUTATE(false, 0, 0, null, 0, false),
    IMPACT(false, 0, 0, null, 0, false),
    RANGED(false, 0, 0, UnitKind.TROOP_FAR, 4, false),
    PLACER(false, 0, 0, UnitKind.FENCE, 1, false),
    PUTTER(false, 0, 0, UnitKind.FENCE_MNT, 1, false),
    PORTER(false, 0, 0, null, 0, false),
    NUKING(false, 0, 0, UnitKind.NUKER, 1, false),
    BANNER(false, 0, 0, UnitKind.STAGE, 1, false),
    ROYALE(false, 0, 0, null, 0, true),
    CONVEY(false, 0, 0, null, 0, true),
    DETAIN(false, 0, 0, null, 0, true);

    public static final AmoInfo[] ALL_TYPES = values();

    /** Squads of this kind are sent to one realm and work there. */
    public final boolean realmBound;
    /** Squads wanted in each own realm (realm-bound kinds). */
    public final int perRealm;
    /** Squads wanted that belong to no realm. */
    public final int free;
    /** The units the main group is filled with, or null when the kind does not fill it. */
    public final UnitKind unitKind;
    /** Units the main group is filled to. */
    public final int mainCount;
    /** Whether the kind takes an escort (arm) group beside its main group. */
    public final boolean escorted;

    private AmoInfo(boolean realmBound, int perRealm, int free, UnitKind unitKind, int mainCount, boolean escorted)
    {
        this.realmBound = realmBound;
        this.perRealm = perRealm;
        this.free = free;
        this.unitKind = unitKind;
        this.mainCount = mainCount;
        this.escorted = escorted;
        this.shared = realmBound;
    }

    /**
     * How many squads of this kind the realm wants: only own realms want any, a mining squad only
     * while the realm's mining is not saturated, an output squad only while it has crafters that are
     * not saturated.
     */
    public final int score(SessionContext session, RealmAi realm)
    {
        if (!this.realmBound || !realm.team)
        {
            return 0;
        }
        switch (this)
        {
            case MINING:
                return realm.miningSaturated ? 0 : this.perRealm;
            case OUTPUT:
                return realm.hasCrafters && !realm.craftingSaturated ? this.perRealm : 0;
            default:
                return this.perRealm;
        }
    }

    /** Squads of this kind wanted in the realm. */
    public final int countIn(SessionContext session, RealmAi realm)
    {
        return score(session, realm);
    }

    /** Squads of this kind wanted outside the realms. */
    public final int countFree(SessionContext session)
    {
        return this.realmBound ? 0 : this.free;
    }

    /**
     * Whether the units of this kind are made by the realms together: realm-bound squads work in
     * one realm each, so a realm's limit for their units adds the demand of the other realms.
     */
    public final boolean shared;

    /** Production weight of the kind's units: 50, as for a plain troop role, per unit of its main group. */
    public final int weight()
    {
        return 50 * this.mainCount;
    }

    /** Units the realm's squads of this kind need: its squads times the units each main group holds. */
    public final int demand(SessionContext session, RealmAi realm)
    {
        return countIn(session, realm) * mainCount(session);
    }

    /** Units the free squads of this kind need. */
    public final int limit(SessionContext session)
    {
        return countFree(session) * mainCount(session);
    }

    /** Whether the escort group is to be filled. */
    public final boolean isActive()
    {
        return this.escorted;
    }

    /** Units the main group is filled to. */
    public final int mainCount(SessionContext session)
    {
        return this.mainCount;
    }

    /** Escorts for the squad: one for each unit of its main group. */
    public final int armCount(SessionContext session, Squad squad)
    {
        Squad2 main = squad.getSquadByRole(SquadRole.MAIN);
        return main != null ? main.unitCount() : 0;
    }
}
