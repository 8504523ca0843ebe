/*
 * Lists eleven action codes that take no arguments; ActionSlot.reset stores one per slot.
 */
package combat;

public enum ActionCode {

	ALL (),

	MOV (),

	MOW (),

	LAX (),

	HIT (),

	AIM (),

	AIM_MELEE (),

	POW (),

	MNT (),

	MNT_EQUAL (),

	JMP ();
	
}
