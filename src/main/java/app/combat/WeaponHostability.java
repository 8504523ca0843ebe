package app.combat;

/**
 * Whether a weapon's ammunition may be fired by a host that carries the weapon.
 */
public final class WeaponHostability {

	/** Whether a host may fire it. */
	public boolean enabled;

	/** True when a host may fire the ammunition. */
	public final boolean isEnabled() {
		return enabled;
	}
}
