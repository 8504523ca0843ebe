package app.ids;

import java.util.HashMap;

/**
 * The promotion data that root accounts load with the store catalog: its contents hold the stock,
 * how many units of each product are left.
 */
public final class Buffer2 {
    public final Contents contents = new Contents();

    /**
     * What the promotion holds.
     */
    public static final class Contents {
        public final Stock stock = new Stock();
    }

    /**
     * Units left for each product id.
     */
    public static final class Stock {
        private final HashMap<Object, Long> counts = new HashMap<>();

        /**
         * The units left of the product, or defaultCount when the stock does not list it.
         */
        public long getCount(Object productId, long defaultCount) {
            Long count = this.counts.get(productId);
            return count != null ? count : defaultCount;
        }

        public void setCount(Object productId, long count) {
            this.counts.put(productId, count);
        }
    }
}
