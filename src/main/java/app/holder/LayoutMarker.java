package app.holder;

/**
 * Marks a text widget that only lays out and shows its text (a label).
 */
public interface LayoutMarker extends Holder
{
}
