package app.ui8;

/** State for menu. */
public enum SlotPressState {
 NORM,            // default state
 ROLL,            // hovered
 PUSH;            // pressed
}
