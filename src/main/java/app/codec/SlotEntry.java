package app.codec;

/**
 * One filled slot of a {@link WeaponSet}: the altitude it fires at and the weapon that sits there.
 */
public final class SlotEntry {

    /** The altitude of the slot. */
    public final Altitude altitude;

    /** The weapon in the slot. */
    public final Weapon weapon;

    public SlotEntry(final Altitude altitude, final Weapon weapon) {
        this.altitude = altitude;
        this.weapon = weapon;
    }
}
