package icons;

/**
 * The root that a view is shown on, as its screens reach it to tell the user of an action that
 * is done.
 */
public final class ViewRoot {

    private final Notifier notifier = new Notifier();

    /** The notifier that shows this root's short notices. */
    public Notifier getNotifier() {
        return notifier;
    }
}
