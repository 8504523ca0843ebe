package app.editor2;

/**
 * The faction choice of a spawning dialog: the faction that "assign to all" gives every
 * selectable unit (UiActionTask kind 0). Null until a faction is picked.
 */
public final class FactionPicker {
   /** The picked faction, resolved against the scenario when it is applied. */
   public Object selected;
}
