package app.task;

/**
 * The label drawn over a unit for the job it does.
 */
public final class JobLabel {
    private final CharSequence text;

    public JobLabel(final CharSequence text) {
        this.text = text;
    }

    public CharSequence label() {
        return text;
    }
}
