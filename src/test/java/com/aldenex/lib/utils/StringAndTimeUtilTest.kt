/*
 * Checks the price and time text helpers. Prices go from cent strings to yuan text and back.
 * Timestamps become relative feed labels or a remaining-time text.
 */
package com.aldenex.lib.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.zalrelin.contact.time.host.AppTestRunner
import java.util.Calendar

/** Prices travel in cents and show in yuan; feeds show relative times. */
@RunWith(AppTestRunner::class)
class StringAndTimeUtilTest {

    @Test
    fun pricesConvertBetweenCentsAndYuan() {
        // 12345 cents give "123.45", and an empty string gives "0.00".
        assertEquals("123.45", StringUtil.exePriceByServer("12345"))
        assertEquals("0.00", StringUtil.exePriceByServer(""))
        // The Int variant cuts the fraction instead of rounding, so 12399 gives "123".
        assertEquals("123", StringUtil.exePriceByServerInt("12399"))
        assertEquals("1234", StringUtil.toServerPrice("12.34"))
        assertEquals("1999", StringUtil.toServerPrice("19.99"))
    }

    /**
     * clear() zeroes the minutes, seconds and milliseconds, so each call gives an exact instant;
     * the month is a zero-based Calendar constant.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 12) =
            Calendar.getInstance().apply { clear(); set(year, month, day, hour, 0) }.timeInMillis

    @Test
    fun feedTimesAreRelativeToNow() {
        val now = System.currentTimeMillis()
        assertEquals("刚刚", TimeUtil.diffPastTime(now - 30_000L))
        assertEquals("5分钟前", TimeUtil.diffPastTime(now - 5 * 60_000L))
        assertEquals("3小时前", TimeUtil.diffPastTime(now - 3 * 3_600_000L - 60_000L))
        // The second argument is the reference day. The day before gives 昨天, an earlier day of the
        // same year gives month and day, and another year adds the year.
        assertEquals("昨天", TimeUtil.getFeedsTime(at(2026, Calendar.JUNE, 9), at(2026, Calendar.JUNE, 10)))
        assertEquals("06月01日", TimeUtil.getFeedsTime(at(2026, Calendar.JUNE, 1), at(2026, Calendar.JUNE, 10)))
        assertEquals("2025年06月01日", TimeUtil.getFeedsTime(at(2025, Calendar.JUNE, 1), at(2026, Calendar.JUNE, 10)))
    }

    @Test
    fun yesterdayAcrossAMonthEndFollowsThePreviousMonthsLength() {
        // The last day of the previous month counts as yesterday, whether that month has 30, 31,
        // 28 or a leap year's 29 days.
        assertEquals("昨天", TimeUtil.getFeedsTime(at(2026, Calendar.APRIL, 30), at(2026, Calendar.MAY, 1)))
        assertEquals("昨天", TimeUtil.getFeedsTime(at(2026, Calendar.JULY, 31), at(2026, Calendar.AUGUST, 1)))
        assertEquals("昨天", TimeUtil.getFeedsTime(at(2026, Calendar.FEBRUARY, 28), at(2026, Calendar.MARCH, 1)))
        assertEquals("昨天", TimeUtil.getFeedsTime(at(2028, Calendar.FEBRUARY, 29), at(2028, Calendar.MARCH, 1)))
        // Two days back, or several months back, falls through to the month-and-day form.
        assertEquals("04月29日", TimeUtil.getFeedsTime(at(2026, Calendar.APRIL, 29), at(2026, Calendar.MAY, 1)))
        assertEquals("03月31日", TimeUtil.getFeedsTime(at(2026, Calendar.MARCH, 31), at(2026, Calendar.JUNE, 1)))
    }

    @Test
    fun timeLeftUnderADayShowsItsHours() {
        // The extra 30 seconds keep the minutes at 5 while the clock moves during the call;
        // seconds are not shown.
        assertEquals("5小时5分钟", TimeUtil.validTime(System.currentTimeMillis() + 5 * 3_600_000L + 5 * 60_000L + 30_000L))
    }
}
