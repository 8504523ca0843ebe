/*
 * Names five map actions as plain enum constants that carry no data or behaviour.
 */
package app.map;

public enum MapAction {
   WIPE,
   JUMP_BASE,
   JUMP_BASE_CLONE,
   JUMP_UNIT,
   BOMB;
}
