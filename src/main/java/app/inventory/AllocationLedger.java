/*
 * Adds up allocations prorated to a date range. It gives either one total for incoming or outgoing
 * types, or a one-column table with a row per transaction type.
 */
package app.inventory;

import app.row.TableRow;
import app.client.DownloadQueue;
import app.time.DateFieldBase;
import app.time.YearMonthField;

public final class AllocationLedger {
    public static final TypedSerializer typeInfo = new TypedSerializer(6);

    public Allocation[] allocations;

    /**
     * Sums only the allocations whose type direction equals the incoming flag.
     */
    public final long sumFor(DateFieldBase range, boolean incoming) {
        long sum = 0;
        int length = allocations.length;
        for (int i = 0; i < length; ++i) {
            Allocation allocation = allocations[i];
            if (allocation.type.incoming == incoming)
                sum += allocation.prorated(range);
        }

        return sum;
    }

    /**
     * Returns null when there are no allocations. Otherwise it builds one row per TransactionType
     * in declaration order. Each row is labelled with the translated name and a sign and coloured
     * by direction. It holds that type's prorated sum, which is 0 for types with no allocations.
     */
    public final DownloadQueue buildSummary(YearMonthField range) {
        if (allocations.length <= 0)
            return null;

        DownloadQueue table = new DownloadQueue(1, TransactionType.all.length);

        for (int t = 0; t < TransactionType.all.length; ++t) {
            final TransactionType type = TransactionType.all[t];

            String label = type + " " + (type.incoming ? "[+]" : "[\u2212]");

            long value = 0;
            TableRow entry = table.createEntry();
            entry.setLabel(label);
            entry.color = TableRow.COLORS[type.incoming ? 0 : 1];
            for (int i = 0, length = allocations.length; i < length; ++i) {
                Allocation a = allocations[i];
                if (a.type == type)
                    value += a.prorated(range);
            }

            entry.setValue(0, value);
        }

        return table;
    }
}
