/*
 * Holds ascending option tables for clock time, daily time, move counts, percent factors and turn
 * limits. The helpers below build arrays by slicing the sorted tail of a table, and one prints a
 * percent as a multiplier.
 */
package app.timecontrol;

public abstract class TimeControls {

  public final static long[] clockTimesMs = {
    60000L,
    90000L,
    120000L,
    150000L,
    180000L,
    240000L,
    300000L,
    360000L,
    420000L,
    480000L,
    540000L,
    600000L,
    720000L,
    900000L,
    1200000L,
    1500000L,
    1800000L,
    2100000L,
    2400000L,
    2700000L,
    3000000L,
    3300000L,
    3600000L,
    4200000L,
    4800000L,
    5400000L,
    6000000L,
    6600000L,
    7200000L,
    9000000L,
    10800000L,
    12600000L,
    14400000L,
    18000000L,
    21600000L,
    25200000L,
    28800000L
  };

  public final static long[] moveCounts = {
    2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L,
    15L, 16L, 17L, 18L, 19L, 20L, 21L, 22L, 23L, 24L, 25L, 26L,
    27L, 28L, 29L, 30L, 31L, 32L, 33L, 34L, 35L, 40L, 42L, 45L,
    50L, 55L, 60L, 65L, 70L, 75L, 80L, 90L, 100L, 110L, 125L,
    150L, 200L, 300L, 400L, 500L, 750L, 1000L, 1500L, 2000L,
    3000L, 5000L, 10000L, 20000L, 50000L, 100000L, 200000L,
    500000L, 1000000L
  };

  public final static int[] singlePercent = {100};

  public final static int[] percentSteps = {100, 150, 200};

  public final static int[] turnLimitSteps = {0, 100, 150, 200, 400, 800, Integer.MAX_VALUE};

  public final static long[] dayTimesMs = {
    60000L,
    90000L,
    120000L,
    150000L,
    180000L,
    240000L,
    300000L,
    360000L,
    420000L,
    480000L,
    540000L,
    600000L,
    720000L,
    900000L,
    1200000L,
    1500000L,
    1800000L,
    2400000L,
    3000000L,
    3600000L,
    5400000L,
    7200000L,
    10800000L,
    14400000L,
    18000000L,
    21600000L,
    25200000L,
    28800000L,
    32400000L,
    36000000L,
    43200000L,
    64800000L,
    86400000L,
    129600000L,
    172800000L,
    259200000L,
    345600000L,
    432000000L,
    518400000L,
    604800000L
  };

  /**
   * Counts the clock times of at least three minutes, then takes that many entries from the end of
   * the table. This works only while clockTimesMs stays ascending. Each entry becomes one more
   * than the whole periods it spans.
   */
  public static long[] movesPerPeriod(long periodMs) {
    int numLonger = 0;
    for (int i = 0; i < clockTimesMs.length; i++) {
      if (clockTimesMs[i] >= 3L*60000L) numLonger++;
    }
    long[] result = new long[numLonger];
    for (int j = 0; j < result.length; j++) {
        result[j] = clockTimesMs[clockTimesMs.length - numLonger + j];
        // (t + p) / p is t / p rounded down plus one. For example, 180000 with a 60000 period
        // gives 4. A zero period throws ArithmeticException.
        result[j] = (result[j] + periodMs) / periodMs;
    }
    return result;
  }

  public static long[] countsAtLeast30() {
    int num = 0;
    for (int i = 0; i < moveCounts.length; i++) {
      if (moveCounts[i] >= 30L) num++;
    }
    long[] result = new long[num];
    // Copies the tail of moveCounts, which is correct only while that table stays ascending. The
    // result runs from 30 up to 1000000.
    System.arraycopy(moveCounts, moveCounts.length - num, result, 0, num);
    return result;
  }

  /**
   * Truncates to tenths: 150 gives 1.5x, 125 gives 1.2x and 100 gives 1.0x.
   */
  public static String formatTenths(int percent) {
    return "" + (percent / 100) + "." + ((percent / 10) % 10)+"x";
  }

}
