/*
 * Maps three Priority constants to the ints 0 to 2 and back. The static block fills the forward
 * map, then builds the reverse table from its entries. Each lookup throws when no mapping exists.
 */
package app.priority;

import android.util.SparseArray;

import billing.Priority;

import java.util.HashMap;

public abstract class PriorityMapping {

    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();
    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        for (Priority priority : valueByPriority.keySet()) {
            // SparseArray.append also accepts keys out of order, so the HashMap's unspecified
            // iteration order does not affect the result.
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer valueObj = valueByPriority.get(priority);
        if (valueObj == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return valueObj;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
