/*
 * Reads, writes and rolls up per-device energy at four levels kept in ENERGY_YEAR, ENERGY_MONTH,
 * ENERGY_DAY and ENERGY_HOUR, plus each device's begin date in ENERGY_BEGIN. Queries append a
 * WHERE clause to one of four column-list prefixes and map the rows to EnergyBean, while sums and
 * writes go through the sum and update helpers. updateDay, updateMonth and updateYear each
 * recompute one level from the level below it. After hours change they must therefore run in that
 * order for the year to reflect the change, and they only alter rows that already exist. Every
 * database error is printed and turned into an empty list, 0 or false.
 */
package cn.com.selberel.solar.dao;

import cn.com.selberel.solar.data.bean.EnergyBean;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Energy of a device per year, month (yyyyMM), day and hour, in kWh; a device's energy begin date.
 * Calendars count by their date only; rows come back in ascending order, with trandate at 00:00.
 * An insert replaces the row of the same period; deletes do not look at the product id.
 */
public class EnergyDao {

	/**
	 * Each prefix ends in a space so a WHERE clause can follow directly, and tags its rows with a
	 * constant queryperiod: 0 here, 1 for months, 2 for days and 3 for hours. The alias is quoted
	 * so it is taken exactly as written.
	 */
	private static final String YEAR = "SELECT energyyear AS \"YEAR\", quantity, complete, 0 AS queryperiod FROM ENERGY_YEAR ";
	/**
	 * Month rows carry both the yyyyMM key and the year column.
	 */
	private static final String MONTH = "SELECT yearmonth, energyyear AS \"YEAR\", quantity, complete, 1 AS queryperiod FROM ENERGY_MONTH ";
	private static final String DAY = "SELECT trandate, quantity, complete, 2 AS queryperiod FROM ENERGY_DAY ";
	/**
	 * Hour rows need trandate and the hour together to place a value.
	 */
	private static final String HOUR = "SELECT trandate, energyhour AS \"HOUR\", quantity, complete, 3 AS queryperiod FROM ENERGY_HOUR ";

	/**
	 * BETWEEN includes both ends, so 2019..2021 returns up to three rows; a startyear above
	 * endyear returns none.
	 */
	public List<EnergyBean> queryYear(String serialno, int startyear, int endyear) {
		return query(YEAR + "WHERE serialno=? AND energyyear BETWEEN ? AND ? ORDER BY energyyear", serialno, startyear, endyear);
	}

	/**
	 * yyyyMM strings compare in date order only while the bounds and the stored values all have
	 * six digits, e.g. "202301".."202312".
	 */
	public List<EnergyBean> queryMonth(String serialno, String startyearmonth, String endyearmonth) {
		return query(MONTH + "WHERE serialno=? AND yearmonth BETWEEN ? AND ? ORDER BY yearmonth", serialno, startyearmonth, endyearmonth);
	}

	/**
	 * day() drops the time, so a start of 1 May 23:59 and an end of 3 May 00:00 cover 1, 2 and 3
	 * May in full.
	 */
	public List<EnergyBean> queryDay(String serialno, Calendar startdate, Calendar enddate) {
		return query(DAY + "WHERE serialno=? AND trandate BETWEEN ? AND ? ORDER BY trandate", serialno, day(startdate), day(enddate));
	}

	/**
	 * The row-value comparisons order by date, then by hour: from (1 May, 20) to (2 May, 3) takes
	 * the 1 May hours from 20 up and the 2 May hours up to 3.
	 */
	public List<EnergyBean> queryHour(String serialno, Calendar startdate, int starthour, Calendar enddate, int endhour) {
		return query(HOUR + "WHERE serialno=? AND (trandate, energyhour) >= (?, ?) AND (trandate, energyhour) <= (?, ?) ORDER BY trandate, energyhour",
				serialno, day(startdate), starthour, day(enddate), endhour);
	}

	/** Sum of the days from..to. */
	public double queryMonthEnergy(String serialno, Calendar from, Calendar to) {
		// When no day matches, SUM yields SQL NULL, which sum() turns into 0.
		return sum("SELECT SUM(quantity) FROM ENERGY_DAY WHERE serialno=? AND trandate BETWEEN ? AND ?", serialno, day(from), day(to));
	}

	/** Sum of the months startyearmonth..endyearmonth. */
	public double queryYearEnergy(String serialno, String startyearmonth, String endyearmonth) {
		return sum("SELECT SUM(quantity) FROM ENERGY_MONTH WHERE serialno=? AND yearmonth BETWEEN ? AND ?", serialno, startyearmonth, endyearmonth);
	}

	/** Sum of the hours of that day. */
	public double querySummaryHour(String serialno, Calendar date) {
		return sum("SELECT SUM(quantity) FROM ENERGY_HOUR WHERE serialno=? AND trandate=?", serialno, day(date));
	}

	public boolean insertYear(String prodid, String serialno, EnergyBean bean) {
		// Rows match on the KEY columns only; prodid is written but does not pick the row. The
		// result is true when the merge touched a row.
		return update("MERGE INTO ENERGY_YEAR(serialno, prodid, energyyear, quantity, complete) KEY(serialno, energyyear) VALUES(?,?,?,?,?)",
				serialno, prodid, bean.getYear(), bean.getQuantity(), bean.isComplete());
	}

	public boolean insertMonth(String prodid, String serialno, EnergyBean bean) {
		// energyyear must agree with yearmonth, because updateYear finds a year's months by
		// energyyear alone.
		return update("MERGE INTO ENERGY_MONTH(serialno, prodid, yearmonth, energyyear, quantity, complete) KEY(serialno, yearmonth) VALUES(?,?,?,?,?,?)",
				serialno, prodid, bean.getYearmonth(), bean.getYear(), bean.getQuantity(), bean.isComplete());
	}

	public boolean insertDay(String prodid, String serialno, EnergyBean bean) {
		// A trandate with a time of day still lands on its date, because day() keeps only the
		// year, month and day.
		return update("MERGE INTO ENERGY_DAY(serialno, prodid, trandate, quantity, complete) KEY(serialno, trandate) VALUES(?,?,?,?,?)",
				serialno, prodid, day(bean.getTrandate()), bean.getQuantity(), bean.isComplete());
	}

	public boolean insertHour(String prodid, String serialno, EnergyBean bean) {
		// The hour is part of the key, so each date has at most one row per hour value.
		return update("MERGE INTO ENERGY_HOUR(serialno, prodid, trandate, energyhour, quantity, complete) KEY(serialno, trandate, energyhour) VALUES(?,?,?,?,?,?)",
				serialno, prodid, day(bean.getTrandate()), bean.getHour(), bean.getQuantity(), bean.isComplete());
	}

	/**
	 * True only when a row was removed; a missing row and a database error both give false.
	 */
	public boolean deleteYear(String prodid, String serialno, int year) {
		return update("DELETE FROM ENERGY_YEAR WHERE serialno=? AND energyyear=?", serialno, year);
	}

	public boolean deleteMonth(String prodid, String serialno, String yearmonth) {
		return update("DELETE FROM ENERGY_MONTH WHERE serialno=? AND yearmonth=?", serialno, yearmonth);
	}

	public boolean deleteDay(String prodid, String serialno, EnergyBean bean) {
		return update("DELETE FROM ENERGY_DAY WHERE serialno=? AND trandate=?", serialno, day(bean.getTrandate()));
	}

	public boolean deleteHour(String prodid, String serialno, EnergyBean bean) {
		return update("DELETE FROM ENERGY_HOUR WHERE serialno=? AND trandate=? AND energyhour=?", serialno, day(bean.getTrandate()), bean.getHour());
	}

	/**
	 * Both bounds are inclusive, and the row count is discarded.
	 */
	public void deleteMonths(String serialno, String startyearmonth, String endyearmonth) {
		update("DELETE FROM ENERGY_MONTH WHERE serialno=? AND yearmonth BETWEEN ? AND ?", serialno, startyearmonth, endyearmonth);
	}

	/**
	 * Runs the same statement as deleteYear but discards the result.
	 */
	public void deleteYears(String serialno, int year) {
		update("DELETE FROM ENERGY_YEAR WHERE serialno=? AND energyyear=?", serialno, year);
	}

	/** Sets the day of date to the sum of its hours. */
	public void updateDay(String serialno, Calendar date) {
		// COALESCE writes 0 instead of NULL when the day has no hours; if there is no ENERGY_DAY
		// row for the date, nothing changes. The serial number and the date are bound twice, once
		// for the subquery and once for the outer WHERE.
		update("UPDATE ENERGY_DAY SET quantity=(SELECT COALESCE(SUM(quantity), 0) FROM ENERGY_HOUR WHERE serialno=? AND trandate=?) WHERE serialno=? AND trandate=?",
				serialno, day(date), serialno, day(date));
	}

	/** Sets the month of date to the sum of its days. */
	public void updateMonth(String serialno, Calendar date) {
		// For 17 Feb 2024, first is 2024-02-01, lengthOfMonth gives the last day 2024-02-29, and
		// %4d%02d gives the key "202402".
		LocalDate first = day(date).withDayOfMonth(1);
		update("UPDATE ENERGY_MONTH SET quantity=(SELECT COALESCE(SUM(quantity), 0) FROM ENERGY_DAY WHERE serialno=? AND trandate BETWEEN ? AND ?) WHERE serialno=? AND yearmonth=?",
				serialno, first, first.withDayOfMonth(first.lengthOfMonth()), serialno, String.format("%4d%02d", first.getYear(), first.getMonthValue()));
	}

	/** Sets the year of date to the sum of its months. */
	public void updateYear(String serialno, Calendar date) {
		// The year comes straight from the Calendar, and months are chosen by their energyyear
		// column, not by yearmonth.
		int year = date.get(Calendar.YEAR);
		update("UPDATE ENERGY_YEAR SET quantity=(SELECT COALESCE(SUM(quantity), 0) FROM ENERGY_MONTH WHERE serialno=? AND energyyear=?) WHERE serialno=? AND energyyear=?",
				serialno, year, serialno, year);
	}

	/** Deletes the hours of the day of date. */
	public void deleteDayMergeHour(String serialno, Calendar date) {
		update("DELETE FROM ENERGY_HOUR WHERE serialno=? AND trandate=?", serialno, day(date));
	}

	/** Deletes the hours of the month of date. */
	public void deleteMonthMergeHour(String serialno, Calendar date) {
		LocalDate first = day(date).withDayOfMonth(1);
		// Covers the whole calendar month of date, whatever its day.
		update("DELETE FROM ENERGY_HOUR WHERE serialno=? AND trandate BETWEEN ? AND ?", serialno, first, first.withDayOfMonth(first.lengthOfMonth()));
	}

	/** Deletes the days of the month of date. */
	public void deleteMonthMergeDay(String serialno, Calendar date) {
		LocalDate first = day(date).withDayOfMonth(1);
		update("DELETE FROM ENERGY_DAY WHERE serialno=? AND trandate BETWEEN ? AND ?", serialno, first, first.withDayOfMonth(first.lengthOfMonth()));
	}

	/** The date the device began to count energy, or null. */
	public Calendar queryEnergyBeginDate(String serialno) {
		try {
			// queryValue returns an Object, and the cast expects a java.util.Date or a subclass of
			// it such as the java.sql date types.
			Date begindate = (Date) Database.queryValue("SELECT begindate FROM ENERGY_BEGIN WHERE serialno=?", serialno);
			if (begindate != null) {
				// Calendar.getInstance uses the default time zone and locale; setTime keeps the
				// stored instant.
				Calendar cal = Calendar.getInstance();
				cal.setTime(begindate);
				return cal;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached when there is no row, when begindate is NULL, or after an error.
		return null;
	}

	public boolean insertEnergyBeginDate(String prodid, String serialno, Calendar begindate) {
		// A plain INSERT, not a MERGE, so an existing begin date is changed through
		// updateEnergyBeginDate. The Calendar is bound as given, not reduced through day().
		return update("INSERT INTO ENERGY_BEGIN(serialno, prodid, begindate) VALUES(?,?,?)", serialno, prodid, begindate);
	}

	public boolean updateEnergyBeginDate(String prodid, String serialno, Calendar begindate) {
		// The parameters follow the SET list first, then the WHERE; the result is false when no
		// row has that serial number.
		return update("UPDATE ENERGY_BEGIN SET prodid=?, begindate=? WHERE serialno=?", prodid, begindate, serialno);
	}

	private static LocalDate day(Calendar date) {
		// Calendar.MONTH counts from 0, hence the +1: a Calendar on 5 March 2024 gives MONTH 2 and
		// LocalDate 2024-03-05. The fields are read in the calendar's own time zone, and the time
		// of day is dropped.
		return LocalDate.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
	}

	private static List<EnergyBean> query(String sql, Object... params) {
		try {
			return Database.query(EnergyBean.class, sql, params);
		} catch (SQLException e) {
			e.printStackTrace();
			// An error therefore looks the same to the caller as finding no rows.
			return new ArrayList<EnergyBean>();
		}
	}

	private static double sum(String sql, Object... params) {
		try {
			Number sum = (Number) Database.queryValue(sql, params);
			// SUM gives NULL when no rows match; the cast to Number accepts whatever numeric type
			// the driver returns.
			return sum == null ? 0 : sum.doubleValue();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	private static boolean update(String sql, Object... params) {
		try {
			// True when at least one row changed.
			return Database.update(sql, params) > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
