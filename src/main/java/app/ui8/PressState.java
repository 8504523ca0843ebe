package app.ui8;

/** State for pressable button or scroller. */
public enum PressState {
  NORM,            // default state
  ROLL,            // hovered
  PUSH;            // pressed
}
