package app.sync;

/**
 * A request for a picker dialog; owner holds the launcher that opens the dialog.
 */
public final class PickerRequest {

    /** Holds the launcher of the picker's dialog. */
    public static final class Owner {
        public Object launcher;
    }

    public final Owner owner;

    public PickerRequest(final Owner owner) {
        this.owner = owner;
    }
}
