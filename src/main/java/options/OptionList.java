package options;

import app.ids.SmallInt;

/**
 * A fixed choice of values, each with the label (a translation key) that a menu shows for it; the
 * value at an index has the label at the same index.
 */
public final class OptionList {
    public final SmallInt[] values;
    public final String[] labels;

    public OptionList(SmallInt[] values, String[] labels) {
        this.values = values;
        this.labels = labels;
    }

    public final SmallInt get(int index) {
        return this.values[index];
    }

    /**
     * The label of the value, or null when the value is none of the options.
     */
    public final String labelOf(SmallInt value) {
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i].equals(value)) {
                return this.labels[i];
            }
        }
        return null;
    }
}
