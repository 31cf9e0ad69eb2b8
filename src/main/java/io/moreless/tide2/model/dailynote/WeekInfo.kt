/*
 * Holds one week's DayInfo array together with an epoch week number, and compares, hashes and
 * prints that array by its elements, not by array identity.
 */
package io.moreless.tide2.model.dailynote

import java.util.Arrays

class WeekInfo(private val epochWeek: Int, val week: Array<DayInfo>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as WeekInfo

        if (epochWeek != other.epochWeek) return false
        // Arrays.equals compares element by element with each DayInfo's equals, so two separately
        // built but equal weeks compare equal.
        if (!Arrays.equals(week, other.week)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = epochWeek
        result = 31 * result + Arrays.hashCode(week)
        return result
    }

    override fun toString(): String {
        return "WeekInfo(epochWeek=$epochWeek, week=${Arrays.toString(week)})"
    }
}
