/*
 * A click listener that also receives the index of the clicked entry.
 */
package app.menu2;

public interface IndexedClickListener extends ClickListener {
    void onIndexClick(int index);
}
