package app.task;

/**
 * A listener that acts for one dialog or page, its content; the result callbacks that the listener
 * hands on get the dialog back through it, to read its selection and close it.
 */
public abstract class Wrapper {
    public final Object content;

    public Wrapper(final Object content) {
        this.content = content;
    }
}
