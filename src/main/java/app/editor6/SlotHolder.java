package app.editor6;

/**
 * Holds the slot that an editor panel's pending dialog value is put in; content is null while
 * no dialog is waiting.
 */
public final class SlotHolder {
    public Object content;
}
