/*
 * A list widget that keeps its rows as ListItemButton children of a single DropdownItem, content,
 * and forwards layout, input, rendering and updates to it. Selection is stored per row in the
 * button's quiet flag: setItemSelected, selectRow and setSelectedIndex all go through
 * setItemSelected, which calls listener on every real change. Each row may carry a click action
 * and a roll action. The highlighting flag, toggled by setActiveRecursive, decides whether those
 * actions run, and adding, replacing, removing or clearing rows starts or pauses them to match.
 * The model must be a ScrollBarDelegate, since the size queries cast to it.
 */
package app.ui8;

import widget.EventSink;
import app.advice.ScrollBarDelegate;
import app.advice.OptionListStyle;
import app.advice.SpanLayout;
import app.ui12.MultiCallback;
import app.calendar.EventHandler;
import app.callback5.PairPredicate;
import app.events.Pausable;
import app.events2.Listener;
import app.menu2.Visitor;
import app.graphics.Batch;
import app.graphics.Clock;
import app.holder.ExtendedMarker;
import app.input.PointerTracker;
import app.pixel.Canvas;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import widget.Element;
import app.ui3.MultiListener;
import ui.widget.SelectableListModel;
import ui.widget.Widget;

public class TabContainer extends Widget implements SelectableListModel {
    
    /** The key that the style of the list is registered under. */
    public static final MultiCallback DEFAULT_STYLE = new MultiCallback(26);

    /**
     * Notified through onPress after each changed selection, without an index; may be null.
     */
    public ActionListener listener;
    /**
     * The sole child; every row lives in its children list, so item indexes are indexes into that
     * list.
     */
    public final DropdownItem content;
    /**
     * True while row actions should be running. Only setActiveRecursive assigns it, and the add,
     * set, remove and reset paths read it to keep each action's state in step.
     */
    public boolean highlighting=false;
    /** While set, selecting an item keeps the others selected, so several can be checked. */
    public boolean multiSelect;
    
    @Override
    public PairPredicate getContent() {
        return getModel();
    }
    
    /**
     * Pauses every row's actions if they are running, before the rows are dropped, so no removed
     * row leaves an action going. Selection flags disappear with the rows, and the listener is not
     * called.
     */
    public final void reset() {
        DropdownItem dropdown=this.content;
        if (this.highlighting) {
            for (int i=0;i<dropdown.children.size;i++) {
                {
                    Pausable action=getItem(i).clickAction;
                    if (action!=null) {
                        action.pause();
                    }
                }
                {
                    Pausable action=getItem(i).rollAction;
                    if (action!=null) {
                        action.pause();
                    }
                }
            }
        }
        dropdown.removeAllChildren();
        requestLayout();
    }

    /**
     * Scans from index 0 and returns the first quiet row, so with multiSelect set the lowest
     * selected index wins. Returns -1 for an empty list or when no row is selected.
     */
    public final int findSelectedIndex() {
        for (int i=0;i<content.children.size;i++) {
            if (getItem(i).quiet) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selecting clears any earlier selection first so at most one item is quiet, unless
     * multiSelect is set; the listener fires only when the state really changes.
     */
    public final void setItemSelected(final int index, final boolean selected) {
        // No-op, including no listener call, when the row already has the requested state.
        if (getItem(index).quiet!=selected) {
            // The earlier selection's flag is cleared directly, so the whole switch fires onPress
            // only once. Example: row 1 is selected and row 2 is selected next; findSelectedIndex
            // gives 1, row 1 is cleared, row 2 is set, and the listener runs once.
            if (selected && !this.multiSelect) {
                final int i=findSelectedIndex();
                if (i>=0) {
                    getItem(i).quiet=false;
                }
            }
            {
                getItem(index).quiet=selected;
                ActionListener l=this.listener;
                if (l!=null) {
                    l.onPress();
                }
            }
        }
    }
    
    /** Selects the row at index; unless extend is set, every other row is deselected first. */
    public final void selectRow(final int index, final boolean extend) {
        // Each deselection goes through setItemSelected, so every previously selected row that
        // gets cleared fires the listener on its own, and the final selection fires once more.
        if (!extend) {
            for (int i=0;i<getItemCount();i++) {
                if (i!=index) {
                    setItemSelected(i, false);
                }
            }
        }
        setItemSelected(index, true);
    }

    /** Whether the item at index is selected. */
    public final boolean isSelected(final int index) {
        return getItem(index).quiet;
    }

    @Override
    public final void setSelectedIndex(final int index) {
        // A negative index clears all rows one by one, firing the listener for each row that
        // changes. A non-negative index selects a row and leaves the others alone only when
        // multiSelect is set.
        if (index>=0) {
            setItemSelected(index, true);
        }
        else {
            for (int i=0;i<getItemCount();i++) {
                setItemSelected(i, false);
            }
        }
    }

    @Override
    public final void addItem(CharSequence label, final Canvas on, final Canvas after) {
        // Appending is inserting at the current row count.
        insertItem(this.content.children.size, label, on, after);
    }

    @Override
    public final void insertItem(int index, CharSequence label, final Canvas on, final Canvas after) {
        DropdownItem dropdown=this.content;
        // New actions start at once while rows are active, so they match the ones already running;
        // otherwise they stay idle until setActiveRecursive(true).
        if (this.highlighting) {
            if (on!=null) {
                on.run();
            }
            if (after!=null) {
                after.run();
            }
        }
        // The button is built with content as its container and passed through wrapItem before it
        // is inserted.
        Element b=wrapItem(new ListItemButton(dropdown, label, on, after));
        dropdown.addChildAt(index, b, false);
        requestLayout();
    }

    /**
     * Hook for subclasses; the default inserts the button itself. getItem casts children back to
     * ListItemButton, so the other row methods need the returned element to be of that type.
     */
    public Element wrapItem(final ListItemButton b) {
        return b;
    }
    
    /**
     * Returns whatever content.indexOfChild reports for the button.
     */
    public int indexOfItem(final ListItemButton button) {
        return content.indexOfChild(button);
    }
    
    @Override
    public final void removeAt(final int index) {
        // Only running actions need pausing. The row's selection flag goes with it, and no
        // listener is notified.
        if (this.highlighting) {
            {
                final Pausable action=getItem(index).clickAction;
                if (action!=null) {
                    action.pause();
                }
            }
            {
                final Pausable action=getItem(index).rollAction;
                if (action!=null) {
                    action.pause();
                }
            }
        }
        content.removeChildAt(index);
        requestLayout();
    }
    
    
    @Override
    public final void setItem(int index, final CharSequence label, final Canvas on, final Canvas after) {
        ListItemButton b=getItem(index);
        // Compares by reference, so an equal label held in a different CharSequence instance still
        // counts as a change and causes a relayout.
        if (label==b.label&&on==b.clickAction&&after==b.rollAction) {
            return;
        }
        Canvas old=b.clickAction;
        Canvas oldRollHandler=b.rollAction;
        // Only actions that are actually replaced get paused, and only new ones get started. An
        // action kept across the call keeps running, without a pause and restart.
        if (this.highlighting) {
            if (old!=null&&old!=on) {
                old.pause();
            }
            if (oldRollHandler!=null&&oldRollHandler!=after) {
                oldRollHandler.pause();
            }
        }
        b.label=label;
        b.clickAction=on;
        b.rollAction=after;
        if (this.highlighting) {
            if (on!=null&&old!=on) {
                on.run();
            }
            if (after!=null&&oldRollHandler!=after) {
                after.run();
            }
        }
        requestLayout();
    }

    /**
     * Casts the child, so every child of content must be a ListItemButton; the index is not
     * checked here.
     */
    public ListItemButton getItem(final int index) {
        return (ListItemButton) this.content.getChild(index);
    }
    
    @Override
    public final int getItemCount() {
        return this.content.children.size;
    }

    @Override
    public final void setPosition(final int x, final int y) {
        // Moves content to the same position, keeping the single child aligned with this widget.
        this.left=x;
        this.top=y;
        this.content.left=x;
        this.content.top=y;
    }

    public ExtendedMarker getModel() {
        // owner is cast, so the model must be an ExtendedMarker; the size queries cast it further
        // to ScrollBarDelegate.
        return (ExtendedMarker) this.owner;
    }
    
    public TabContainer(final ExtendedMarker marker, int style) {
        super(marker);
        // The marker must also be a ScrollBarDelegate. content is created over a SpanLayout built
        // from it, with this widget as its parent.
        ScrollBarDelegate delegate = (ScrollBarDelegate) marker;
        final SpanLayout spanLayout=new SpanLayout(delegate, 3);
        content=new DropdownItem(spanLayout, this, style);
    }
    
    @Override
    public void attachTo(final EventSink t) {
        // Replaces this widget's model with a new ScrollBarDelegate built from the style
        // registered under ScrollBarDelegate.CALLBACK, then attaches content to the same parser.
        // That style must be registered before this call.
        final AbstractStyleParser r = (AbstractStyleParser)t;
        final OptionListStyle marker = (OptionListStyle) r.lookup(ScrollBarDelegate.CALLBACK);
        setContent(new ScrollBarDelegate(marker));
        this.content.attachTo(r);
    }
    
    @Override
    public final int getSelectedIndex() {
        return this.findSelectedIndex();
    }
    
    /**
     * Ignores index: content is the sole child, matching getChildCount of 1.
     */
    @Override
    public final Element getChild(final int index) {
        return this.content;
    }

    @Override
    public final int getChildCount() {
        return 1;
    }
    
    @Override public final int measurePreferredWidth(int h) {
        // Takes the larger of the model's getMaxWidth and the content's preferred width. For
        // example, 80 and 120 give 120, and a tie returns the model's value.
        final int minW=((ScrollBarDelegate) this.getModel()).getMaxWidth();
        int w=this.content.measurePreferredWidth(h);
        return minW>=w?minW:w;
    }
    
    @Override
    public final int getMaxWidth() {
        // Same larger-of rule, applied to content's own maximum width.
        final int minW=((ScrollBarDelegate) this.getModel()).getMaxWidth();
        int w=this.content.getMaxWidth();
        return minW>=w?minW:w;
    }

    @Override public final int getMarginLeft() {
        // Larger of the model's and the content's left margin.
        final int minW=((ScrollBarDelegate) this.getModel()).getMarginLeft();
        int w=this.content.getMarginLeft();
        return minW>=w?minW:w;
    }

    
    
    @Override
    public final int measurePreferredHeight(int w) {
        // The lower bound here is the model's getMarginLeft value; the larger of it and the
        // content's preferred height is returned.
        final int minH=((ScrollBarDelegate) this.getModel()).getMarginLeft();
        int h=this.content.measurePreferredHeight(w);
        return minH>=h?minH:h;
    }

    @Override public final Element childAt(final int x, final int y) {
        // Points outside this widget's bounds return null without asking content.
        if (containsPoint(x, y)) {
            return this.content.childAt(x, y);
        }
        return null;
    }

    @Override public final Element pickAt(final int x, final int y, final EventHandler pool) {
        // Content gets the first chance; the base Widget lookup runs only when content picks
        // nothing.
        final Element p=this.content.pickAt(x, y, pool);
        if(p!=null) {
            return p;
        }
        return super.pickAt(x, y, pool);
    }
    
    @Override public final boolean dispatchHover(final boolean top, final boolean bottom, final int x, final int y, final PointerTracker tracker) {
        // Pointer and key input go straight to content, so this widget handles none of it itself.
        return this.content.dispatchHover(top, bottom, x, y, tracker);
    }
    
    @Override public final boolean dispatchMotion(final int type, final boolean lft, final float rotation, final int x, final int y, final PointerTracker tracker) {
        return this.content.dispatchMotion(type, lft, rotation, x, y, tracker);
    }

    @Override public final boolean dispatchKeyTyped(final MultiListener key, final char c) {
        return this.content.dispatchKeyTyped(key, c);
    }
    
    @Override public final boolean dispatchEvent(final MultiListener key, final KeyCode action, final boolean pressed) {
        return this.content.dispatchEvent(key, action, pressed);
    }

    @Override
    public final boolean onScroll(final float f) {
        return this.content.onScroll(f);
    }
    
    @Override public final void render(final Batch batch) {
        // Base drawing first, then content on top.
        super.render(batch);
        this.content.render(batch);
    }

    @Override public final void renderContent(final Batch batch) {
        super.renderContent(batch);
        this.content.renderContent(batch);
    }

    @Override public final void invalidate() {
        // Only content is invalidated; the base implementation is not called.
        this.content.invalidate();
    }

    
    
    @Override
    public final void setBounds(int x, int h, int w, int milli) {
        // This widget and content get identical bounds, so content covers the same area.
        super.setBounds(x, h, w, milli);
        this.content.setBounds(x, h, w, milli);
    }

    
    @Override public void update(final Clock clock) {
        // Only content is updated; the base update is not called.
        this.content.update(clock);
    }

    
    @Override public final void onStateChanged(ButtonState a) {
        // The enabled state is passed down so the rows follow this widget.
        super.onStateChanged(a);
        this.content.setEnabledState(a);
    }

    
    @Override public final void setActiveRecursive(boolean v) {
        DropdownItem dropdown=this.content;
        // Actions are started or paused only on a real change, so repeating the same value never
        // runs an action twice. The flag is still forwarded to content either way.
        if (v!=this.highlighting) {
            this.highlighting=v;
            for (int i=0;i<dropdown.children.size;i++) {
                {
                    final Canvas clickAction=getItem(i).clickAction;
                    if (clickAction!=null) {
                        if (v) {
                            clickAction.run();
                        }
                        else {
                            clickAction.pause();
                        }
                    }
                }
                {
                    final Canvas rollAction=getItem(i).rollAction;
                    if (rollAction!=null) {
                        if (v) {
                            rollAction.run();
                        }
                        else {
                            rollAction.pause();
                        }
                    }
                }
            }
        }
        dropdown.setActiveRecursive(v);
    }

    @Override
    public Listener getSpec() {
        return getModel();
    }

}
