package app.codec;

/**
 * The weapon that an armament picks for a target, with the set it belongs to; callers read the
 * weapon's range to the target from it.
 */
public final class WeaponFit {

    /** The set that holds the weapon. */
    public final WeaponSet set;

    /** The weapon picked for the target. */
    public final Weapon weapon;

    public WeaponFit(final WeaponSet set, final Weapon weapon) {
        this.set = set;
        this.weapon = weapon;
    }
}
