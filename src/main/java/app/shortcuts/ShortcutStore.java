/*
 * Keeps entries in an OrderedStore, whose list holds the keys and whose order map holds the value
 * for each key, and offers several unrelated uses over it: hub entries, time-sorted records,
 * modifier aliases, entitlements, numbered designs and form parameters. Each method casts what it
 * reads, so one store has to hold only the kind of entries its callers use. The type field picks
 * how data is created and how toString renders it.
 */
package app.shortcuts;

import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.hub.HubEntry;
import app.ids.IntCode;
import app.model5.Piece;
import app.model5.PryData;
import app.purchase.Entitlement;
import app.error2.ArenaException;
import form.FormParam;
import game.assets.BaseSound;
import game.figure.FigureModel;
import app.web.UrlCodec;
import records.PryRecord;

public final class ShortcutStore {

    public OrderedStore data;
    public final int type;

    /**
     * Leaves data unassigned, so it has to be set before any other method is called.
     */
    public ShortcutStore(int type, byte marker) {
        this.type = type;
    }

    public ShortcutStore(int initSize, int pType) {
        this.type = pType;
        // Type 1 gets OrderedStore(initSize); every other type passes the extra 0.2f argument.
        switch (this.type) {
            case 1:
                this.data = new OrderedStore(initSize);
                return;
            default:
                this.data = new OrderedStore(initSize, 0.2f);
                return;
        }
    }

    public ShortcutStore() {
        this.type = 2;
        this.data = new OrderedStore(32);
    }

    /**
     * Hub index (the map's indexGrid): registers a hub piece with no members yet; a hub already
     * registered keeps its entry and members.
     */
    public void add(Piece hub) {
        if (!this.data.order.containsKey(hub)) {
            this.data.put(hub, new HubEntry(hub));
        }
    }

    /** Inserts the entry keeping the list sorted by ascending time. */
    public void insertSorted(PryData m) {
        // An entry already present is ignored and keeps its existing record.
        if (this.data.order.containsKey(m)) {
            return;
        }
        long t = m.time;
        int size = this.data.list.size;
        int index = 0;
        // Linear scan for the first entry whose time is not smaller than t, so equal times go
        // before existing ones: times 5, 10, 20 with t = 10 give index 1.
        while (index < size && t > ((PryData) this.data.list.get(index)).time) {
            index++;
        }
        PryRecord record = new PryRecord();
        record.data = m;
        record.items = new ObjectSet(32);
        if (!this.data.order.containsKey(m)) {
            this.data.list.insert(index, m);
        }
        this.data.order.put(m, record);
    }

    public ModifierKey resolveAlias(ModifierKey key) {
        ModifierKey real;
        ModifierKey result = null;
        KeyCode left = (KeyCode) this.data.order.get(key.left);
        // An alias counts only if the mapped KeyCode belongs to a modifier: with CONTROL_LEFT
        // mapped to ALT_RIGHT, CONTROL resolves to ALT; otherwise the right key is tried, then key
        // itself is returned.
        if (left != null && (result = ModifierKey.fromKey(left)) == null) {
            result = null;
        }
        if (result == null) {
            KeyCode right = (KeyCode) this.data.order.get(key.right);
            if (right != null && (real = ModifierKey.fromKey(right)) != null) {
                result = real;
            }
        }
        return result != null ? result : key;
    }

    public synchronized Entitlement getByKey(String key) {
        return (Entitlement) this.data.order.get(key);
    }

    public synchronized void putItem(Entitlement aBuilding) {
        // Keyed by defaultValue, the string that getByKey looks up.
        this.data.put(aBuilding.defaultValue, aBuilding);
    }

    public IntCode addDesign(FigureModel f) {
        IntCode id;
        if (f.id != null) {
            throw new ArenaException("Design with ID " + f.id.value + " already added.", 0);
        }
        if (this.data.list.size == 0) {
            id = IntCode.valueOf(0);
        } else {
            // The new ID is one above the largest existing value: IDs 3, 7, 5 move newId to 4,
            // then 8, then keep 8, so 8 is used and gaps are not reused.
            int newId = Integer.MIN_VALUE;
            for (int i = 0; i < this.data.list.size; i++) {
                if (newId <= ((IntCode) this.data.list.get(i)).value) {
                    newId = ((IntCode) this.data.list.get(i)).value + 1;
                }
            }
            id = IntCode.valueOf(newId);
        }
        f.id = id;
        this.data.put(id, f);
        return id;
    }

    public BaseSound getDesign(IntCode pId) {
        return (BaseSound) this.data.order.get(pId);
    }

    public void putParam(String key, String value) {
        this.data.put(key, new FormParam(key, value));
    }

    public String toFormString() {
        String result = null;
        if (this.data.list.size <= 0) {
            return null;
        }
        if ("application/json".equals(null)) {
            throw new ArenaException("HTTP content type not implemented yet: " + ((String) null), 0);
        }
        int size = this.data.list.size;
        for (int i = 0; i < size; i++) {
            FormParam param = (FormParam) this.data.getValue(i);
            if (result == null) {
                result = "";
            } else {
                result += "&";
            }
            // Values go through UrlCodec.encode, names are used as they are, joined by '&': two
            // parameters give name1=v1&name2=v2, while an empty store returns null.
            result = result + param.name + "=" + UrlCodec.encode(param.value, true);
        }
        return result;
    }

    public String toChainString() {
        String result = "";
        for (int i = 0; i < this.data.list.size; i++) {
            KeyCode managerKey = (KeyCode) this.data.list.get(i);
            KeyCode hostKey = (KeyCode) this.data.order.get(managerKey);
            if (i > 0) {
                result = result + ",";
            }
            // Each key and its stored value print as key<-value, separated by commas, e.g.
            // "A<-B,C<-D".
            result = ((result + managerKey.code) + "<-") + hostKey.code;
        }
        return result;
    }

    @Override
    public String toString() {
        // Type 0 renders the key chain, type 1 the form string, and any other type uses
        // Object.toString.
        switch (this.type) {
            case 0:
                return toChainString();
            case 1:
                return toFormString();
            default:
                return super.toString();
        }
    }
}
