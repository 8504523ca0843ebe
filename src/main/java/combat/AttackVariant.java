package combat;

/**
 * The attack that a search for the nearest target is made for: HIT, or HIT_DODGE when the
 * searching piece is evasive.
 */
public enum AttackVariant {

	HIT,

	HIT_DODGE;
}
