/*
 * Holds one stage of scheduled work. Actions in pending run when TaskRunner starts the stage, and
 * actions in queued run when it advances past it. Request IDs map to tag arrays in buckets, and
 * slot IDs map to TaskEntry records in slots; hasMatch and matches remove the entry they check,
 * while contains only reads it. The schedule variants all go through scheduleEntry and fill in
 * defaults for the cause, key or metrics.
 */
package scheduling;

import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.editor6.DialogLauncher;
import app.ids.IntCode;
import app.setup.Brush;
import app.setup.Markers;
import app.util.ArrayUtils;
import async.Action;

public final class TaskGroup {
	public ObjectList pending;
	public OrderedStore buckets;
	public OrderedStore slots;
	public ObjectList queued;
	
	public boolean enabled;
	
	public DialogLauncher timeoutTask;
	
	public TaskGroup() {}
	
	/**
	 * Every list and store is built here; the no-arg constructor leaves them null, so groups
	 * should come from create or createDefault.
	 */
	public static TaskGroup create(final boolean enabled) {
		TaskGroup t = new TaskGroup();
		t.enabled = enabled;
		t.pending = new ObjectList(2, true);
		t.queued = new ObjectList(2, true);
		t.slots = new OrderedStore(4);
		t.buckets = new OrderedStore(2);
		t.timeoutTask = null;
		return t;
	}
	
	public static TaskGroup createDefault() {
		return create(false);
	}
	
	public final void enqueue(Action action) {
		queued.add(action);
	}
	
	public final boolean hasMatch(RequestId requestID, Object needle) {
		// The entry is removed even when no tag matches, so a second call with the same ID returns
		// false.
		Object[] a = (Object[])buckets.order.remove(requestID);
		if (a == null) {
			return false;
		}
		// An empty tag list matches everything.
		if (a.length == 0) {
			return true;
		}
		for (int i = 0; i < a.length; i++) {
			// equals is called on needle, so needle must be non-null whenever the tag list is not
			// empty.
			if (needle.equals(a[i])) {
				return true;
			}
		}
		return false;
	}
	
	public final boolean matches(Comparable key, SlotId timerID) {
		// The entry is removed before the key is compared, so a failed match still consumes the
		// slot.
		TaskEntry e = (TaskEntry)slots.order.remove(timerID);
		return e != null && ArrayUtils.equalsNullSafe(e.key, key);
	}
	
	/**
	 * Like matches, but leaves the slot entry in place.
	 */
	public final boolean contains(Comparable key, SlotId timerID) {
		TaskEntry e = (TaskEntry)slots.order.get(timerID);
		return e != null && ArrayUtils.equalsNullSafe(e.key, key);
	}
	
	public final void post(Action action) {
		pending.add(action);
	}
	
	public final void scheduleAt(long timestamp) {
		// Every call uses the ID Integer.MAX_VALUE, with validate set to true; the empty tag list
		// registered next makes hasMatch succeed for any needle, once.
		RequestId requestID = new RequestId(Integer.MAX_VALUE, true);
		addToDefaults(requestID);
		post(new PostedAction(timestamp, requestID));
	}
	
	public final void cancelAll() {
		// Files an entry with no cause and no key under Markers.slot11, using the default metrics.
		scheduleEntry(Markers.slot11, null, null, TaskEntry.KEYS);
	}
	
	public final void addToDefaults(RequestId requestID) {
		Object[] tags = ArrayUtils.EMPTY_OBJECTS;
		buckets.put(requestID, tags);
	}
	
	public final void addTags(RequestId timerID, Object... tags) {
		buckets.put(timerID, tags);
	}
	
	public final void schedule(SlotId timerID, String cause) {
		scheduleEntry(timerID, cause, null, TaskEntry.KEYS);
	}
	
	public final void scheduleKeyed(SlotId timerID, String cause, Comparable key) {
		scheduleEntry(timerID, cause, key, TaskEntry.KEYS);
	}
	
	public final void scheduleEntry(SlotId timerID, String cause, Comparable key, TaskMetrics callback) {
		slots.put(timerID, new TaskEntry(key, cause, callback));
	}
	
	public final void scheduleWithCallback(SlotId timerID, String cause, Brush callback) {
		// Brush is passed where TaskMetrics is expected, so it must implement that interface.
		scheduleEntry(timerID, cause, null, callback);
	}
	
	public final void scheduleWithKey(SlotId timerID, IntCode key) {
		scheduleEntry(timerID, null, key, TaskEntry.KEYS);
	}
}
