package app.icons;

/**
 * A screen as a dialog page holds it: a view whose target widget the dialog shows.
 */
public interface Screen {
}
