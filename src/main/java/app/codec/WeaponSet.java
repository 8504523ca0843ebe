package app.codec;

import app.combat.WeaponConfig;
import app.combat.PositionSpec;
import app.model5.Model;
import app.model5.Piece;

/**
 * Altitude-indexed weapon set for one unit.
 * <p>
 * Keeps one {@link Weapon} per altitude and exposes target matching rules.
 * 
 * @see Weapon
 */
public final class WeaponSet {

    public static final TypeCodec DEFAULT_SET = new TypeCodec(1);

    public Weapon[] weapons;

    public int current;

    public Altitude selected;

    public boolean allowSub;

    public boolean allowLvl;

    public Altitude fallback;

    public boolean holdFire;

    public boolean holdAim;

    public int delayTicks;

    public int shotCount;

    public int lastShot;

    /** The farthest base range of the set's weapons, fixed point as Vec3i; Armament.resetArms sets it. */
    public int range;

    /**
     * Whether the set's gunner looks for targets all around it, as far as the longest reach, rather
     * than only for the targets that the set's weapons can take.
     */
    public boolean areaSearch;

    public static WeaponSet of(final Weapon sub, final Weapon lvl, final Weapon air) {
        WeaponSet ws = new WeaponSet();

        // The array has one slot per Altitude. Slots for values other than SUB, LVL and AIR stay
        // null.
        ws.weapons = new Weapon[Altitude.VALUES.length];

        ws.weapons[Altitude.SUB.index] = sub;
        ws.weapons[Altitude.LVL.index] = lvl;
        ws.weapons[Altitude.AIR.index] = air;

        ws.current = 0;
        return ws;
    }

    public final Weapon get(final Altitude alt) {
        return weapons[alt.index];
    }

    /** The slot of the set at the altitude: the altitude with its weapon; null when none is there. */
    public final SlotEntry entry(final Altitude alt) {
        Weapon w = get(alt);
        return w != null ? new SlotEntry(alt, w) : null;
    }

    /**
     * Selects a weapon for the current piece state.
     * 
     * @param piece
     *        Source model instance.
     * @return Selected weapon or {@code null}.
     */
    public final Weapon pickFor(final Piece piece) {
        Vec3i source = piece.pose.getOffset();
        // The altitude comes from the sign of Z: zero is level, negative is SUB and positive is
        // AIR.
        Weapon w = get(source.zPos == 0 ? Altitude.LVL : source.zPos < 0 ? Altitude.SUB : Altitude.AIR);
        if (w != null) {
            WeaponConfig fightData = w.ammo.fightData;
            Model target = piece.model;
            Model[] targets = fightData.troops;
            // A null target list accepts any model; otherwise the model must appear in it,
            // compared by identity.
            if (targets != null) {
                int i = targets.length - 1;
                while (i >= 0 && targets[i] != target) {
                    i--;
                }
                if (i < 0) {
                    return null;
                }
            }
            PositionSpec posSpec = w.ammo.position;
            // Even with a weapon and a matching target, ground-bound ammo needs the target to
            // allow earth placement or to be on water.
            if (posSpec.alt == Altitude.AIR || posSpec.locEarth || piece.spec.locWater) {
                return w;
            }
        }
        return null;
    }

    /**
     * The entry of the set for the target: the burst of the weapon that the set picks for it and
     * that weapon's reload as the limit of its retries; null when no weapon of the set fits it.
     */
    public final ChromaOp entryFor(final Piece target) {
        final Weapon w = pickFor(target);
        return w != null ? new ChromaOp(w.burst, w.reload) : null;
    }

    public final Weapon findFor(Model model) {
        Altitude alt = model.position.alt;
        Weapon w = weapons[alt.index];
        if (w != null) {
            WeaponConfig fightData = w.ammo.fightData;
            Model[] targets = fightData.troops;
            if (targets != null) {
                int i = targets.length - 1;
                while (i >= 0 && targets[i] != model) {
                    i--;
                }
                if (i < 0) {
                    return null;
                }
            }
            PositionSpec posSpec = w.ammo.position;
            if (posSpec.alt == Altitude.AIR || posSpec.locEarth || model.position.locWater) {
                return w;
            }
        }
        return null;
    }

}
