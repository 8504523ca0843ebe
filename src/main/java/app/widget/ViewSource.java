package app.widget;

/**
 * A panel that another view reads its current selection from, such as a details panel read by
 * the background that highlights the selected item.
 */
public interface ViewSource {
}
