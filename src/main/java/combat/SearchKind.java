package combat;

/**
 * What a search of the map for the nearest piece within a range looks for, on behalf of a piece:
 * a piece it can refuel at (MNT_FIRER, or MNT_FIRER_OUT when leaving its carrier), one that
 * repairs it (MNT_FIXER), or, for a forge, a piece to upgrade (MNT_MAKER_MOD) or to take apart
 * (MNT_MAKER_DEL).
 */
public enum SearchKind {

	MNT_FIRER,

	MNT_FIRER_OUT,

	MNT_FIXER,

	MNT_MAKER_MOD,

	MNT_MAKER_DEL;
}
