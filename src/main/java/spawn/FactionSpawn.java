/*
 * Keeps one commander model and an ordered list of SpawnCount entries, and treats all entries of
 * one run type as a single flat run of slots. getPieceAt and canSpawnAt walk that run the same
 * way, subtracting each matching entry's count until the index falls inside one entry, and
 * countPieces gives the run's length.
 */
package spawn;

import app.codec.Levels;
import app.collect.OrderedStore;
import app.model5.Model;
import app.codec4.TypeCodec;

public final class FactionSpawn {
   public Model commander;
   public OrderedStore pieceCounts;
   public static final TypeCodec cacheKey = new TypeCodec(12);

   public final Model getPieceAt(Levels typus, int index) {
      for(int entry = 0; entry < this.pieceCounts.list.size; ++entry) {
         SpawnCount count = (SpawnCount)this.pieceCounts.getValue(entry);
         if(count.piece.mountData.getRunType() == typus) {
            if(index < count.count) {
               return count.piece;
            }

            // With GND entries of 3 and 4 slots, index 5 skips the first entry and leaves 2, which
            // falls inside the second.
            index -= count.count;
         }
      }

      return null;
   }

   public final int countPieces(Levels typus) {
      int total = 0;

      for(int entry = 0; entry < this.pieceCounts.list.size; ++entry) {
         SpawnCount count = (SpawnCount)this.pieceCounts.getValue(entry);
         if(count.piece.mountData.getRunType() == typus) {
            total += count.count;
         }
      }

      return total;
   }

   public final boolean canSpawnAt(Levels typus, int index) {
      for(int entry = 0; entry < this.pieceCounts.list.size; ++entry) {
         SpawnCount count = (SpawnCount)this.pieceCounts.getValue(entry);
         if(count.piece.mountData.getRunType() == typus) {
            if(index < count.count) {
               return count.allowed;
            }

            index -= count.count;
         }
      }

      // Slots past the end of the run count as allowed.
      return true;
   }
}
