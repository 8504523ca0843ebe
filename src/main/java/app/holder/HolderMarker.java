package app.holder;

/**
 * Marks a text widget that holds an editable value (an input field).
 */
public interface HolderMarker extends Holder
{
}
