/*
 * Scores the overlap between two bit sets recorded for one user. Both counts are computed together
 * on first use and cached in count and overlapCount. getScore turns them into a percentage scaled
 * down when few bits are set. ReportGroup reads the score through each member's UserRecord stats.
 */
package app.report;

import app.codec6.TypeCodec;

import app.account.UserId;

import app.collect.BitArray;

import app.math.MathUtil;

public final class ScoreTracker {
    
    public static final TypeCodec CODEC = new TypeCodec(6);

    public final UserId user;
    
    public BitArray totalSet;
    
    public BitArray matchSet;
    
    public int count = -1, overlapCount = -1, cachedMax = -1;
    
    public ScoreTracker(UserId userId) { this.user = userId; }
    
    /** @return Number of set bits in {@link #totalSet}, or of those also set in {@link #matchSet} if {@code cross}. */
    public final int getCount(boolean cross) {
        // The counts are filled only while count is negative, so later changes to the bit arrays
        // are not seen. matchSet is indexed by totalSet's size.
        if (this.count < 0) {
            BitArray total   = this.totalSet;
            int      size    = total.size;
            int      counted = 0;
            
            for (int i = 0; i < size; i += 1) if (total.get(i)) counted += 1;
            this.count = counted;
            
            this.overlapCount = 0;
            for (int i = this.totalSet.size - 1; i >= 0; i -= 1) if (this.totalSet.get(i) && this.matchSet.get(i)) this.overlapCount += 1;
        }
        
        return cross ? this.overlapCount : this.count;
    }
    
    /** Overlap percentage, damped for small sets. */
    public final int getScore() {
        int    total    = this.getCount(false);
        int    cross    = this.getCount(true);
        // Integer percentage of total bits that also match: 3 of 4 gives 75.
        int    absolute = total > 0 ? (cross * 100 / total) : 0;
        // Scaling by total/(total+5) damps small sets. Example: total 5, all matching, gives 100 *
        // 5/10 = 50; total 95 gives 95.
        float  ratio    = total + 5;
        
        return MathUtil.round(
            5 / ratio * 0.0F + (total / ratio) * absolute
        );
    }
}
