/*
 * Entry states for SwipeHandler: idle, hovered without press, and pressed.
 */
package app.menu2;

public enum SwipeMode {
  NORM,
  ROLL,
  PUSH;
}
