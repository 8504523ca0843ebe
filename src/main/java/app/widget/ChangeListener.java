package app.widget;

/**
 * Hears of a change the user makes to a widget's value, such as the selected index of a Selector.
 */
public interface ChangeListener {
    void onChanged();
}
