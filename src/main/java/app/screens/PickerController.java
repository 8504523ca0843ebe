package app.screens;

import app.ui.state.ButtonState;
import app.ui3.TextFieldPanel;
import app.ui8.ListMenu;
import icons.ForwardingView;
import ui.widget.Widget;
import widget.Element;

/**
 * A dropdown that picks one of a fixed set of values (ranks, kinds): it shows the list of its
 * panel and maps the list's selected index onto the value at that index.
 */
public final class PickerController extends ForwardingView {

    /** The values offered, in list order; empty when the list is filled by the screen. */
    public final Object[] ranks;

    /** Whether this picker sets the lower end of a range (false: the upper end). */
    public final boolean lowerBound;

    /** Told when the selected value changes; null when nobody listens. */
    public app.ui8.Callback rankSpinner;

    /** Told when the selected value changes, for screens that listen by controls.Callback. */
    public controls.Callback listener;

    public PickerController(TextFieldPanel panel) {
        this(panel, new Object[0]);
    }

    /**
     * Fills the panel's list with one entry for each value, so index i of the list stands for
     * ranks[i].
     */
    public PickerController(TextFieldPanel panel, Object[] ranks) {
        super(panel);
        this.ranks = ranks;
        this.lowerBound = true;
        if (panel.view == null) {
            panel.view = new ListMenu(Math.max(ranks.length, 1));
        }
        for (Object rank : ranks) {
            panel.view.appendText(String.valueOf(rank));
        }
    }

    public PickerController(RankSelector selector, boolean lowerBound) {
        super(selector);
        this.ranks = new Object[0];
        this.lowerBound = lowerBound;
    }

    /**
     * Returns the value at the list's selected index, or null while nothing is selected.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSelectedRank() {
        int index = getList().getSelectedIndex();
        return (index >= 0 && index < this.ranks.length) ? (T) this.ranks[index] : null;
    }

    /**
     * Selects the entry of the given value; null, or a value not offered, clears the selection.
     */
    public void setSelectedRank(Object rank) {
        int index = -1;
        if (rank != null) {
            for (int i = 0; i < this.ranks.length; i++) {
                if (rank.equals(this.ranks[i])) {
                    index = i;
                    break;
                }
            }
        }
        getList().setSelectedIndex(index);
    }

    /**
     * Passes the button state on to the list, which greys out and ignores input when disabled.
     */
    public void onStateChanged(ButtonState state) {
        Element element = target.getTarget();
        if (element instanceof Widget widget) {
            widget.onStateChanged(state);
        }
    }

    private ListMenu getList() {
        return (ListMenu) target.getTarget();
    }
}
