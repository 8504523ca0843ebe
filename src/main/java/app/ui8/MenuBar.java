/*
 * A menu bar widget whose one child is a ListGroup of MenuItem2 entries, laid out by a SpanLayout
 * over the bar's own layout. Rendering, bounds, keys, scroll, update and enabled state are
 * forwarded to that group. The selection is the pressed flag on the items. Each item's onPress and
 * onRelease canvases are run or paused to match the bar's expanded flag. The flag changes through
 * setActiveRecursive, and insertItem and removeAt keep new and removed items in step with it.
 * After every insert or removal, the group's positions are reassigned and a layout is requested.
 */
package app.ui8;

import app.advice.KnobGroupLayout;
import app.advice.SpanLayout;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.events2.Listener;
import widget.EventSink;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui3.MultiListener;
import java.util.Objects;
import ui.widget.SelectableListModel;
import ui.widget.Widget;
import widget.Element;

public class MenuBar extends Widget implements SelectableListModel {
    /**
     * Whether the items' canvases should be running. The insert, remove and activation paths all
     * test it.
     */
    public boolean expanded = false;
    public final ListGroup items;
    /**
     * Fired by a MenuItem2 each time it is picked. It may be null, and the items check for that.
     */
    public Timer popup;

    @Override
    public final PairPredicate getContent() {
        return (KnobGroupLayout) this.owner;
    }

    public MenuBar() {
        this(new KnobGroupLayout((AbstractStyleParser) Diagnostics.currentGame), 32);
    }

    public MenuBar(KnobGroupLayout layout, int i) {
        super(layout);
        // The group shares the bar's layout through a SpanLayout and keeps a reference back to
        // this bar.
        this.items = new ListGroup(new SpanLayout(layout, 1), this, i);
    }

    @Override
    public final void attachTo(EventSink styleContext) {
        AbstractStyleParser abstractStyleParser = (AbstractStyleParser) styleContext;
        Objects.requireNonNull(abstractStyleParser);
        setContent(new KnobGroupLayout(abstractStyleParser));
        // The bar takes its new content first, then the group reattaches to the same context.
        this.items.attachTo(styleContext);
    }

    @Override
    public final void detach() {
        ListGroup list = this.items;
        Objects.requireNonNull(list);
    }

    @Override
    public final void render(Batch batch) {
        super.render(batch);
        this.items.render(batch);
    }

    @Override
    public final void renderContent(Batch batch) {
        super.renderContent(batch);
        this.items.renderContent(batch);
    }

    @Override
    public final Element getChild(int index) {
        // Any index returns the group, matching a child count of 1.
        return this.items;
    }

    @Override
    public final int getChildCount() {
        return 1;
    }

    @Override
    public final boolean onScroll(float amount) {
        return this.items.onScroll(amount);
    }

    @Override
    public final boolean dispatchMotion(int i, boolean z, float f, int x, int y, PointerTracker tracker) {
        ListGroup list = this.items;
        Objects.requireNonNull(list);
        return false;
    }

    @Override
    public final boolean dispatchHover(boolean primaryDown, boolean secondaryDown, int x, int y, PointerTracker tracker) {
        ListGroup list = this.items;
        Objects.requireNonNull(list);
        return false;
    }

    @Override
    public final boolean dispatchEvent(MultiListener listener, KeyCode event, boolean pressed) {
        return this.items.dispatchEvent(listener, event, pressed);
    }

    @Override
    public final Element childAt(int x, int y) {
        // Points outside the bar hit nothing. Points inside are resolved by the group.
        if (containsPoint(x, y)) {
            return this.items.childAt(x, y);
        }
        return null;
    }

    @Override
    public final boolean dispatchKeyTyped(MultiListener listener, char c) {
        return this.items.dispatchKeyTyped(listener, c);
    }

    @Override
    public final Listener getSpec() {
        return (KnobGroupLayout) this.owner;
    }

    @Override
    public final void onStateChanged(ButtonState state) {
        super.onStateChanged(state);
        // Passes the state to the group, so items' disabled checks follow the bar.
        this.items.setEnabledState(state);
    }

    @Override
    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The group always covers exactly the bar's rectangle.
        this.items.setBounds(x, y, width, height);
    }

    @Override
    public void update(Clock clock) {
        this.items.update(clock);
    }

    @Override
    public final void addItem(CharSequence charSequence, Canvas onPress, Canvas onRelease) {
        // Appends by inserting at the current item count.
        insertItem(this.items.children.size, charSequence, onPress, onRelease);
    }

    @Override
    public final int getMaxWidth() {
        // The larger of the bar's own style width and the group's width. Example: 80 and 120 give
        // 120.
        return Math.max(((KnobGroupLayout) this.owner).getMaxWidth(), this.items.getMaxWidth());
    }

    @Override
    public final int getItemCount() {
        return this.items.children.size;
    }

    @Override
    public final int getMarginLeft() {
        return Math.max(((KnobGroupLayout) this.owner).getMarginLeft(), this.items.getMarginLeft());
    }

    @Override
    public final int getSelectedIndex() {
        // Returns the first pressed item's index, or -1 when none is pressed or the bar is empty.
        for (int i = 0; i < this.items.children.size; i++) {
            if (((MenuItem2) this.items.getChild(i)).pressed) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int measurePreferredHeight(int index) {
        return Math.max(((KnobGroupLayout) this.owner).getMarginLeft(), this.items.measurePreferredHeight(index));
    }

    public final void appendItem(CharSequence charSequence) {
        addItem(charSequence, null, null);
    }

    public final void insertItem(int index, CharSequence charSequence, Canvas onPress, Canvas onRelease) {
        // On an expanded bar the new item's canvases are started before the item is added, so they
        // match its siblings.
        if (this.expanded) {
            if (onPress != null) {
                onPress.run();
            }
            if (onRelease != null) {
                onRelease.run();
            }
        }
        ListGroup list = this.items;
        // The item keeps a reference to the group, and through it to this bar, for selection and
        // the popup timer.
        list.addChildAt(index, new MenuItem2(list, charSequence, onPress, onRelease), true);
        ListGroup.assignPositions(list);
        requestLayout();
    }

    @Override
    public final int measurePreferredWidth(int index) {
        return Math.max(((KnobGroupLayout) this.owner).getMaxWidth(), this.items.measurePreferredWidth(index));
    }

    @Override
    public final void removeAt(int index) {
        if (this.expanded) {
            // On an expanded bar the removed item's canvases are paused, which mirrors insertItem.
            Canvas onPress = ((MenuItem2) this.items.getChild(index)).onPress;
            if (onPress != null) {
                onPress.pause();
            }
            Canvas onRelease = ((MenuItem2) this.items.getChild(index)).onRelease;
            if (onRelease != null) {
                onRelease.pause();
            }
        }
        ListGroup list = this.items;
        list.removeChildAt(index);
        ListGroup.assignPositions(list);
        requestLayout();
    }

    @Override
    public final void setItem(int index, CharSequence charSequence, Canvas onPress, Canvas onRelease) {
        // Remove then insert, so canvases are paused and then run again when expanded. The new
        // item starts unpressed, so a selection on that slot is cleared.
        removeAt(index);
        insertItem(index, charSequence, onPress, onRelease);
    }

    @Override
    public final void setActiveRecursive(boolean active) {
        // Canvases are toggled only when the flag actually changes, so repeated calls do not run
        // or pause them twice. The group receives the call every time.
        if (active != this.expanded) {
            this.expanded = active;
            for (int i = 0; i < this.items.children.size; i++) {
                Canvas onPress = ((MenuItem2) this.items.getChild(i)).onPress;
                if (onPress != null) {
                    if (active) {
                        onPress.run();
                    } else {
                        onPress.pause();
                    }
                }
                Canvas onRelease = ((MenuItem2) this.items.getChild(i)).onRelease;
                if (onRelease != null) {
                    if (active) {
                        onRelease.run();
                    } else {
                        onRelease.pause();
                    }
                }
            }
        }
        this.items.setActiveRecursive(active);
    }

    @Override
    public final void setSelectedIndex(int index) {
        // Does nothing when the index is already selected. Otherwise every item is cleared first,
        // so at most one stays pressed. An index of -1 just clears them all.
        if (index != getSelectedIndex()) {
            for (int i = 0; i < this.items.children.size; i++) {
                ((MenuItem2) this.items.getChild(i)).pressed = false;
            }
            if (index >= 0) {
                ((MenuItem2) this.items.getChild(index)).pressed = true;
            }
        }
    }
}
