package app.ui8;

/** State of top-level menu button. */
public enum MenuPressState {
  NORM,            // default state
  ROLL,            // hovered
  PUSH,            // pressed
  OPEN;            // open menu

}
