/*
 * Stores a count per index and maps a value inside the running total back to the index whose range
 * contains it.
 */
package io.moreless.tide2.model;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class WeightTable {
    private final int[] counts;

    public WeightTable(int size) {
        counts = new int[size];
    }

    /**
     * With counts [2,3], targets 0–1 give 0, targets 2–4 give 1, and 5 or more give -1.
     */
    public int indexAt(int target) {
        if (target < 0) {
            return -1;
        }

        int acc = 0;
        int index = 0;
        for (int i: counts) {
            acc += i;
            // Ensure target < sum
            if (target < acc) {
                return index;
            }
            index++;
        }

        return -1;
    }

    public int sumBefore(int index) {
        int result = 0;

        for (int i: RangesKt.until(0, index)) {
            result += counts[i];
        }

        return result;
    }

    public int total() {
        return ArraysKt.sum(counts);
    }

    public void setCount(int index, int count) {
        counts[index] = count;
    }
}
