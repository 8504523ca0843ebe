package app.gui.column;

/**
 * Button states.
 */
public enum ButtonState {

  /**
   * PUSH is held while pressed; releasing inside the button selects it.
   */
  NORM, ROLL, PUSH
}
