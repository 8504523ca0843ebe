/*
 * Two press states, roll and push, held in SelectionScreen's action field.
 */
package app.ui3;

public enum ActionType {

	ROLL, PUSH;

	static {
		values();
	}
	
}
