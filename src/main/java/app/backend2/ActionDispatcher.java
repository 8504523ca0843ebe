package app.backend2;

import app.boot.StartupTask2;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.config.ConfigReport;
import app.contact.ContactEntry;
import app.model5.Piece;
import app.stats.ResourceInitializer;
import app.system.Market;

import combat.QuadtreeNode;

import contact.Contact;

/**
 * Many small holders in one class, chosen by the kind given at construction; primary and
 * secondary hold what the kind works on. The kinds:
 * <ul>
 * <li>13: for a search, the pieces it collects (secondary, also named {@link #items} and
 * {@link #objects}); for a quadtree, the pools of item arrays (primary) and nodes (secondary)
 * that it reuses;</li>
 * <li>16: the studio's contact entry: its name (primary) and contact (secondary);</li>
 * <li>26: the platform settings of each market, bound once at start (primary: the startup
 * task);</li>
 * <li>others: hold the pair their creator gives.</li>
 * </ul>
 */
public final class ActionDispatcher implements ContactEntry {

    public final int kind;
    public Object primary;
    public Object secondary;
    /** Kind 13: the pieces found; the same list as {@link #objects}. */
    public Object items;
    /** Kind 13: the pieces found; the same list as {@link #items}. */
    public Object objects;
    /** Reply handler of a request; cleared once replies must no longer reach it. */
    public Object callback;
    /** Origin of a request; cleared with {@link #callback}. */
    public Object source;

    public ActionDispatcher(int kind) {
        this.kind = kind;
        if (kind == 13) {
            this.primary = new ObjectList();
            ObjectList found = new ObjectList();
            this.secondary = found;
            this.items = found;
            this.objects = found;
        }
    }

    public ActionDispatcher(int kind, Object primary, Object secondary, boolean unused) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public ActionDispatcher(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 26: platform settings by market; each market's value and initializer are bound with
     * {@link #bindEntries}.
     */
    public ActionDispatcher(StartupTask2 startupTask) {
        this.kind = 26;
        this.primary = startupTask;
        this.secondary = new OrderedStore(4);
        this.items = new OrderedStore(4);
    }

    /**
     * Kind 26: binds a market's setting (an id or a settings text) and the initializer run for
     * it, which may be null; a market bound again keeps only the latest.
     */
    public void bindEntries(Market market, Object value, ResourceInitializer initializer) {
        ((OrderedStore) this.secondary).put(market, value);
        ((OrderedStore) this.items).put(market, initializer);
    }

    /**
     * Kind 13: the piece found at the index.
     */
    public Piece get(int index) {
        return (Piece) ((ObjectList) this.items).get(index);
    }

    /**
     * Kind 13: the same as {@link #get}.
     */
    public Piece getRow(int index) {
        return get(index);
    }

    /**
     * Kind 13: a quadtree node from the pool, or a new one when the pool is empty.
     */
    public QuadtreeNode acquireItem() {
        ObjectList nodes = (ObjectList) this.secondary;
        if (nodes.size > 0) {
            return (QuadtreeNode) nodes.removeAt(nodes.size - 1);
        }
        return new QuadtreeNode(this);
    }

    /**
     * Kind 13: takes back an item array, cleared by the caller, for reuse.
     */
    public void storeRows(Piece[] rows) {
        ((ObjectList) this.primary).add(rows);
    }

    /**
     * Hands the action to the application's loop, which runs it on its next pass. The second
     * argument names what the action was dispatched for; the actions carry their own state, so it
     * is not passed on.
     */
    public static void dispatch(Runnable action, Object source) {
        ConfigReport.dispatch(action);
    }

    /**
     * Kind 16: the contact.
     */
    @Override
    public Contact get() {
        return (Contact) this.secondary;
    }
}
