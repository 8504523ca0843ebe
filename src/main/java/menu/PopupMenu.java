package menu;

import app.collect.ObjectList;
import app.menu2.IndexedClickListener;
import app.menu2.ListMenu;
import app.pixel.Canvas;

/**
 * A popup of text entries, opened at a point. Entries keep the order they were added in, and the
 * listener is told the index of the chosen one.
 */
public final class PopupMenu {
    /** Entry texts, in menu order. */
    public final ObjectList labels;
    /** Told the index of the chosen entry; may be null. */
    public IndexedClickListener listener;
    /** The list view that is shown for this menu. */
    public final ListMenu root;

    public PopupMenu(int capacity) {
        this.labels = new ObjectList(capacity, true);
        this.root = new ListMenu((String) null, null);
        this.root.listener = new IndexedClickListener() {
            @Override
            public void onClick() {
                // Entries report through onIndexClick; a click without an index chooses nothing.
            }

            @Override
            public void onIndexClick(int index) {
                IndexedClickListener l = PopupMenu.this.listener;
                if (l != null) {
                    l.onIndexClick(index);
                }
            }
        };
    }

    /**
     * Adds an entry at the end. The list shows entries as text rows, so the icons (null from every
     * caller) are not drawn.
     */
    public final void addItem(CharSequence label, Canvas icon, Canvas pressedIcon) {
        this.labels.add(label);
        CharSequence[] titles = new CharSequence[this.labels.size];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = (CharSequence) this.labels.get(i);
        }
        this.root.setItemTitles(titles);
    }

    /** Adds a text-only entry at the end. */
    public final void addEntry(CharSequence label) {
        this.addItem(label, null, null);
    }

    public final int getEntryCount() {
        return this.labels.size;
    }
}
