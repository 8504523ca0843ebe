/*
 * Cell states: idle, pointer over it, pressed, submenu open.
 */
package app.menu2;

public enum MenuItemState {
   NORM, ROLL, PUSH, OPEN
}
