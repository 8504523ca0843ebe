/*
 * Growable int array used two ways. The varargs constructor plus bucketFor map values to buckets
 * by running sums, while the no-arg constructor plus push form the stack FlowControlReader pops.
 */
package app.io;

import app.math.MathUtil;

public final class IntStack {
    public int[] ends;
    public int total;

    public IntStack(int... values) {
        ends = new int[values.length];
        int sum = 0;
        // Stores running sums: values 3, 2, 5 give ends 3, 5, 10 and total 10.
        for (int i = 0; i < values.length; i++) ends[i] = sum += values[i];
        this.total = sum;
    }

    public int bucketFor(int value) {
        value = MathUtil.clamp(value, total);
        int[] ends = this.ends;
        int last = ends.length - 1;
        // With ends 3, 5, 10, a value of 4 reaching this loop returns 1, and any value of 5 or
        // more returns the last index.
        for (int i = 0; i < last; i++) {
            if (value < ends[i]) return i;
        }
        return last;
    }

    public void push(int value) {
        // Pre-increment leaves slot 0 unused and keeps total at the top index; the array doubles
        // when full.
        total += 1;
        if (total >= ends.length) {
            int[] newEnds = new int[ends.length * 2];
            System.arraycopy(ends, 0, newEnds, 0, ends.length);
            ends = newEnds;
        }
        ends[total] = value;
    }

    public IntStack() {
        this.ends = new int[64];
        this.total = 0;
    }
}
