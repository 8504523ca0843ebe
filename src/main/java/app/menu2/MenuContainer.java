/*
 * Lays out MenuItemView rows in a vertical LinearLayout and mirrors the items of pendingGroup.
 * applyGroup only stores the group and resets the existing rows to NORM. The next update then adds
 * or removes rows until their number equals the group size, and binds each row to the item at its
 * index. A null group removes every row.
 */
package app.menu2;

import widget.EventSink;
import app.advice.SpanLayout;
import app.menu2.RenderContext;
import app.graphics.Clock;
import app.layout.ComponentBase;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import widget.Element;

public final class MenuContainer extends LinearLayout {
    public ItemGroup pendingGroup = null;
    public final MenuTrigger owner52;

    @Override
    public final void attachTo(EventSink context) {
        // Throws NullPointerException when the owner button has no view.
        ComponentBase baker = (ComponentBase) this.owner52.button.getView();
        baker.getClass();
        SpanLayout grid = new SpanLayout(baker, 4);
        replaceModel(context, grid);
    }

    public final MenuItemView getItemAt(int index) {
        return (MenuItemView) super.getChild(index);
    }

    @Override
    public final void update(Clock pulse) {
        if (this.pendingGroup != null) {
            // Rows are removed from the end and then added. For example, 5 rows and a group of 3
            // remove rows 4 and 3, and each remaining row i gets items.get(i), null entries
            // included.
            for (; this.children.size > this.pendingGroup.items.size; ) {
                this.removeChildAt(this.children.size - 1);
            }
            for (; this.children.size < this.pendingGroup.items.size; ) {
                this.addChild(new MenuItemView(this), false);
            }
            for (int i = 0; i < this.pendingGroup.items.size; ++i) {
                MenuItemView p = (MenuItemView) super.getChild(i);
                p.item = (MenuItemBase) this.pendingGroup.items.get(i);
            }
        } else {
            // With no group set, every row is removed on each update.
            this.removeAllChildren();
        }
        super.update(pulse);
    }

    /**
     * Rows are not rebound here; that waits for the next update, and only their states are reset
     * now.
     */
    public static void applyGroup(MenuContainer menuBox, ItemGroup group) {
        menuBox.pendingGroup = group;
        for (int ii = 0, sz = menuBox.children.size; ii < sz; ++ii) {
            ((MenuItemView) menuBox.getChild(ii)).state = ItemState.NORM;
        }
    }

    @Override
    public final Element getChild(int index) {
        return (MenuItemView) super.getChild(index);
    }

    public MenuContainer(SpanLayout baker, MenuTrigger owner) {
        super(baker, Orientation.VERTICAL, 32);
        this.owner52 = owner;
    }
}
