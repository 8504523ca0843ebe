/*
 * Groups a map and two ring buffers, all built with size 20 and the type arguments shown, with a
 * fixed limit of 55 and a last timestamp that starts at Long.MIN_VALUE, so any real timestamp
 * compares as later.
 */
package app.collect;

import app.math.MathUtil;

public final class CacheHolder {
   public final long limit;
   public final WeaponValue map;
   public final RingBuffer leftCache;

   public final RingBuffer rightCache;

   public long lastTimestamp = Long.MIN_VALUE;

   public CacheHolder() {
      this.limit = 55L;
      int size = (int) 20L;
      int[] table = MathUtil.intTable;
      if (1 >= size) {
         size = 1;
      }

      this.map = new WeaponValue(size, 1);
      this.leftCache = new RingBuffer(size, 2);
      this.rightCache = new RingBuffer(size, 2);
   }
}
