/*
 * Tests EnergyDao's hour, day, month and year energy rows on a fresh database for each test. Rows
 * inserted out of order come back sorted, and ranges include both ends. Sums are 0 when there are
 * no rows, a second insert for the same period replaces the first, and a delete reports whether a
 * row was removed. The update methods rebuild a total from the level below it. Every row is built
 * complete by the helpers year, month and hour.
 */
package cn.com.selberel.solar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.data.bean.EnergyBean;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class EnergyDaoTest extends TemporaryDatabase {

	private static final String SN = "92931509100018";

	private final EnergyDao dao = new EnergyDao();

	private static Calendar day(int year, int month, int day) {
		// The month is 1-based here and turned into Calendar's 0-based month, so day(2024, 3, 1)
		// has Calendar month 2.
		return new GregorianCalendar(year, month - 1, day);
	}

	private static EnergyBean year(int year, double quantity) {
		EnergyBean bean = new EnergyBean();
		bean.setYear(year);
		bean.setQuantity(quantity);
		bean.setComplete(true);
		return bean;
	}

	private static EnergyBean month(String yearmonth, double quantity) {
		// The year is taken from the first four characters, so "202402" gives 2024.
		EnergyBean bean = year(Integer.parseInt(yearmonth.substring(0, 4)), quantity);
		bean.setYearmonth(yearmonth);
		return bean;
	}

	private static EnergyBean hour(Calendar date, int hour, double quantity) {
		EnergyBean bean = new EnergyBean();
		bean.setTrandate(date);
		bean.setHour(hour);
		bean.setQuantity(quantity);
		bean.setComplete(true);
		return bean;
	}

	@Test
	public void yearsComeBackInOrder() {
		dao.insertYear("P16", SN, year(2024, 12.5));
		dao.insertYear("P16", SN, year(2023, 10));
		dao.insertYear("P16", SN, year(2025, 1));
		// Both ends are included, so the 2025 row is left out; years come back with query period
		// 0.
		List<EnergyBean> years = dao.queryYear(SN, 2023, 2024);
		assertEquals(2, years.size());
		assertEquals(2023, years.get(0).getYear());
		assertEquals(10, years.get(0).getQuantity(), 1e-9);
		assertEquals(0, years.get(0).getQueryperiod());
		assertTrue(years.get(0).isComplete());
		assertEquals(2024, years.get(1).getYear());
	}

	@Test
	public void monthsComeBackInOrderAndSumToTheYear() {
		dao.insertMonth("P16", SN, month("202402", 2));
		dao.insertMonth("P16", SN, month("202401", 1.5));
		List<EnergyBean> months = dao.queryMonth(SN, "202401", "202412");
		assertEquals(2, months.size());
		assertEquals("202401", months.get(0).getYearmonth());
		assertEquals(2024, months.get(0).getYear());
		// Months come back with query period 1, and days (below) with period 2.
		assertEquals(1, months.get(0).getQueryperiod());
		// Sums the months in the range: 2 + 1.5 = 3.5.
		assertEquals(3.5, dao.queryYearEnergy(SN, "202401", "202412"), 1e-9);
	}

	@Test
	public void daysComeBackAscendingAtMidnight() {
		// Month 2 in GregorianCalendar is the third month. This row has the time 13:45, yet it is
		// expected back at that day's midnight, and a range starting at 15:00 on the day before
		// still takes the first day's row.
		dao.insertDay("P16", SN, hour(new GregorianCalendar(2024, 2, 2, 13, 45), 0, 2));
		dao.insertDay("P16", SN, hour(day(2024, 3, 1), 0, 1));
		dao.insertDay("P16", SN, hour(day(2024, 4, 5), 0, 5));
		List<EnergyBean> days = dao.queryDay(SN, new GregorianCalendar(2024, 2, 1, 15, 0), day(2024, 3, 2));
		assertEquals(2, days.size());
		assertEquals(day(2024, 3, 1).getTimeInMillis(), days.get(0).getTrandate().getTimeInMillis());
		assertEquals(day(2024, 3, 2).getTimeInMillis(), days.get(1).getTrandate().getTimeInMillis());
		assertEquals(2, days.get(0).getQueryperiod());
		// Only the two rows in the month are added, 1 + 2 = 3; the row in the following month is
		// outside the range.
		assertEquals(3, dao.queryMonthEnergy(SN, day(2024, 3, 1), day(2024, 3, 31)), 1e-9);
	}

	@Test
	public void hoursComeBackFromTheFirstHourToTheLast() {
		dao.insertHour("P16", SN, hour(day(2024, 3, 2), 1, 0.4));
		dao.insertHour("P16", SN, hour(day(2024, 3, 2), 0, 0.3));
		dao.insertHour("P16", SN, hour(day(2024, 3, 1), 23, 0.2));
		dao.insertHour("P16", SN, hour(day(2024, 3, 1), 22, 0.1));
		dao.insertHour("P16", SN, hour(day(2024, 3, 1), 21, 0.05));
		// The range runs from hour 22 of the first day to hour 0 of the next, giving 22, 23, 0;
		// hours 21 and 1 fall outside it.
		List<EnergyBean> hours = dao.queryHour(SN, day(2024, 3, 1), 22, day(2024, 3, 2), 0);
		assertEquals(3, hours.size());
		assertEquals(22, hours.get(0).getHour());
		assertEquals(23, hours.get(1).getHour());
		assertEquals(0, hours.get(2).getHour());
		assertEquals(day(2024, 3, 2).getTimeInMillis(), hours.get(2).getTrandate().getTimeInMillis());
		// Sums every hour of the first day: 0.2 + 0.1 + 0.05 = 0.35.
		assertEquals(0.35, dao.querySummaryHour(SN, day(2024, 3, 1)), 1e-9);
	}

	@Test
	public void secondInsertForTheSamePeriodReplacesTheFirst() {
		EnergyBean first = hour(day(2024, 3, 1), 0, 1);
		first.setComplete(false);
		dao.insertDay("P16", SN, first);
		// Same day at 18:00: the time of day is not part of the period, so this replaces both the
		// incomplete flag and the quantity of 1.
		dao.insertDay("P16", SN, hour(new GregorianCalendar(2024, 2, 1, 18, 0), 0, 2.5));
		List<EnergyBean> days = dao.queryDay(SN, day(2024, 3, 1), day(2024, 3, 1));
		assertEquals(1, days.size());
		assertEquals(2.5, days.get(0).getQuantity(), 1e-9);
		assertTrue(days.get(0).isComplete());
	}

	@Test
	public void sumsAreZeroWithoutRows() {
		// A delta of 0 demands exactly zero.
		assertEquals(0, dao.queryMonthEnergy(SN, day(2024, 3, 1), day(2024, 3, 31)), 0);
		assertEquals(0, dao.queryYearEnergy(SN, "202401", "202412"), 0);
		assertEquals(0, dao.querySummaryHour(SN, day(2024, 3, 1)), 0);
	}

	@Test
	public void deleteIgnoresTheProdidAndTellsWhetherARowWent() {
		EnergyBean bean = hour(day(2024, 3, 1), 0, 1);
		dao.insertDay("P16", SN, bean);
		// The prodid given is "" although the row was stored under P16. The first delete returns
		// true; the second returns false because nothing is left.
		assertTrue(dao.deleteDay("", SN, bean));
		assertFalse(dao.deleteDay("", SN, bean));
		assertTrue(dao.queryDay(SN, day(2024, 3, 1), day(2024, 3, 1)).isEmpty());
	}

	@Test
	public void deletingAnHourThenUpdatingRebuildsDayMonthAndYear() {
		EnergyBean gone = hour(day(2024, 3, 1), 10, 1);
		dao.insertHour("P16", SN, gone);
		dao.insertHour("P16", SN, hour(day(2024, 3, 1), 11, 2));
		dao.insertDay("P16", SN, hour(day(2024, 3, 1), 0, 3));
		dao.insertMonth("P16", SN, month("202403", 3));
		dao.insertYear("P16", SN, year(2024, 3));
		// The hours were 1 and 2, so after deleting hour 10 updateDay sums 2. Each update then
		// rebuilds its level from the one just rebuilt: day to month to year, which replaces the
		// stale 3s.
		assertTrue(dao.deleteHour("", SN, gone));
		dao.updateDay(SN, day(2024, 3, 1));
		dao.updateMonth(SN, day(2024, 3, 1));
		dao.updateYear(SN, day(2024, 3, 1));
		assertEquals(2, dao.queryDay(SN, day(2024, 3, 1), day(2024, 3, 1)).get(0).getQuantity(), 1e-9);
		assertEquals(2, dao.queryMonth(SN, "202403", "202403").get(0).getQuantity(), 1e-9);
		assertEquals(2, dao.queryYear(SN, 2024, 2024).get(0).getQuantity(), 1e-9);
	}

	@Test
	public void deletingAMonthWithItsDaysAndHoursLeavesOtherMonths() {
		dao.insertMonth("P16", SN, month("202403", 3));
		dao.insertMonth("P16", SN, month("202404", 4));
		dao.insertDay("P16", SN, hour(day(2024, 3, 31), 0, 3));
		dao.insertDay("P16", SN, hour(day(2024, 4, 1), 0, 4));
		dao.insertHour("P16", SN, hour(day(2024, 3, 31), 5, 3));
		// The month's day and hour rows are dropped by separate calls, each given a day inside
		// that month; the next month's month and day rows stay.
		assertTrue(dao.deleteMonth("", SN, "202403"));
		dao.deleteMonthMergeDay(SN, day(2024, 3, 1));
		dao.deleteMonthMergeHour(SN, day(2024, 3, 1));
		assertEquals(1, dao.queryMonth(SN, "202401", "202412").size());
		assertEquals(1, dao.queryDay(SN, day(2024, 3, 1), day(2024, 4, 30)).size());
		assertTrue(dao.queryHour(SN, day(2024, 3, 1), 0, day(2024, 3, 31), 23).isEmpty());
	}

	@Test
	public void beginDateIsInsertedThenUpdated() {
		Calendar begin = new GregorianCalendar(2023, 5, 1, 8, 30);
		// The time of day is kept, since whole milliseconds are compared; a serial number with no
		// begin date gives null.
		assertTrue(dao.insertEnergyBeginDate("P16", SN, begin));
		assertEquals(begin.getTimeInMillis(), dao.queryEnergyBeginDate(SN).getTimeInMillis());
		assertTrue(dao.updateEnergyBeginDate("P16", SN, day(2022, 1, 1)));
		assertEquals(day(2022, 1, 1).getTimeInMillis(), dao.queryEnergyBeginDate(SN).getTimeInMillis());
		assertEquals(null, dao.queryEnergyBeginDate("unknown"));
	}
}
