/*
 * Names two modes, MAIN and GAME. The enum declares no behaviour of its own.
 */
package app.ui2;

public enum GameMode {
	MAIN,     
    GAME;
}
