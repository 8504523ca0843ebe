/*
 * Drives a list menu in one of two modes that the constructor fixes. Mode 0 only syncs an entry
 * model on each update. Mode 1 compares the screen's localized cache with its own copy of the
 * locales and, if the count or any entry differs, rebuilds the items and tries to restore the
 * previous selection.
 */
package app.editor2;

import app.admin.OptionsScreen;
import app.advice.LabelLayout;
import app.cache.locale.LocalizedCache;
import app.collect.ObjectList;
import app.graphics.Clock;
import app.trace.Trace;
import app.ui8.ListMenu;
import locale.AppLocale;

/// List menu whose entries are refreshed from their source on each update.
public final class DeferredUpdate extends ListMenu {

    /**
     * 0 for the list backed by the editor and 1 for the options-screen list; data holds a
     * ListEntryModel or an ObjectList to match.
     */
    public final int mode;
    public final Object target;
    public final Object data;


    /// Creates a list that mirrors the entries of the given screen.
    public DeferredUpdate(OptionsScreen w, LabelLayout menu) {
        super(menu);
        this.mode = 1;
        this.target = w;
        this.data = new ObjectList(128, true);
    }

    /// Creates a list backed by an entry model for the given editor.
    public DeferredUpdate(MapEditor thePanel) {
        super(8);
        this.mode = 0;
        this.target = thePanel;
        this.data = new ListEntryModel(this, this, 1);
    }

    @Override
    public final void update(Clock clk) {
        switch (mode) {
        case 0: {
            ListEntryModel list = (ListEntryModel) data;
            list.sync();
            return;
        }
        default: {
            OptionsScreen w = (OptionsScreen) target;
            LocalizedCache mods = w.statsState;
            // With no cache yet, the list is left as it is.
            if (mods == null) {
                return;
            }
            boolean objsChanged = false;
            AppLocale currSelection = null;
            int i = 0;

            ObjectList data = (ObjectList) this.data;

            // Detect changes to objects.
            Trace.flush();
            if (mods.index != null) {
                mods.refreshIfStale();
                // A count mismatch marks a change at once; otherwise the entries are compared in
                // order, so a reorder also counts as a change.
                if (data.size != mods.getCount()) {
                    objsChanged = true;
                } else {
                    i = 0;
                    while (i < data.size) {
                        AppLocale disp = (AppLocale) data
                                .get(i);
                        AppLocale mod = mods.getEntry(i).localeOf();
                        if (!disp.equals(mod)) {
                            objsChanged = true;
                            break;
                        }
                        i++;
                    }
                }
            }
            if (!objsChanged) {
                return;
            }

            // Remember selected entry.
            if (selectedIndex >= 0) {
                // The locale is saved by value before clearing, so it can be reselected at its new
                // position.
                currSelection = (AppLocale) data
                        .get(selectedIndex);
            }

            // Refresh data and try restoring or reset selection.
            data.clear();
            clearAll();
            i = 0;
            while (i < mods.getCount()) {
                AppLocale info = mods.getEntry(i).localeOf();
                data.add(info);
                addItem(info.getDisplayName(info), null, null);
                // If the saved locale is no longer listed, no index is set here, and the listener
                // below is told when nothing ends up selected.
                if (currSelection != null && currSelection.equals(info)) {
                    setSelectedIndex(i);
                }
                i++;
            }
            if (selectedIndex < 0) {
                listener.onChange();
            }
            return;
        }
        }
    }
}
