/*
 * Brings a SelectableListModel into line with the count, labels and values that a subclass
 * supplies. Three parallel caches are kept so that only items whose source values changed get
 * rewritten. sync works in a fixed order: it trims items from the end, refreshes changed items,
 * appends missing ones, and then picks a selection if none remains. Labels go through translation
 * and token replacement before they reach the model, and non-null values go through convertValue.
 */
package ui.widget;

import app.collect.ObjectList;
import app.editor3.TargetFinder;
import app.effects.Box;
import app.pixel.Canvas;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import scheduling.SlotId;
import text.markup.MarkupFormatter;

/** Keeps a selectable list model in step with the items this object supplies. */
public abstract class ListSynchronizer {
    public final Object listModel;
    /**
     * Created in sync as ObjectLists sized to the first non-zero count; the model constructor
     * leaves them null.
     */
    public Object textCache, labelCache, tagCache;

    public ListSynchronizer(SlotId slot, TargetFinder finder, String name, Box box) {
        this.listModel = slot;
        this.textCache = finder;
        this.labelCache = name;
        this.tagCache = box;
    }

    public ListSynchronizer(SelectableListModel model) {
        this.listModel = model;
    }

    public boolean needsSync() {
        return true;
    }

    public void sync() {
        int count = this.getCount();
        // The caches are built only once, on the first sync that sees items.
        if (this.textCache == null && count > 0) {
            this.textCache = new ObjectList(count, true);
            this.labelCache = new ObjectList(count, true);
            this.tagCache = new ObjectList(count, true);
        }

        SelectableListModel model = (SelectableListModel) this.listModel;
        int selected = model.getSelectedIndex();

        // drop surplus items from the end
        while (count < model.getItemCount()) {
            // Removes from the tail so that lower indices, and their cache entries, stay aligned
            // with the model.
            int last = model.getItemCount() - 1;
            model.removeAt(last);
            ((ObjectList) this.textCache).removeIndex(last);
            ((ObjectList) this.labelCache).removeIndex(last);
            ((ObjectList) this.tagCache).removeIndex(last);
            // Fires only when the removed index equals the selection read before trimming; with 5
            // items, selection 4, a target count of 3 and a limit of 1, removing index 4 sets the
            // selection to 1.
            if (last == selected && model.getItemCount() > this.getLimit()) {
                model.setSelectedIndex(this.getLimit());
            }
        }

        // refresh items whose cached values changed
        for (int index = 0; index < model.getItemCount(); ++index) {
            // An item is rewritten when any of its cached entries differs from the current source
            // value, compared null-safely.
            if (!ArrayUtils.equalsNullSafe((String) ((ObjectList) this.textCache).get(index), this.getLabel(index))
                    || !ArrayUtils.equalsNullSafe((Canvas) ((ObjectList) this.labelCache).get(index), this.getValue(index))
                    || !ArrayUtils.equalsNullSafe((Canvas) ((ObjectList) this.tagCache).get(index), this.getValue(index))) {
                ((ObjectList) this.textCache).set(index, this.getLabel(index));
                ((ObjectList) this.labelCache).set(index, this.getValue(index));
                ((ObjectList) this.tagCache).set(index, this.getValue(index));
                Canvas content = this.getValue(index);
                Canvas data = this.getValue(index);
                if (content != null) {
                    content = this.convertValue(content);
                }

                if (data != null) {
                    data = this.convertValue(data);
                }

                // The caches hold raw source values, while the model receives the translated label
                // and the converted values.
                model.setItem(index, MarkupFormatter.replaceTokens(GameBase.translate(this.getLabel(index))), content, data);
            }
        }

        // append missing items
        while (count > model.getItemCount()) {
            // The new item's index equals the current model size, so items are appended in order.
            int index = model.getItemCount();
            ((ObjectList) this.textCache).add(this.getLabel(index));
            ((ObjectList) this.labelCache).add(this.getValue(index));
            ((ObjectList) this.tagCache).add(this.getValue(index));
            Canvas content = this.getValue(index);
            Canvas data = this.getValue(index);
            if (content != null) {
                content = this.convertValue(content);
            }

            if (data != null) {
                data = this.convertValue(data);
            }

            model.addItem(MarkupFormatter.replaceTokens(GameBase.translate(this.getLabel(index))), content, data);
        }

        // A negative limit leaves the list without a selection; otherwise the limit is clamped to
        // the last item, so a limit of 5 with 3 items selects index 2.
        if (model.getSelectedIndex() < 0 && this.getLimit() >= 0) {
            int fallback = this.getLimit();
            model.setSelectedIndex(fallback >= model.getItemCount() ? model.getItemCount() - 1 : fallback);
        }

    }

    // Each subclass implements the ones that its callers use; the rest throw.
    public int getCount() { throw new UnsupportedOperationException(getClass().getName() + ".getCount"); }

    public String getLabel(int index) { throw new UnsupportedOperationException(getClass().getName() + ".getLabel"); }

    public Canvas getValue(int index) { throw new UnsupportedOperationException(getClass().getName() + ".getValue"); }

    public int getDefaultIndex() { throw new UnsupportedOperationException(getClass().getName() + ".getDefaultIndex"); }

    /**
     * sync uses this both as the replacement selection after trimming and as the fallback
     * selection.
     */
    public int getLimit() { throw new UnsupportedOperationException(getClass().getName() + ".getLimit"); }

    public Canvas convertValue(Canvas value) { throw new UnsupportedOperationException(getClass().getName() + ".convertValue"); }
}
