package json;

/**
 * The kinds of a JSON value. JsonWriter switches on the ordinal, so the order is fixed: object,
 * array, boolean, number, string, then null.
 */
public enum GameState {
	OBJECT,
	ARRAY,
	BOOLEAN,
	NUMBER,
	STRING,
	NULL;
}
