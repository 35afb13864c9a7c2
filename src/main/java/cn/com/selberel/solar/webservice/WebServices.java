/*
 * Answers client requests by looking up a device processor by key in GlobalProcessors and passing
 * on monitor, control and energy queries. Energy is kept as year, month, day and hour rows through
 * EnergyDao; the without-price queries can read live values from the processor, scale them by
 * 0.001, store them, merge them with stored rows and fill gaps with zero rows. The with-price
 * queries split the date range into price periods with getPriceItems and splitPriceItems, then sum
 * stored month or day rows for each period, and the View methods add per-year or per-month totals.
 * The delete methods remove one row and then rebuild or remove the aggregates that depend on it.
 */
package cn.com.selberel.solar.webservice;

import cn.com.selberel.solar.beanbag.BeanBag;
import cn.com.selberel.solar.beanbag.P15BeanBag;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.dao.PriceDao;
import cn.com.selberel.solar.data.bean.Electrovalence;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.MonthEnergy;
import cn.com.selberel.solar.data.bean.PriceItem;
import cn.com.selberel.solar.data.bean.TotalPower;
import cn.com.selberel.solar.data.bean.TotalPowerMonth;
import cn.com.selberel.solar.data.bean.YearEnergy;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 通讯WEBSERVICE
 * 
 *
 */
public class WebServices {

	/**
	 * Grace window in minutes used by the day and hour queries: the day or hour that has just
	 * ended stays marked incomplete while the device clock's minute is below this value. With 1,
	 * that applies only during minute 0.
	 */
	private static int REJECT_MINUTES = 1;

	/**
	 * Returns the literal "notfind" when no processor is registered under the key; otherwise it
	 * echoes the key, so callers compare the result against "notfind".
	 */
	public String findProcessor(String processorKey) {
		if (GlobalProcessors.findProcessor(processorKey) == null)
			return "notfind";
		else
			return processorKey;
	}

	/**
	 * Never returns null for an unknown key: it falls back to a fresh, empty P15BeanBag, so
	 * callers always get a bag they can query.
	 */
	public BeanBag getMonitorData(String processorKey) {
		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor != null) {
			return processor.getBeanBag();
		}
		return new P15BeanBag();
	}

	/**
	 * Looks the bean up by name in whatever bag getMonitorData supplies, including the empty
	 * fallback bag when the key is unknown.
	 */
	public Object getBean(String processorKey, String beanName) {
		BeanBag bag = getMonitorData(processorKey);
		if (bag != null)
			return bag.getBean(beanName);
		return null;
	}

	/**
	 * Returns false when the key is unknown; otherwise it returns the processor's own result for
	 * the named control method and its arguments.
	 */
	public boolean executeControl(String processorKey, String controlMethod,
			Object[] paras) {
		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor != null)
			return processor.executeControl(controlMethod, paras);
		return false;
	}

	/**
	 * Same lookup as executeControl; an unknown key yields false without a call.
	 */
	public boolean executeQuery(String processorKey, String queryMehotd) {
		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor != null)
			return processor.executeQuery(queryMehotd);
		return false;
	}

	/**
	 * Returns null in four cases: a null or empty key, an unknown processor, an exception while
	 * reading the device time, or a null Calendar from the processor.
	 */
	public Date queryMachineDate(String processorKey) {
		if ((processorKey == null) || ("".equals(processorKey)))
			return null;
		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor == null)
			return null;
		Calendar ca = null;
		// The exception is printed and swallowed, so a failed read looks the same to the caller as
		// a missing clock.
		try {
			ca = processor.getCurrentTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ca == null)
			return null;
		return ca.getTime();
	}

	/**
	 * 从数据库中找出所有的设备ID号
	 * 
	 * @param mark
	 * @return
	 */
	public List<String> getEnergyAllSerialNo(String mark) {
		DeviceDao dao = new DeviceDao();
		List<String> list = dao.querySerialnoAll();
		return list;
	}

	/**
	 * With queryHistory set, the stored year rows for the range are returned directly. Otherwise a
	 * single incomplete year bean for startyear is built from the stored month rows of the whole
	 * range, stored, and returned as a one-element list. An unknown processor gives an empty list.
	 */
	public List<EnergyBean> queryYearwithoutPrice(String processorKey,
			String serial, int startyear, int endyear, boolean queryHistory) {

		EnergyDao energydao = new EnergyDao();
		List<EnergyBean> list = new ArrayList();
		if (queryHistory)
			return energydao.queryYear(serial, startyear, endyear);

		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor != null) {
			EnergyBean bean = new EnergyBean();
			bean.setComplete(false);
			bean.setQueryperiod(0);
			bean.setYear(startyear);
			// Year is space-padded to width 4 and month zero-padded to 2, so 2020 and 1 give
			// "202001"; this yyyyMM key is how month rows are addressed.
			String startyearmonth = String.format("%4d%02d", startyear, 1);
			String endyearmonth = String.format("%4d%02d", endyear, 12);
			// Sums stored month energy from January of startyear to December of endyear; for
			// startyear 2020 and endyear 2021 that covers "202001" to "202112", but the bean is
			// labelled 2020.
			double energy = energydao.queryYearEnergy(serial, startyearmonth,
					endyearmonth);
			bean.setQuantity(energy);
			// Stored under the processor's protocol ID, so the row is tied to the device type as
			// well as the serial number.
			energydao.insertYear(processor.getProtocol().getProtocolID(),
					serial, bean);
			list.add(bean);
		}
		return list;
	}

	/**
	 * P18的得到年能量
	 * 
	 * @param processorKey
	 * @param serial
	 * @param startyear
	 * @param endyear
	 * @param queryHistory
	 * @return
	 */
	public List<EnergyBean> queryYearwithoutPriceForP18(String processorKey,
			String serial, int startyear, int endyear, boolean queryHistory) {
		// Unlike queryYearwithoutPrice, this variant asks the device for each year in the range,
		// one call per year.
		EnergyDao energydao = new EnergyDao();
		List<EnergyBean> list = new ArrayList();
		if (queryHistory)
			return energydao.queryYear(serial, startyear, endyear);

		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor != null) {
			for (int year = startyear; year <= endyear; year++) {

				boolean isException = false;
				double energy = 0.0D;
				try {
					// A failed device call is not fatal: the year is flagged and later skipped, so
					// the returned list can have gaps for years that failed.
					energy = processor.queryEnergyYear(year);
				} catch (Exception e) {
					energy = 0.0D;
					isException = true;
				}
				// Device values are divided by 1000 and rounded to 3 decimals, e.g. 12345 becomes
				// 12.345.
				energy = VolUtil.round(energy * 0.001D, 3);

				EnergyBean bean = new EnergyBean();
				bean.setComplete(true);
				bean.setQueryperiod(0);
				bean.setYear(year);
				bean.setQuantity(energy);
				// Only years read from the device without error are stored and returned; a failed
				// year produces neither a row nor a list entry.
				if (!isException) {
					energydao.insertYear(processor.getProtocol()
							.getProtocolID(), serial, bean);
					list.add(bean);
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * P17 30K得到年能量
	 * 
	 * @param processorKey
	 * @param serial
	 * @param startyear
	 * @param endyear
	 * @param queryHistory
	 * @return
	 */
	public List<EnergyBean> queryYearwithoutPriceForP1730K(String processorKey,
			String serial, int startyear, int endyear, boolean queryHistory) {
		EnergyDao energydao = new EnergyDao();
		List<EnergyBean> list = new ArrayList();
		if (queryHistory)
			return energydao.queryYear(serial, startyear, endyear);

		AbstractProcessor processor = GlobalProcessors
				.findProcessor(processorKey);
		if (processor != null) {

			// Same per-year loop as queryYearwithoutPriceForP18: one device call per year, errors
			// skip the year.
			for (int year = startyear; year <= endyear; year++) {

				boolean isException = false;
				double energy = 0.0D;
				try {
					energy = processor.queryEnergyYear(year);
				} catch (Exception e) {
					energy = 0.0D;
					isException = true;
				}
				// Same 0.001 scaling and 3-decimal rounding as the other live reads.
				energy = VolUtil.round(energy * 0.001D, 3);

				EnergyBean bean = new EnergyBean();
				bean.setComplete(true);
				bean.setQueryperiod(0);
				bean.setYear(year);
				bean.setQuantity(energy);
				// Failed years are neither stored nor returned.
				if (!isException) {
					energydao.insertYear(processor.getProtocol()
							.getProtocolID(), serial, bean);
					list.add(bean);
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Turns the priced period beans into YearEnergy rows and attaches the total quantity and
	 * amount of each row's year. The totals step relies on beans of the same year being adjacent,
	 * which queryYearwithPrice ensures because it builds items year by year.
	 */
	public List<YearEnergy> queryYearwithPriceView(String processorKey,
			String serial, int startyear, int endyear) {
		List<EnergyBean> resultList = queryYearwithPrice(processorKey, serial,
				startyear, endyear);
		List returnList = new ArrayList();

		int oldyear = startyear;
		double power = 0.0D;
		double money = 0.0D;
		List<TotalPower> list = new ArrayList<TotalPower>();

		// An empty priced list gives an empty result; otherwise element 0 seeds the running
		// totals.
		if (resultList.isEmpty())
			return returnList;
		oldyear = resultList.get(0).getYear();
		power = resultList.get(0).getQuantity();
		money = resultList.get(0).getAmount();

		// Consecutive beans with the same year are summed, and a TotalPower is written whenever
		// the year changes and at the last element. For example, 2020:3, 2020:5, 2021:4 gives
		// (2020,8) when 2021 is met and (2021,4) at the end.
		if (resultList.size() > 1) {
			for (int i = 1; i < resultList.size(); i++) {
				int year = resultList.get(i).getYear();
				if (year == oldyear) {
					power += resultList.get(i).getQuantity();
					money += resultList.get(i).getAmount();
					if (i + 1 == resultList.size())
						list.add(new TotalPower(year, power, money));
				} else {
					list.add(new TotalPower(oldyear, power, money));
					power = resultList.get(i).getQuantity();
					money = resultList.get(i).getAmount();
					oldyear = year;
					if (i + 1 == resultList.size())
						list.add(new TotalPower(oldyear, power, money));
				}
			}
		} else {
			list.add(new TotalPower(oldyear, power, money));
		}

		// Each bean becomes one display row whose period reads "start--end" in the configured date
		// format.
		for (EnergyBean bean : resultList) {
			SimpleDateFormat sdf = getSimpleDateFormat();
			String period = new StringBuilder(String.valueOf(sdf
					.format(bean.getTrandate().getTime())))
					.append("--")
					.append(sdf.format(bean.getEnddate().getTime()))
					.toString();
			double price = bean.getPrice();
			double quantity = bean.getQuantity();
			double amount = bean.getAmount();
			int year = bean.getYear();

			YearEnergy energy = new YearEnergy();
			energy.setYear(year);
			energy.setAmount(amount);
			energy.setQuantity(quantity);
			energy.setDateperiod(period);
			energy.setPrice(price);
			// Linear search for the bean's year in the totals; the first match supplies both total
			// quantity and total amount.
			for (int j = 0; j < list.size(); j++) {
				if (((TotalPower) list.get(j)).getYear() == year) {
					energy.setTotalQuantity(((TotalPower) list.get(j))
							.getPower());
					energy.setTotalAmount(((TotalPower) list.get(j)).getMoney());
					break;
				}
			}
			returnList.add(energy);
		}

		return returnList;
	}

	/**
	 * Each year is split into price periods, and one EnergyBean is produced per period with that
	 * period's price. A period covering a whole year reuses the stored year row; a partial period
	 * is summed month by month from stored month or day rows.
	 */
	private List<EnergyBean> queryYearwithPrice(String processorKey,
			String serial, int startyear, int endyear) {
		PriceDao dao = new PriceDao();
		List<Electrovalence> prices = dao.queryElectrovalence();
		Calendar firstdate = null;
		Calendar lastdate = null;
		List<PriceItem> items = new ArrayList();
		// Each year contributes the price periods that fall between Jan 1 and Dec 31 of that year,
		// so periods never cross a year boundary.
		for (int year = startyear; year <= endyear; year++) {
			firstdate = Calendar.getInstance();
			firstdate.set(year, 0, 1);
			lastdate = Calendar.getInstance();
			lastdate.set(year, 11, 31);
			List<PriceItem> subitems = getPriceItems(prices, firstdate, lastdate);
			for (int index = 0; index < subitems.size(); index++) {
				items.add(subitems.get(index));
			}
		}
		List<EnergyBean> list = new ArrayList();

		for (int index = 0; index < items.size(); index++) {
			PriceItem price = items.get(index);
			// Every item lies within one year, so its start date fixes the year.
			int oneyear = price.getStartdate().get(Calendar.YEAR);
			// A partial-year period must be summed from finer rows, because the stored year row
			// would include days outside the period.
			if (!(DateUtils.isFullYear(price.getStartdate(),
					price.getEnddate()))) {
				EnergyBean bean = new EnergyBean();
				bean.setQueryperiod(0);
				bean.setYear(oneyear);
				bean.setTrandate(price.getStartdate());
				bean.setEnddate(price.getEnddate());
				bean.setPrice(price.getPrice());
				double quantity = 0.0D;
				// Walks the period one calendar month at a time, starting on the period's start
				// date and stepping with DateUtils.getNextMonth, until the start passes the period
				// end.
				for (Calendar startdate = (Calendar) price
						.getStartdate().clone(); startdate
						.compareTo(price.getEnddate()) <= 0; startdate = DateUtils
						.getNextMonth(startdate)) {
					Calendar enddate = DateUtils.getEndofMonth(startdate);
					// The last month is cut off at the period end, so a period ending on the 15th
					// sums only up to the 15th.
					if (enddate.after(price.getEnddate())) {
						enddate = (Calendar) price.getEnddate().clone();
					}
					List<EnergyBean> subitems = null;
					// Whole months use the stored month row, and partial months sum stored day
					// rows; both read history only, so nothing is fetched from the device here.
					if (DateUtils.isFullMonth(startdate, enddate)) {
						// MONTH is zero-based, hence the +1 to match the yyyyMM keys.
						int month = startdate.get(Calendar.MONTH) + 1;
						subitems = queryMonthwithoutPrice(processorKey, serial,
								oneyear, month, oneyear, month, true);
					} else {
						subitems = queryDaywithoutPrice(processorKey, serial,
								startdate, enddate, true);
					}
					for (EnergyBean mbean : subitems) {
						quantity += mbean.getQuantity();
					}
				}
				bean.setQuantity(quantity);
				list.add(bean);
			} else {
				// A full-year period takes the stored year row for that year rather than summing
				// months.
				List<EnergyBean> sublist = queryYearwithoutPrice(processorKey,
						serial, oneyear, oneyear, true);
				// The year is added only when exactly one stored row exists; no row or several
				// rows leave that period out of the result.
				if ((sublist != null) && (sublist.size() == 1)) {
					EnergyBean bean = sublist.get(0);
					bean.setPrice(price.getPrice());
					bean.setTrandate(price.getStartdate());
					bean.setEnddate(price.getEnddate());
					list.add(bean);
				}
			}
		}
		return list;
	}

	/**
	 * When not history-only, the device's current month is first recalculated from stored day rows
	 * and saved as an incomplete month row. Then the stored months are returned with a zero row
	 * filling every missing month. The output covers months startmonth..endmonth of startyear
	 * only; endyear only limits the stored-row query.
	 */
	public List<EnergyBean> queryMonthwithoutPrice(String processorKey,
			String serial, int startyear, int startmonth, int endyear,
			int endmonth, boolean queryHistory) {
		EnergyDao energydao = new EnergyDao();
		String startyearmonth = String.format("%4d%02d", startyear, startmonth);
		String endyearmonth = String.format("%4d%02d", endyear, endmonth);
		if (!(queryHistory)) {
			AbstractProcessor processor = GlobalProcessors
					.findProcessor(processorKey);
			Calendar current = (processor != null) ? processor
					.getCurrentTime() : null;
			if (current != null) {
				// The device clock decides which month is current; only its month is used,
				// combined with startyear.
				int currentMonth = current.get(Calendar.MONTH) + 1;
				String curYearmonth = String.format("%4d%02d", startyear, currentMonth);
				EnergyBean energy = new EnergyBean();
				energy.setComplete(false);
				Calendar startdate = Calendar.getInstance();
				// The month window is built as day 1 of that month in startyear, through the
				// month's end as given by DateUtils.getEndofMonth.
				startdate.set(startyear, current.get(Calendar.MONTH), 1);
				Calendar enddate = DateUtils.getEndofMonth(startdate);
				// The month value is summed from stored day rows rather than read from the device.
				double energyValue = energydao.queryMonthEnergy(serial,
						startdate, enddate);
				energy.setQuantity(energyValue);
				energy.setQueryperiod(1);
				energy.setYear(startyear);
				energy.setYearmonth(curYearmonth);

				// The month row is written before the history query below, so the recalculated
				// value appears in the returned list.
				energydao.insertMonth(processor.getProtocol().getProtocolID(),
						serial, energy);
			}
		}
		List<EnergyBean> list = new ArrayList();
		// Stored month rows for the range; each requested month is matched against them by yyyyMM
		// string.
		List<EnergyBean> historylist = energydao.queryMonth(serial,
				startyearmonth, endyearmonth);
		// The loop advances the parameter itself; if startmonth is larger than endmonth, the
		// result is empty.
		for (; startmonth <= endmonth; ++startmonth) {
			EnergyBean bean = new EnergyBean();
			String yearmonth = String.format("%4d%02d", startyear, startmonth);
			boolean found = false;
			for (EnergyBean energy : historylist) {
				// The first stored row with the same yyyyMM is returned as is, replacing the blank
				// bean.
				if (energy.getYearmonth().compareTo(yearmonth) == 0) {
					found = true;
					bean = energy;
					break;
				}
			}
			// A missing month becomes a zero-quantity month row, so the list always has one entry
			// per requested month.
			if (!(found)) {
				bean.setQueryperiod(1);
				bean.setQuantity(0.0D);
				bean.setYear(startyear);
				bean.setYearmonth(yearmonth);
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * P18的月度能量查询
	 * 
	 * @param processorKey
	 * @param serial
	 * @param startyear
	 * @param startmonth
	 * @param endyear
	 * @param endmonth
	 * @param queryHistory
	 * @return
	 */
	public List<EnergyBean> queryMonthwithoutPriceForP18(String processorKey,
			String serial, int startyear, int startmonth, int endyear,
			int endmonth, boolean queryHistory) {
		EnergyDao energydao = new EnergyDao();
		String startyearmonth = String.format("%4d%02d", startyear, startmonth);
		String endyearmonth = String.format("%4d%02d", endyear, endmonth);
		if (!(queryHistory)) {
			AbstractProcessor processor = GlobalProcessors
					.findProcessor(processorKey);
			if (processor != null) {
				// For every year in the range all 12 months are read from the device and stored,
				// regardless of startmonth and endmonth; only the returned list is limited to the
				// requested months.
				for (int year = startyear; year <= endyear; year++) {

					for (int month = 1; month <= 12; month++) {

						boolean isException = false;

						String yearmonth = String.format("%4d%02d",
								year, month);
						double energy = 0.0D;
						try {
							energy = processor.queryEnergyMonth(year,
									month);
						} catch (Exception e) {
							energy = 0.0D;
							isException = true;
						}
						// Same 0.001 scaling and rounding as the year queries.
						energy = VolUtil.round(energy * 0.001D, 3);

						EnergyBean bean = new EnergyBean();
						bean.setComplete(true);
						bean.setQuantity(energy);
						bean.setQueryperiod(1);
						bean.setYear(year);
						bean.setYearmonth(yearmonth);
						// Months that fail on the device are not stored and fall back to stored or
						// zero rows below.
						if (!isException) {
							energydao.insertMonth(processor.getProtocol()
									.getProtocolID(), serial, bean);
						}
					}
				}
			}
		}
		List<EnergyBean> list = new ArrayList();
		// Stored rows are read after the device writes, so freshly stored months are included.
		List<EnergyBean> historylist = energydao.queryMonth(serial,
				startyearmonth, endyearmonth);
		for (; startmonth <= endmonth; ++startmonth) {
			EnergyBean bean = new EnergyBean();
			String yearmonth = String.format("%4d%02d", startyear, startmonth);
			boolean found = false;
			for (EnergyBean energy : historylist) {
				if (energy.getYearmonth().compareTo(yearmonth) == 0) {
					found = true;
					bean = energy;
					break;
				}
			}
			if (!(found)) {
				bean.setQueryperiod(1);
				bean.setQuantity(0.0D);
				bean.setYear(startyear);
				bean.setYearmonth(yearmonth);
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * P17 30K的月度能量查询
	 * 
	 * @param processorKey
	 * @param serial
	 * @param startyear
	 * @param startmonth
	 * @param endyear
	 * @param endmonth
	 * @param queryHistory
	 * @return
	 */
	public List<EnergyBean> queryMonthwithoutPriceForP1730K(
			String processorKey, String serial, int startyear, int startmonth,
			int endyear, int endmonth, boolean queryHistory) {
		EnergyDao energydao = new EnergyDao();
		String startyearmonth = String.format("%4d%02d", startyear, startmonth);
		String endyearmonth = String.format("%4d%02d", endyear, endmonth);
		if (!(queryHistory)) {
			AbstractProcessor processor = GlobalProcessors
					.findProcessor(processorKey);
			if (processor != null) {
				// Same full 12-months-per-year device read as queryMonthwithoutPriceForP18.
				for (int year = startyear; year <= endyear; year++) {

					for (int month = 1; month <= 12; month++) {

						boolean isException = false;

						String yearmonth = String.format("%4d%02d",
								year, month);
						double energy = 0.0D;
						try {
							energy = processor.queryEnergyMonth(year,
									month);
						} catch (Exception e) {
							energy = 0.0D;
							isException = true;
						}
						energy = VolUtil.round(energy * 0.001D, 3);

						EnergyBean bean = new EnergyBean();
						bean.setComplete(true);
						bean.setQuantity(energy);
						bean.setQueryperiod(1);
						bean.setYear(year);
						bean.setYearmonth(yearmonth);
						// Failed months are skipped here and later filled from history or as
						// zeros.
						if (!isException) {
							energydao.insertMonth(processor.getProtocol()
									.getProtocolID(), serial, bean);
						}
					}
				}
			}
		}
		List<EnergyBean> list = new ArrayList();
		List<EnergyBean> historylist = energydao.queryMonth(serial,
				startyearmonth, endyearmonth);
		for (; startmonth <= endmonth; ++startmonth) {
			EnergyBean bean = new EnergyBean();
			String yearmonth = String.format("%4d%02d", startyear, startmonth);
			boolean found = false;
			for (EnergyBean energy : historylist) {
				if (energy.getYearmonth().compareTo(yearmonth) == 0) {
					found = true;
					bean = energy;
					break;
				}
			}
			if (!(found)) {
				bean.setQueryperiod(1);
				bean.setQuantity(0.0D);
				bean.setYear(startyear);
				bean.setYearmonth(yearmonth);
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * Month counterpart of queryYearwithPriceView: groups consecutive priced beans by yyyyMM into
	 * TotalPowerMonth totals and attaches them to each MonthEnergy row.
	 */
	public List<MonthEnergy> queryMonthwithPriceView(String processorKey,
			String serial, int startyear, int startmonth, int endyear,
			int endmonth) {
		List<EnergyBean> resultList = queryMonthwithPrice(processorKey, serial,
				startyear, startmonth, endyear, endmonth);
		List returnList = new ArrayList();

		// This seed value is always overwritten from the first bean below, so the concatenated
		// start year and month is never used.
		String oldyearmonth = new StringBuilder().append(startyear)
				.append(startmonth).toString();
		double power = 0.0D;
		double money = 0.0D;
		List<TotalPowerMonth> list = new ArrayList<TotalPowerMonth>();

		// Requires a non-empty priced list, because element 0 is read without a size check.
		oldyearmonth = resultList.get(0).getYearmonth();
		power = resultList.get(0).getQuantity();
		money = resultList.get(0).getAmount();
		// Same change-detection grouping as the yearly view, keyed on the yyyyMM string instead of
		// the year.
		if (resultList.size() > 1) {
			for (int i = 1; i < resultList.size(); i++) {
				String yearmonth = resultList.get(i).getYearmonth();

				if (yearmonth.equals(oldyearmonth)) {
					power += resultList.get(i).getQuantity();
					money += resultList.get(i).getAmount();
					if (i + 1 == resultList.size())
						list.add(new TotalPowerMonth(yearmonth, power, money));
				} else {
					list.add(new TotalPowerMonth(oldyearmonth, power, money));
					power = resultList.get(i).getQuantity();
					money = resultList.get(i).getAmount();
					oldyearmonth = yearmonth;
					if (i + 1 == resultList.size())
						list.add(new TotalPowerMonth(oldyearmonth, power, money));
				}
			}
		} else {
			list.add(new TotalPowerMonth(oldyearmonth, power, money));
		}
		// One display row per priced bean, carrying the formatted "start--end" period and its
		// month's totals.
		for (EnergyBean bean : resultList) {
			SimpleDateFormat sdf = getSimpleDateFormat();
			String period = new StringBuilder(String.valueOf(sdf
					.format(bean.getTrandate().getTime())))
					.append("--")
					.append(sdf.format(bean.getEnddate().getTime()))
					.toString();
			double price = bean.getPrice();
			double quantity = bean.getQuantity();
			double amount = bean.getAmount();
			String yearmonth = bean.getYearmonth();

			MonthEnergy energy = new MonthEnergy();
			energy.setYearmonth(yearmonth);
			energy.setAmount(amount);
			energy.setQuantity(quantity);
			energy.setDateperiod(period);
			energy.setPrice(price);
			for (int j = 0; j < list.size(); j++) {
				if (((TotalPowerMonth) list.get(j)).getYearmonth().equals(
						yearmonth)) {
					energy.setTotalQuantity(((TotalPowerMonth) list.get(j))
							.getPower());
					energy.setTotalAmount(((TotalPowerMonth) list.get(j))
							.getMoney());
					break;
				}
			}
			returnList.add(energy);
		}

		return returnList;
	}

	/**
	 * Collects price periods for each month between startyear/startmonth and endyear/endmonth and
	 * gives each period its summed energy and price. For example, a price change on March 15
	 * splits March into 1–14 and 15–31, and each part is summed from stored day rows.
	 */
	public List<EnergyBean> queryMonthwithPrice(String processorKey,
			String serial, int startyear, int startmonth, int endyear,
			int endmonth) {
		PriceDao dao = new PriceDao();
		List<Electrovalence> prices = dao.queryElectrovalence();
		Calendar firstdate = null;
		Calendar lastdate = null;
		List<PriceItem> items = new ArrayList();
		for (int year = startyear; year <= endyear; year++) {
			for (int month = 1; month <= 12; month++) {
				// Months before startmonth in the first year and after endmonth in the last year
				// are skipped; all other months of the span are included.
				if ((year != startyear) || (month >= startmonth)) {
					if ((year != endyear) || (month <= endmonth)) {
						firstdate = Calendar.getInstance();
						firstdate.set(year, month - 1, 1);
						lastdate = DateUtils.getEndofMonth(firstdate);
						List<PriceItem> subitems = getPriceItems(prices,
								firstdate, lastdate);
						for (int index = 0; index < subitems.size(); index++) {
							items.add(subitems.get(index));
						}
					}
				}
			}
		}
		List<EnergyBean> list = new ArrayList();
		for (int index = 0; index < items.size(); index++) {
			PriceItem price = items.get(index);
			int year = price.getStartdate().get(Calendar.YEAR);
			int month = price.getStartdate().get(Calendar.MONTH) + 1;
			String yearmonth = String.format("%4d%02d", year, month);
			EnergyBean bean = new EnergyBean();
			bean.setQueryperiod(1);
			bean.setYearmonth(yearmonth);
			bean.setTrandate(price.getStartdate());
			bean.setEnddate(price.getEnddate());
			bean.setPrice(price.getPrice());
			double quantity = 0.0D;
			List<EnergyBean> subitems = null;
			// A period covering its whole month reads the stored month row; a shorter one sums
			// stored day rows. Both read history only.
			if (DateUtils.isFullMonth(price.getStartdate(),
					price.getEnddate())) {
				subitems = queryMonthwithoutPrice(processorKey, serial, year,
						month, year, month, true);
			} else
				subitems = queryDaywithoutPrice(processorKey, serial,
						price.getStartdate(),
						price.getEnddate(), true);
			// A month lookup returns exactly one entry, so the sum is just that month; a day
			// lookup returns one entry per day.
			for (EnergyBean mbean : subitems) {
				quantity += mbean.getQuantity();
			}
			bean.setQuantity(quantity);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Merges stored day rows with live device reads into one list ordered by date, with one entry
	 * per day from start to end. listindex is a cursor into the sorted stored list; new beans are
	 * inserted at the cursor so the order is kept. On any exception the list built so far is
	 * returned.
	 */
	public List<EnergyBean> queryDaywithoutPrice(String processorKey,
			String serial, Calendar startdate0, Calendar enddate0,
			boolean queryHistory) {
		EnergyDao energydao = new EnergyDao();
		// Dates are truncated to the day so they can be compared with the stored day rows' dates
		// using compareTo.
		Calendar startdate = DateUtils.getShortdate(startdate0);

		Calendar enddate = DateUtils.getShortdate(enddate0);
		List<EnergyBean> list = energydao.queryDay(serial, startdate, enddate);
		try {
			AbstractProcessor processor = null;
			// Without a processor, only stored rows and zero fillers are returned; nothing is
			// fetched or stored.
			if (!(queryHistory)) {
				processor = GlobalProcessors.findProcessor(processorKey);
			}
			int listindex = 0;
			while (startdate.compareTo(enddate) <= 0) {
				boolean found = false;
				boolean addEmpty = false;
				// Moves the cursor past stored rows dated before the current day.
				while ((listindex < list.size())
						&& (list.get(listindex).getTrandate().before(startdate))) {
					++listindex;
				}
				if ((listindex < list.size())
						&& (list.get(listindex).getTrandate()
								.compareTo(startdate) == 0))
					found = true;
				// An incomplete stored row at the cursor is dropped when a live processor is
				// available, so the day is read again from the device.
				if (listindex < list.size()) {
					if (!(list.get(listindex).isComplete())) {
						if (processor != null) {
							list.remove(listindex);
							found = false;
						}
					}
				}
				if ((!(found)) && (processor != null)) {
					Calendar current = processor.getCurrentTime();
					if (current != null) {
						Calendar currentonlydate = DateUtils
								.getShortdate(current);
						// Days up to and including the device's current date are fetched; later
						// days become zero filler rows.
						if (startdate.compareTo(currentonlydate) <= 0) {
							double energy = 0.0D;
							boolean isException = false;
							if (startdate.compareTo(currentonlydate) < 0) {
								try {
									energy = processor.queryEnergyDay(startdate);
									// If the device's day value is above the protocol's limit, the
									// day is rebuilt from its 24 live hour values instead. Those
									// come back already scaled, so they are multiplied by 1000 to
									// match the raw unit before the common scaling below.
									if (dayEnergyException(processor, energy)) {
										energy = sumHoursEnergy(processorKey,
												serial, startdate, 0,
												startdate, 23, false);
										energy *= 1000.0D;
									}
								} catch (Exception ex) {
									isException = true;
								}
							} else {
								energy = energydao.querySummaryHour(serial,
										currentonlydate);
								energy *= 1000.0D;
							}
							EnergyBean bean = new EnergyBean();
							// A day is marked complete unless it is today, or it is yesterday and the device clock
							// is still in hour 0 within REJECT_MINUTES, so a day that has just
							// ended is read again on the next query.
							if (currentonlydate.compareTo(startdate) == 0)
								bean.setComplete(false);
							else {
								bean.setComplete(true);
								// Shifts the copy to yesterday for the grace check.
								currentonlydate.add(Calendar.DAY_OF_MONTH, -1);
								if ((currentonlydate.compareTo(startdate) == 0)
										&& (current.get(Calendar.HOUR_OF_DAY) == 0)
										&& (current.get(Calendar.MINUTE) < REJECT_MINUTES)) {
									bean.setComplete(false);
								}
							}
							// Raw device value is divided by 1000 and rounded to 3 decimals, e.g.
							// 8200 becomes 8.2.
							energy = VolUtil.round(energy * 0.001D, 3);
							bean.setQueryperiod(2);
							bean.setQuantity(energy);
							bean.setTrandate((Calendar) startdate.clone());
							// A failed device read still adds a zero bean to the list but is not
							// stored, so it is retried later.
							if (!(isException)) {
								energydao.insertDay(processor.getProtocol()
										.getProtocolID(), serial, bean);
							}
							// Insert at the cursor; on the next day the cursor skips past this
							// bean because its date is earlier.
							list.add(listindex, bean);
						} else {
							addEmpty = true;
						}
					} else {
						addEmpty = true;
					}
				} else if (!(found)) {
					addEmpty = true;
				}
				// Filler rows are zero and are never stored.
				if (addEmpty) {
					EnergyBean bean = new EnergyBean();
					bean.setQueryperiod(2);
					bean.setQuantity(0.0D);
					bean.setTrandate((Calendar) startdate.clone());
					list.add(listindex, bean);
				}
				// Advances the day; startdate is a truncated copy, so the caller's Calendar is
				// unchanged.
				startdate.add(Calendar.DAY_OF_MONTH, 1);
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * P18得到日能量
	 * 
	 * @param processorKey
	 * @param serial
	 * @param startdate0
	 * @param enddate0
	 * @param queryHistory
	 * @return
	 */
	public List<EnergyBean> queryDaywithoutPriceForP18(String processorKey,
			String serial, Calendar startdate0, Calendar enddate0,
			boolean queryHistory) {
		// historyStartdate is a second truncated copy of the start date, because the device loop
		// below moves startdate forward.
		EnergyDao energydao = new EnergyDao();
		Calendar startdate = DateUtils.getShortdate(startdate0);
		Calendar historyStartdate = DateUtils.getShortdate(startdate0);
		Calendar enddate = DateUtils.getShortdate(enddate0);
		List<EnergyBean> historylist = energydao.queryDay(serial, startdate,
				enddate);
		if (!(queryHistory)) {
			AbstractProcessor processor = GlobalProcessors
					.findProcessor(processorKey);
			if (processor != null) {
				// Every day in the range is written from the device first, then the list is
				// rebuilt from storage.
				while (startdate.compareTo(enddate) <= 0) {

					Calendar current = processor.getCurrentTime();
					if (current != null) {
						EnergyBean bean = new EnergyBean();
						bean.setQueryperiod(2);
						bean.setTrandate((Calendar) startdate.clone());
						double energy = 0.0D;
						boolean isException = false;
						Calendar currentonlydate = DateUtils
								.getShortdate(current);
						// Days after the device's current date are stored with zero energy; days
						// up to and including today are read from the device.
						if (startdate.compareTo(currentonlydate) > 0)
							bean.setQuantity(energy);
						else {
							try {
								energy = processor.queryEnergyDay(startdate);
							} catch (Exception ex) {
								isException = true;
							}
							energy = VolUtil.round(energy * 0.001D, 3);
							bean.setQuantity(energy);
						}
						// Only days whose device read did not throw are stored.
						if (!(isException)) {
							energydao.insertDay(processor.getProtocol()
									.getProtocolID(), serial, bean);
						}
					}
					startdate.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
		}

		// Restores the range start and reads storage again so the rows just written are included.
		startdate = historyStartdate;
		historylist = energydao.queryDay(serial, startdate, enddate);
		List<EnergyBean> list = new ArrayList();
		// One entry per day: the stored row when one exists for that date, otherwise a zero
		// filler.
		while (startdate.compareTo(enddate) <= 0) {
			EnergyBean bean = new EnergyBean();
			boolean found = false;
			for (EnergyBean energy : historylist) {
				if (energy.getTrandate().compareTo(startdate) == 0) {
					found = true;
					bean = energy;
					break;
				}
			}
			if (!(found)) {
				bean.setQueryperiod(2);
				bean.setQuantity(0.0D);
				bean.setTrandate((Calendar) startdate.clone());
			}
			list.add(bean);
			startdate.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * P17 30K的设备得到日能量
	 * 
	 * @param processorKey
	 * @param serial
	 * @param startdate0
	 * @param enddate0
	 * @param queryHistory
	 * @return
	 */
	public List<EnergyBean> queryDaywithoutPriceForP1730K(String processorKey,
			String serial, Calendar startdate0, Calendar enddate0,
			boolean queryHistory) {
		EnergyDao energydao = new EnergyDao();
		Calendar startdate = DateUtils.getShortdate(startdate0);
		Calendar historyStartdate = DateUtils.getShortdate(startdate0);
		Calendar enddate = DateUtils.getShortdate(enddate0);
		List<EnergyBean> historylist = energydao.queryDay(serial, startdate,
				enddate);
		if (!(queryHistory)) {
			AbstractProcessor processor = GlobalProcessors
					.findProcessor(processorKey);
			if (processor != null) {
				// Same device-first, storage-second day flow as queryDaywithoutPriceForP18.
				while (startdate.compareTo(enddate) <= 0) {

					Calendar current = processor.getCurrentTime();
					if (current != null) {
						EnergyBean bean = new EnergyBean();
						bean.setQueryperiod(2);
						bean.setTrandate((Calendar) startdate.clone());
						double energy = 0.0D;
						boolean isException = false;
						Calendar currentonlydate = DateUtils
								.getShortdate(current);
						if (startdate.compareTo(currentonlydate) > 0)
							bean.setQuantity(energy);
						else {
							try {
								energy = processor.queryEnergyDay(startdate);
							} catch (Exception ex) {
								isException = true;
							}
							energy = VolUtil.round(energy * 0.001D, 3);
							bean.setQuantity(energy);
						}
						if (!(isException)) {
							energydao.insertDay(processor.getProtocol()
									.getProtocolID(), serial, bean);
						}
					}
					startdate.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
		}

		// The start is reset and storage re-read after the device writes.
		startdate = historyStartdate;
		historylist = energydao.queryDay(serial, startdate, enddate);
		List<EnergyBean> list = new ArrayList();
		while (startdate.compareTo(enddate) <= 0) {
			EnergyBean bean = new EnergyBean();
			boolean found = false;
			for (EnergyBean energy : historylist) {
				if (energy.getTrandate().compareTo(startdate) == 0) {
					found = true;
					bean = energy;
					break;
				}
			}
			if (!(found)) {
				bean.setQueryperiod(2);
				bean.setQuantity(0.0D);
				bean.setTrandate((Calendar) startdate.clone());
			}
			list.add(bean);
			startdate.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * Splits the date range into price periods and returns stored day rows, each given the price
	 * of the period it falls in. getPriceItems sets the times of the passed Calendars to 00:00:00
	 * and 23:59:59.
	 */
	public List<EnergyBean> queryDaywithPrice(String processorKey,
			String serial, Calendar startdate, Calendar enddate) {
		PriceDao dao = new PriceDao();
		List<Electrovalence> prices = dao.queryElectrovalence();
		List<PriceItem> priceitems = getPriceItems(prices, startdate, enddate);
		List<EnergyBean> list = new ArrayList();
		for (PriceItem price : priceitems) {
			// History only: no device reads happen when pricing days.
			List<EnergyBean> sublist = queryDaywithoutPrice(processorKey,
					serial, price.getStartdate(),
					price.getEnddate(), true);
			for (EnergyBean bean : sublist) {
				bean.setQueryperiod(2);
				bean.setPrice(price.getPrice());
				list.add(bean);
			}
		}
		return list;
	}

	/**
	 * Hour counterpart of queryDaywithoutPrice: merges stored hour rows with live device reads
	 * into one list ordered by date and hour, using the same cursor-and-insert scheme. On the
	 * first day hours start at starthour and on the last day they stop at endhour; for example,
	 * start hour 8 and end hour 17 over two days covers 8–23 and then 0–17.
	 */
	public List<EnergyBean> queryHourwithoutPrice(String processorKey,
			String serial, Calendar startdate0, int starthour,
			Calendar enddate0, int endhour, boolean queryHistory) {
		Calendar startdate = DateUtils.getShortdate(startdate0);

		Calendar enddate = DateUtils.getShortdate(enddate0);
		EnergyDao energydao = new EnergyDao();
		List<EnergyBean> list = energydao.queryHour(serial, startdate,
				starthour, enddate, endhour);
		try {
			AbstractProcessor processor = null;
			if (!(queryHistory)) {
				processor = GlobalProcessors.findProcessor(processorKey);
			}
			int listindex = 0;

			Calendar cal = Calendar.getInstance();
			cal.setTime(startdate.getTime());

			while (cal.compareTo(enddate) <= 0) {
				while ((listindex < list.size())
						&& (list.get(listindex).getTrandate().before(cal))) {
					++listindex;
				}
				// Every day is scanned hour by hour; the guard below restricts only the first and
				// last day.
				for (int hour = 0; hour < 24; ++hour) {
					boolean found = false;
					boolean addEmpty = false;

					if (((cal.compareTo(startdate) != 0) || (hour >= starthour))
							&& ((cal.compareTo(enddate) != 0) || (hour <= endhour))) {
						// skip stored hours of this day that come before the current hour
						while ((listindex < list.size())
								&& (list.get(listindex).getTrandate()
										.compareTo(cal) == 0)
								&& (list.get(listindex).getHour() < hour)) {
							++listindex;
						}
						// A stored row matches when both its date and its hour equal the slot.
						if ((listindex < list.size())
								&& (list.get(listindex).getTrandate()
										.compareTo(cal) == 0)
								&& (list.get(listindex).getHour() == hour)) {
							found = true;
						}
						// An incomplete stored row at the cursor is removed when a live processor
						// exists, so the hour is read again.
						if (listindex < list.size()) {
							if ((!(list.get(listindex).isComplete()))
									&& (processor != null)) {
								list.remove(listindex);
								found = false;
							}
						}
						if ((!(found)) && (processor != null)) {
							Calendar current = processor.getCurrentTime();
							if (current != null) {
								Calendar currentonlydate = DateUtils
										.getShortdate(current);
								// Fetch only hours that have started on the device clock: any hour
								// of an earlier day, or today's hours up to the current hour.
								if (((currentonlydate.compareTo(cal) == 0) && (hour <= current
										.get(Calendar.HOUR_OF_DAY)))
										|| (currentonlydate.compareTo(cal) > 0)) {
									EnergyBean bean = new EnergyBean();
									// The current hour is still running, so it is marked
									// incomplete.
									if ((currentonlydate.compareTo(cal) == 0)
											&& (current.get(Calendar.HOUR_OF_DAY) == hour)) {
										bean.setComplete(false);
									} else {
										bean.setComplete(true);
										// Within the first REJECT_MINUTES of an hour, the hour
										// before it also stays incomplete. Stepping the clock back
										// an hour handles midnight: at 00:00:30, hour 23 of the
										// previous day is the one flagged.
										if (current.get(Calendar.MINUTE) < REJECT_MINUTES) {
											Calendar tempdatetime = (Calendar) current
													.clone();
											tempdatetime.add(Calendar.HOUR_OF_DAY, -1);
											Calendar temponlydate = DateUtils
													.getShortdate(tempdatetime);
											if ((temponlydate
													.compareTo(cal) == 0)
													&& (tempdatetime
															.get(Calendar.HOUR_OF_DAY) == hour)) {
												bean.setComplete(false);
											}
										}
									}
									double energy = 0.0D;
									boolean isException = false;

									try {
										// Devices with protocol ID "P1730K" are not asked for
										// hours, so their hour energy stays 0.
										if (!processor.getProtocol()
												.getProtocolID()
												.equals("P1730K"))
											energy = processor
													.queryEnergyHour(cal,
															hour);
									} catch (Exception ex) {
										isException = true;
									}
									// Raw values above the protocol's hour limit are replaced by
									// the previous list entry's quantity times 1.05; a previous
									// 2.0 gives 2.1. That value is already scaled, so no 0.001
									// factor is applied.
									if (hourEnergyException(processor,
											energy)) {
										// The previous entry is the one just before the cursor,
										// clamped to index 0 at the start of the list.
										int pre = listindex - 1;
										if (pre < 0) {
											pre = 0;
										}
										EnergyBean preBean = list
												.get(pre);
										double preEnergy = preBean
												.getQuantity();

										energy = VolUtil.round(
												preEnergy * 1.05D, 3);
									} else {
										energy = VolUtil.round(
												energy * 0.001D, 3);
									}
									bean.setQueryperiod(3);
									bean.setQuantity(energy);
									bean.setTrandate((Calendar) cal.clone());
									bean.setHour(hour);
									// Hours whose device read threw are kept in the list but not
									// stored, so they are fetched again later.
									if (!(isException)) {
										energydao.insertHour(processor
												.getProtocol()
												.getProtocolID(), serial,
												bean);
									}
									list.add(listindex, bean);
								} else {
									addEmpty = true;
								}
							} else {
								addEmpty = true;
							}
						} else if (!(found)) {
							addEmpty = true;
						}
						if (addEmpty) {
							EnergyBean bean = new EnergyBean();
							bean.setQueryperiod(3);
							bean.setQuantity(0.0D);
							bean.setTrandate((Calendar) cal.clone());
							bean.setHour(hour);
							list.add(listindex, bean);
						}
					}
				}
				// Move to the next day and restart the hour scan.
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads stored hour rows only, then gives each one the price of its period. getPriceItems sets
	 * the times of the passed Calendars to 00:00:00 and 23:59:59.
	 */
	public List<EnergyBean> queryHourwithPrice(String processorKey,
			String serial, Calendar startdate, int starthour, Calendar enddate,
			int endhour) {
		List<EnergyBean> list = queryHourwithoutPrice(processorKey, serial,
				startdate, starthour, enddate, endhour, true);
		PriceDao dao = new PriceDao();
		List<Electrovalence> prices = dao.queryElectrovalence();
		List<PriceItem> priceitems = getPriceItems(prices, startdate, enddate);
		for (EnergyBean bean : list) {
			// use the first price period that contains the bean's date
			for (Iterator iterator = priceitems.iterator(); iterator.hasNext();) {
				PriceItem price = (PriceItem) iterator.next();
				// Both ends are inclusive; a row matching no period keeps its existing price.
				if ((bean.getTrandate().compareTo(price.getStartdate()) >= 0)
						&& (bean.getTrandate().compareTo(price.getEnddate()) <= 0)) {
					bean.setPrice(price.getPrice());
					break;
				}
			}
		}

		return list;
	}

	/**
	 * 删除在时间bean中候的记录
	 * 
	 * @param bean
	 * @return
	 */
	public boolean deleteHour(String prodid, String serialno, EnergyBean bean) {
		boolean result = false;
		EnergyDao energydao = new EnergyDao();
		// The day, month and year aggregates for the row's date are updated only after the hour
		// row was actually deleted, so they stay in step with the hour rows.
		if (energydao.deleteHour(prodid, serialno, bean)) {

			energydao.updateDay(serialno, bean.getTrandate());

			energydao.updateMonth(serialno, bean.getTrandate());

			energydao.updateYear(serialno, bean.getTrandate());
			result = true;
		}

		return result;
	}

	/**
	 * 删除在bean的时间候找到记录
	 * 
	 * @param bean
	 * @return
	 */
	public boolean deleteDay(String prodid, String serialno, EnergyBean bean) {
		boolean result = false;
		EnergyDao energydao = new EnergyDao();
		// After deleting the day, its hour rows are removed through deleteDayMergeHour and the
		// month and year aggregates are updated.
		if (energydao.deleteDay(prodid, serialno, bean)) {

			energydao.deleteDayMergeHour(serialno, bean.getTrandate());

			energydao.updateMonth(serialno, bean.getTrandate());

			energydao.updateYear(serialno, bean.getTrandate());
			result = true;
		}

		return result;
	}

	public boolean deleteMonth(String prodid, String serialno, MonthEnergy bean) {
		boolean result = false;
		EnergyDao energydao = new EnergyDao();
		// Only runs the follow-up steps when the month row was removed.
		if (energydao.deleteMonth(prodid, serialno, bean.getYearmonth())) {

			Calendar trandate = Calendar.getInstance();
			// The yyyyMM key is turned into the first day of that month, e.g. "202003" becomes
			// "20200301", so the DAO calls can locate that month's hour and day rows.
			trandate.setTime(DateUtils.parseDate(new StringBuilder(String
					.valueOf(bean.getYearmonth())).append("01").toString(),
					"yyyyMMdd"));

			energydao.deleteMonthMergeHour(serialno, trandate);

			energydao.deleteMonthMergeDay(serialno, trandate);

			energydao.updateYear(serialno, trandate);

			result = true;
		}

		return result;
	}

	public boolean deleteYear(String prodid, String serialno, YearEnergy bean) {
		boolean result = false;
		EnergyDao energydao = new EnergyDao();
		// Only the year row is deleted; unlike the other deletes, nothing further is touched.
		result = energydao.deleteYear(prodid, serialno, bean.getYear());
		return result;
	}

	/**
	 * 设备开始收集能量的日期
	 * 
	 * @param serialno
	 * @param begindate
	 * @return
	 */
	public boolean doEnergyBeginDate(String prodid, String serialno,
			Calendar begindate) {
		boolean result = false;
		/**
		 * 1:如果存在开始时间，则修改 2:不存在开始时间，则添加
		 */
		EnergyDao dao = new EnergyDao();

		// Updates the begin date when one is already recorded for the serial number, otherwise
		// inserts it.
		if (dao.queryEnergyBeginDate(serialno) != null) {
			// 修改开始时间
			result = dao.updateEnergyBeginDate(prodid, serialno, begindate);
		} else {
			result = dao.insertEnergyBeginDate(prodid, serialno, begindate);
		}
		return result;
	}

	/**
	 * Wraps the tariff's effective date in a new Calendar for comparison.
	 */
	private Calendar getEffectDate(Electrovalence price) {
		Calendar tempdate = Calendar.getInstance();
		tempdate.setTime(price.getEffectdate());
		return tempdate;
	}

	/**
	 * Applies one tariff to a list of price periods. A period starting after the effective date
	 * takes the new price; one ending before it keeps its price; one containing it is split into
	 * an old-price part ending the day before at 23:59:59 and a new-price part starting at the
	 * effective date. Items in the list passed in are changed in place and reused.
	 */
	private List<PriceItem> splitPriceItems(Electrovalence price,
			List<PriceItem> items) {
		List<PriceItem> result = new ArrayList();
		for (int index = 0; index < items.size(); index++) {
			PriceItem item = items.get(index);

			Calendar effdate = getEffectDate(price);
			// Strictly after the effective date: the whole period takes the new price.
			if (effdate.compareTo(item.getStartdate()) < 0) {
				item.setPrice(price.getPrice());
				result.add(item);
			} else if (effdate.compareTo(item.getEnddate()) > 0) {
				result.add(item);
			} else {
				PriceItem newItem = new PriceItem();
				Calendar newDate = Calendar.getInstance();
				newDate.setTime(effdate.getTime());
				newDate.set(Calendar.HOUR_OF_DAY, 23);
				newDate.set(Calendar.MINUTE, 59);
				newDate.set(Calendar.SECOND, 59);
				// The split point is the end of the day before the tariff takes effect.
				newDate.add(Calendar.DAY_OF_MONTH, -1);
				newItem.setEnddate(newDate);
				newItem.setStartdate((Calendar) item.getStartdate());
				newItem.setPrice(item.getPrice());
				result.add(newItem);

				// The original item becomes the later part, starting exactly at the effective
				// date, time included.
				item.setStartdate(effdate);
				item.setPrice(price.getPrice());
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Builds the price periods for a range: one period at price 0 covering the whole range, then
	 * each tariff in list order is applied through splitPriceItems, so a later tariff overrides
	 * earlier ones where they overlap. For example, 2020-01-01..2020-12-31 with one tariff
	 * effective July 1 gives Jan 1–Jun 30 at price 0 and Jul 1–Dec 31 at the tariff price.
	 */
	private List<PriceItem> getPriceItems(List<Electrovalence> prices,
			Calendar startdate, Calendar enddate) {
		// Sets the caller's own Calendars to 00:00:00 and 23:59:59; the period item keeps clones
		// of them.
		startdate.set(Calendar.HOUR_OF_DAY, 0);
		startdate.set(Calendar.MINUTE, 0);
		startdate.set(Calendar.SECOND, 0);
		enddate.set(Calendar.HOUR_OF_DAY, 23);
		enddate.set(Calendar.MINUTE, 59);
		enddate.set(Calendar.SECOND, 59);
		PriceItem item = new PriceItem();
		item.setStartdate((Calendar) startdate.clone());
		item.setEnddate((Calendar) enddate.clone());
		item.setPrice(0.0D);
		List<PriceItem> list = new ArrayList();
		list.add(item);
		// A null tariff list gives the single price-0 period.
		if (prices == null) {
			return list;
		}
		for (int index = 0; index < prices.size(); index++) {
			list = splitPriceItems(prices.get(index), list);
		}
		return list;
	}

	/**
	 * Converts the configured date format into a SimpleDateFormat pattern. In SimpleDateFormat,
	 * upper-case Y is the week year and D the day of the year, so the configured patterns are
	 * rewritten in lower case. Unknown values fall back to yyyy-MM-dd, and a new instance is
	 * returned on each call.
	 */
	public SimpleDateFormat getSimpleDateFormat() {
		String date = GlobalVariables.globalConfig.getDateFormat();
		if (date.equals("YYYY-MM-DD")) {
			date = "yyyy-MM-dd";
		}
		else if (date.equals("YYYY/MM/DD")) {
			date = "yyyy/MM/dd";
		}
		else if (date.equals("MM-DD-YYYY")) {
			date = "MM-dd-yyyy";
		}
		else if (date.equals("MM/DD/YYYY")) {
			date = "MM/dd/yyyy";
		}
		else {
			date = "yyyy-MM-dd";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(date);
		return sdf;
	}
	
	/**
	 * Tells whether a raw day value, before the 0.001 scaling, exceeds the limit for the
	 * processor's protocol ID. Protocol IDs not listed here never exceed a limit.
	 */
	public boolean dayEnergyException(AbstractProcessor processor, double energy) {
		String prodid = processor.getProtocol().getProtocolID();

		if (prodid.equals("P1730K") && (energy > 300000.0D)) {
			return true;
		}
		if (prodid.equals("P17") && (energy > 100000.0D)) {
			return true;
		}
		if (prodid.equals("P175K") && (energy > 50000.0D)) {
			return true;
		}
		if (prodid.equals("P17P1S1") && (energy > 30000.0D)) {
			return true;
		}
		if (prodid.equals("P16") && (energy > 30000.0D)) {
			return true;
		}
		return false;
	}

	/**
	 * Sums the quantities of the hour rows returned by queryHourwithoutPrice; the result is
	 * already in scaled units. With queryHistory false this also reads and stores live hour
	 * values. An exception is printed and passed on to the caller.
	 */
	public double sumHoursEnergy(String processorKey, String serial,
			Calendar startdate0, int starthour, Calendar enddate0, int endhour,
			boolean queryHistory) {
		double currentD = 0.0D;
		try {
			List<EnergyBean> hours = queryHourwithoutPrice(processorKey, serial,
					startdate0, starthour, enddate0, endhour, queryHistory);
			for (EnergyBean bean : hours) {
				currentD += bean.getQuantity();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return currentD;
	}

	/**
	 * Hour counterpart of dayEnergyException, comparing the raw hour value against a per-protocol
	 * limit; unlisted protocol IDs never exceed one.
	 */
	public boolean hourEnergyException(AbstractProcessor processor,
			double energy) {
		String prodid = processor.getProtocol().getProtocolID();

		if (prodid.equals("P1730K") && (energy > 60000.0D)) {
			return true;
		}
		if (prodid.equals("P17") && (energy > 20000.0D)) {
			return true;
		}
		if (prodid.equals("P175K") && (energy > 10000.0D)) {
			return true;
		}
		if (prodid.equals("P17P1S1") && (energy > 10000.0D)) {
			return true;
		}
		if (prodid.equals("P16") && (energy > 5000.0D)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Splits a fixed key at underscores and prints the second part.
	 */
	public static void main(String[] args) {
		String key = "COM[0]_AAAAAAAAAAAAAA";
		System.out.println(key.split("_")[1]);
	}
}
