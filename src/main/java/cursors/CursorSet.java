package cursors;

import game.sfx.Cursor2;

/**
 * The pointer cursors of the map, one per thing the pointer can do there; a cursor that is not
 * loaded is null.
 */
public final class CursorSet {
    /** The plain pointer. */
    public Cursor2 pointer;
    /** Over something that can be selected or used. */
    public Cursor2 interact;
    /** Over an own unit, and over a foreign one. */
    public Cursor2 own;
    public Cursor2 enemy;
    /** The selection can do nothing here. */
    public Cursor2 blocked;
    /** Dragging a selection box. */
    public Cursor2 selectBox;
    /** The orders the selection can be given at the pointer. */
    public Cursor2 move;
    public Cursor2 attack;
    public Cursor2 attackMove;
    public Cursor2 patrol;
    public Cursor2 repair;
    public Cursor2 board;
    public Cursor2 capture;
    public Cursor2 supply;
    /** The editing tools: build, place, line, area and inspect. */
    public Cursor2 build;
    public Cursor2 place;
    public Cursor2 line;
    public Cursor2 area;
    public Cursor2 inspect;
}
