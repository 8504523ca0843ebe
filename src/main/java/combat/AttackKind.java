/*
 * Names five attack kinds, each exposing its ordinal as index.
 */
package combat;

public enum AttackKind {

	HIT         ( ),
	HIT_MELEE   ( ),
	HIT_REACH   ( ),
	FOE         ( ),
	FOE_EVADE   ( );

	public final int index = ordinal();
	
}
