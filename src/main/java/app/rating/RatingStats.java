/*
 * Keeps per-star counts for one key and derives the total, weighted sum and average, caching the
 * sums in fields where -1 means not yet computed. counts must be filled before the first read,
 * since nothing here resets the caches.
 */
package app.rating;

import app.format.ScaleFormat;
import app.ids.SlotFactory;
import app.ids.Value;

/** Per-star rating counts; the weighted sum and the total are computed lazily and cached. */
public final class RatingStats implements SlotFactory {

  public final Value key;
  public long[] counts;
  public long weightedSum;
  public long totalCache;

  public RatingStats(Value key_in) {
    super();
    key = key_in;
    weightedSum = -1L;
    totalCache = -1L;
  }

  public final float average() {
    // Example: counts {1,0,0,0,2} give a weighted sum of 1*1 + 2*5 = 11 over a total of 3, an
    // average of about 3.67; no ratings yields 0.
    if (this.weightedSum < 0L) {
      final RatingStats createEntry = this;
      createEntry.weightedSum = 0L;
      for (int index = 0; index < Rating.all.length; ++index) {
        createEntry.weightedSum += createEntry.counts[Rating.all[index].ordinal()] * Rating.all[index].stars;
      }
    }
    final long weightedSum = this.weightedSum;
    final long total = this.total();
    return total != 0L ? (float) weightedSum / total : 0.0F;
  }

  public final float averageIfEnough() {
    // Fewer than seven ratings report 0 instead of an average.
    return this.total() >= 7L ? this.average() : 0.0F;
  }

  public final long total() {
    if (this.totalCache < 0L) {
      final RatingStats createEntry = this;
      createEntry.totalCache = 0L;
      for (int index = 0; index < Rating.all.length; ++index) {
        createEntry.totalCache += createEntry.counts[Rating.all[index].ordinal()];
      }
    }
    return this.totalCache;
  }

  @Override
  public final Value id() {
    return key;
  }

  @Override
  public final String toString() {
    // Truncates the average to hundredths, so 3.667 becomes 366 scaled by 100.
    return ScaleFormat.PLAIN.formatScaled((int) (this.average() * 100.0F), 100L);
  }
}
