/*
 * Checks DateUtils' month and year boundaries, its parsing, which returns null on bad text, and
 * reformatting of text in the configured format.
 */
package cn.com.selberel.solar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

	private static Calendar date(int year, int month, int day) {
		// Calendar months start at 0, so month 2 becomes February.
		return new GregorianCalendar(year, month - 1, day);
	}

	private static String text(Calendar calendar) {
		// Milliseconds are in the pattern so a time that was not cleared to midnight would show.
		return DateUtils.getFormatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
	}

	@Test
	public void startOfMonthIsDayOneAtMidnightAndLeavesArgument() {
		Calendar mid = new GregorianCalendar(2023, Calendar.MAY, 17, 13, 45, 10);
		assertEquals("2023-05-01 00:00:00.000", text(DateUtils.getStartofMonth(mid)));
		// The argument still holds its time after the call, so getStartofMonth works on a copy.
		assertEquals("2023-05-17 13:45:10.000", text(mid));
	}

	@Test
	public void endOfMonthIsLastDay() {
		// 2024 is a leap year, so the last day of February is the 29th.
		assertEquals("2024-02-29 00:00:00.000", text(DateUtils.getEndofMonth(date(2024, 2, 10))));
	}

	@Test
	public void nextMonthFromMidMonthIsDayOne() {
		// From December the next month crosses the year: 2023-12-15 gives 2024-01-01.
		assertEquals("2024-01-01 00:00:00.000", text(DateUtils.getNextMonth(date(2023, 12, 15))));
	}

	@Test
	public void fullMonthRunsFromDayOneToLastDay() {
		assertTrue(DateUtils.isFullMonth(date(2023, 4, 1), date(2023, 4, 30)));
		// A full month needs both ends: the start on day one and the end on the last day.
		assertFalse(DateUtils.isFullMonth(date(2023, 4, 15), date(2023, 4, 30)));
		assertFalse(DateUtils.isFullMonth(date(2023, 4, 1), date(2023, 4, 29)));
	}

	@Test
	public void fullYearRunsFromJanuaryFirstToDecemberLast() {
		assertTrue(DateUtils.isFullYear(date(2023, 1, 1), date(2023, 12, 31)));
		assertFalse(DateUtils.isFullYear(date(2023, 1, 2), date(2023, 12, 31)));
	}

	@Test
	public void parseDateGivesNullOnBadText() {
		assertNull(DateUtils.parseDate("not a date", "yyyyMMdd"));
	}

	@Test
	public void configuredDateTextReformats() {
		// The one-argument getFormatDate uses the configured format; the two-argument form with a
		// String parses that text back before writing it as yyyyMM.
		String shown = DateUtils.getFormatDate(date(2023, 5, 17).getTime());
		assertEquals("202305", DateUtils.getFormatDate(shown, "yyyyMM"));
	}
}
