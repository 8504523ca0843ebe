package query;

/**
 * Which pieces an area query of the map's piece indexes returns; ALL takes every piece in the
 * area, as the box selection does before it keeps the units it can select.
 */
public enum PieceFilter {
	ALL;
}
