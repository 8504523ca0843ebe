/*
 * Accumulates per-entity statistics keyed by an int: each update(SpawnEntry) widens a tile
 * bounding box, bumps a counter and sets one of two flags. addCount and addWeight fill lazily
 * created tables, one indexed by item id and one by item id plus order. Identity rests on key
 * alone, so equals and hashCode ignore the gathered data, while computeHash folds in the flags,
 * bounds and count. totalWeight and computeValue read the weight table back, the first for a job
 * model's target item and the second across every board item.
 */
package app.arena;

import app.codec.Order;
import app.collect.ObjectList;
import app.collect.PryData;
import app.collect.Reader;
import app.crash.Diagnostics;
import app.model5.Model;
import app.model5.Piece;
import app.error2.ArenaException;
import game.mission.World;
import locale.AppLocale;
import logging.LogLevel;
import logging.LogWriter;
import stock.StockItem;
import app.math.MathUtil;

public abstract class Entity {
   public final int key;
   /**
    * Set by update: mirrored when an entry's turf has restrictedA, flipped otherwise, so after
    * several updates both can be true.
    */
   public boolean mirrored;
   public boolean flipped;
   public short minY;
   public short minX;
   public short maxY;
   public short maxX;
   /**
    * Incremented once per update call, whether or not the tile was already inside the bounds.
    */
   public int count;
   /**
    * Both tables stay null until the first non-zero addWeight or addCount, and readers treat null
    * as all zeros.
    */
   public Reader weights;
   public PryData counts;

   public Entity(int key) {
      this.key = key;
      this.mirrored = false;
      this.flipped = false;
      // Min bounds start at Short.MAX_VALUE and max bounds at Short.MIN_VALUE, so the first update
      // sets both ends to that entry's tile; until then each min exceeds its max.
      this.minY = Short.MAX_VALUE;
      this.minX = Short.MAX_VALUE;
      this.maxY = Short.MIN_VALUE;
      this.maxX = Short.MIN_VALUE;
      this.count = 0;
      this.weights = null;
      this.counts = null;
   }

   public final int getMinY() {
      return this.minY;
   }

   public final int getMinX() {
      return this.minX;
   }

   public final int getMaxY() {
      return this.maxY;
   }

   public final int getMaxX() {
      return this.maxX;
   }

   public final boolean isSpecial() {
      // Negative keys mark special entities, which Node.addLink leaves out of its neighbour
      // counts.
      return this.key < 0;
   }

   @Override
   public final int hashCode() {
      // Two entities with the same key are equal and hash alike even if their bounds or tables
      // differ.
      return this.key;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof Entity && this.key == ((Entity)other).key;
   }

   @Override
   public final String toString() {
      AppLocale.getCurrent();
      return String.valueOf(this.key);
   }

   public int computeHash() {
      // Example: key 5 with only mirrored set gives (5+31)*31 + 2 = 1118 before the bounds and
      // count are mixed in; int overflow wraps.
      int hash = (this.key + 31) * 31;
      hash = hash + (this.mirrored ? 2 : 0) + (this.flipped ? 1 : 0);
      hash = hash * 31 + this.minY;
      hash = hash * 31 + this.minX;
      hash = hash * 31 + this.maxY;
      hash = hash * 31 + this.maxX;
      hash = hash * 31 + this.count;
      return hash;
   }

   public void update(SpawnEntry entry) {
      if (entry.turf.restrictedA) {
         this.mirrored = true;
      } else {
         this.flipped = true;
      }

      // The x tile drives minY/maxY and the y tile drives minX/maxX; both are cut to short first.
      int first = (short)entry.position.xTile();
      int second = (short)entry.position.yTile();
      int[] lookup = MathUtil.lookup;
      this.minY = (short)(first <= this.minY ? first : this.minY);
      this.minX = (short)(second <= this.minX ? second : this.minX);
      this.maxY = (short)(first < this.maxY ? this.maxY : first);
      this.maxX = (short)(second < this.maxX ? this.maxX : second);
      ++this.count;
   }

   // Packs the item id into the low byte and the order index from bit 16 upwards.
   public static int indexOf(StockItem item, Order order) {
      // Example: item id 7 with order index 2 gives 7 | (2 << 16) = 131079; item ids that agree in
      // their low byte share a slot.
      return item.itemId.value & 255 | order.index << 16;
   }

   public final int countOf(StockItem item) {
      return this.counts != null ? this.counts.get(item.itemId.value & 255) : 0;
   }

   public final long weightOf(StockItem item, Order order) {
      return this.weights != null ? this.weights.get(indexOf(item, order), 0L) : 0L;
   }

   public final void addCount(Piece piece, int amount) {
      if (amount != 0) {
         if (this.counts == null) {
            this.counts = new PryData(5);
         }

         int index = piece.cell.stack.item.itemId.value & 255;
         // Adds to the stored count, so a negative amount lowers it.
         this.counts.put(index, this.counts.get(index) + amount);
      }
   }

   public final void addWeight(Piece piece, int amount) {
      if (amount != 0) {
         if (this.weights == null) {
            this.weights = new Reader(Order.VALUES.length * 5);
         }

         // The slot comes from the piece's stack item and its spec.lay2 order, the same pair
         // weightOf looks up.
         int index = indexOf(piece.cell.stack.item, piece.spec.lay2);
         this.weights.put((long)index, this.weights.get((long)index, 0L) + (long)amount);
      }
   }

   public final boolean hasWeight(StockItem item) {
      long total = 0L;

      // All orders are summed before the test, so a negative weight in one order can offset a
      // positive one in another.
      for(int i = Order.VALUES.length - 1; i >= 0; --i) {
         total += this.weightOf(item, Order.VALUES[i]);
      }

      return total > 0L;
   }

   public final boolean hasWeightFor(StockItem item, Order order) {
      return this.weightOf(item, order) > 0L;
   }

   public final long totalWeight(Model model) {
      // Only job models with at least one digModel entry are summed; any other model falls through
      // to the error log and yields 0.
      if (model.isJob) {
         ObjectList entries = model.job.digModel.list;
         if (entries.size > 0) {
            // The first digModel entry's volume type target names the item whose weights are read;
            // orders the job does not flag are skipped.
            StockItem item = ((Model)entries.get(0)).volume.type.target;
            long total = 0L;

            for(int i = Order.VALUES.length - 1; i >= 0; --i) {
               Order order = Order.VALUES[i];
               if (model.job.isTypeFlagged(order)) {
                  total += this.weightOf(item, order);
               }
            }

            return total;
         }
      }

      // The exception is only logged, never thrown, so callers just see 0.
      ArenaException error = new ArenaException("Coding ERROR: Wrong Piece Type!", 0);
      LogWriter logger = Diagnostics.getLogger();
      logger.logWithArgs(LogLevel.T_ERR, error, "Piece not Miner: {0}", model, null);
      return 0L;
   }

   public final boolean hasValue(Model model) {
      return this.totalWeight(model) > 0L;
   }

   public final long computeValue(World world) {
      // Zero weights are skipped, so an entity without weights returns 1; a single weight of 4
      // gives 1*31 + 4 = 35, and the result depends on visiting orders and items from last to
      // first.
      long value = 1L;

      for(int i = Order.VALUES.length - 1; i >= 0; --i) {
         Order order = Order.VALUES[i];

         for(int j = world.board.itemCount() - 1; j >= 0; --j) {
            long weight = this.weightOf(world.board.item(j), order);
            if (weight != 0L) {
               value = value * 31L + weight;
            }
         }
      }

      return value;
   }
}
