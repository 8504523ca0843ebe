package app.calendar;

/**
 * Binds a template's zone to the view that shows it; the view takes a zone over once it is saved.
 */
public final class ZoneBinding {
    public final Object view;

    public ZoneBinding(Object view) {
        this.view = view;
    }
}
