/*
 * Synchronises a device's energy history into the database in four tiers. Hourly and daily points
 * are read from the processor, then monthly and yearly totals are summed from the rows already
 * stored. Existing hour and day rows are loaded into maps keyed by date text, so only keys that
 * are missing or incomplete are fetched from the device. Month and year rows are deleted and
 * rebuilt for the span from the first record to the end date. The shared flags in SystemEnv and
 * the dialog's start button are toggled around the run, and an event is raised at the start and at
 * the end.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.SynchronizeDataJDialog;
import cn.com.selberel.solar.webservice.WebServices;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 数据同步
 */
public class SynchroHandler {

	public SynchroHandler() {

	}

	/**
	 * enddate itself is never changed, because begindate and enddateDay are clones. Exceptions
	 * from a single device query or insert are printed and skipped, so one bad hour or day does
	 * not stop the rest.
	 */
	public void synchroEnergy(Calendar enddate, SynchroEnergyPlan plan, AbstractProcessor processor, boolean isAuto) {
		WebServices web = new WebServices();
		// 3004 3006 正在执行一次同步能量点的。。。
		if (isAuto) {
			SystemEnv.energySynchroing = true;
			EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), plan.getSerialno(), deviceTime(processor).getTime(), "3004");
		} else {
			EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), plan.getSerialno(), deviceTime(processor).getTime(), "3006");
		}

		// The static button may be null if the dialog was never built; it stays disabled during
		// the run and is re-enabled at the end.
		if (SynchronizeDataJDialog.startButton != null)
			SynchronizeDataJDialog.startButton.setEnabled(false);

		Calendar begindate = (Calendar) enddate.clone();

		// 如果同步机器上的所有记录，初始时间从0点开始
		if (plan.getSynchroTime() == 0) {
			begindate.set(Calendar.HOUR_OF_DAY, 0);
			begindate.set(Calendar.MINUTE, 0);
			begindate.set(Calendar.SECOND, 0);
		}
		// Step back synchroTime cycles: for example, 3 with daily moves begindate back 3 days, and
		// 2 with weekly moves it back 14 days. An unknown cycle leaves it unchanged.
		if (plan.getCycle().equals("daily")) {
			begindate.add(Calendar.DAY_OF_MONTH, plan.getSynchroTime() * -1);
		} else if (plan.getCycle().equals("monthly")) {
			begindate.add(Calendar.MONTH, plan.getSynchroTime() * -1);
		} else if (plan.getCycle().equals("weekly")) {
			begindate.add(Calendar.DAY_OF_MONTH, plan.getSynchroTime() * 7 * -1);
		}
		EnergyDao energydao = new EnergyDao();
		// The earliest stored record wins, and the device is asked only when the database has
		// none; if both give nothing, the method returns.
		Calendar startdate = energydao.queryEnergyBeginDate(plan.getSerialno());
		if (startdate == null) {
			try {
				startdate = processor.getEnergyBeginDate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (startdate == null) {
			if (isAuto)
				SystemEnv.energySynchroing = false;
			if (SynchronizeDataJDialog.startButton != null)
				SynchronizeDataJDialog.startButton.setEnabled(true);
			return;
		}
		// Never start before the first record, so a long cycle does not query days the device
		// cannot have.
		if (startdate.compareTo(begindate) > 0)
			begindate.setTime(startdate.getTime());
		begindate = DateUtils.getShortdate(begindate);

		// 查询最近查询周期的小时能量点数据时间列表
		List<EnergyBean> listHours = energydao.queryHour(plan.getSerialno(), begindate, 0, enddate, enddate.get(Calendar.HOUR_OF_DAY));

		// Keys are the date text plus a two-digit hour, so hour 7 gets the suffix 07 and matches
		// the keys built in the hour loop below.
		HashMap<String, EnergyBean> mapHours = new HashMap<String, EnergyBean>();
		for (EnergyBean bean : listHours) {
			if (SystemEnv.stopping) {
				break;
			}
			// 如果数据库中存在重复的小时数据
			String hourStr = bean.getHour() > 9 ? bean.getHour() + "" : "0" + bean.getHour();
			String key = DateUtils.getFormatDate(bean.getTrandate().getTime()) + hourStr;

			// A second row with the same key is deleted and the key is dropped, so that hour
			// counts as missing and is read again. Incomplete rows are left out of the map for the
			// same reason.
			if (mapHours.containsKey(key)) {
				energydao.deleteHour(processor.getProtocol().getProtocolID(), plan.getSerialno(), bean);
				mapHours.remove(key);
			} else {
				// 查询结果中，完整的数据才保存在HashMap中
				if (bean.isComplete())
					mapHours.put(key, bean);
			}
		}

		// 查询最近查询周期的天能量点数据时间列表
		Calendar enddateDay = (Calendar) enddate.clone();
		List<EnergyBean> listDays = energydao.queryDay(plan.getSerialno(), begindate, enddateDay);

		// Same duplicate and completeness handling as for hours, keyed by date text alone.
		HashMap<String, EnergyBean> mapDays = new HashMap<String, EnergyBean>();
		for (EnergyBean bean : listDays) {
			if (SystemEnv.stopping) {
				break;
			}
			String key = DateUtils.getFormatDate(bean.getTrandate().getTime());
			if (mapDays.containsKey(key)) {
				energydao.deleteDay(processor.getProtocol().getProtocolID(), plan.getSerialno(), bean);
				mapDays.remove(key);
			} else {
				// 查询结果中，完整的数据才保存在HashMap中
				if (bean.isComplete())
					mapDays.put(key, bean);
			}
		}

		// tempDate stays at the end day, while begindate advances one day per pass, so each day
		// from the start through the end day is visited once.
		Calendar tempDate = DateUtils.getShortdate(enddate);

		/**
		 * 循环同步天、小时能量点
		 */
		while (tempDate.compareTo(begindate) >= 0) {
			if (SystemEnv.stopping) {
				break;
			}
			// 从第一个小时点循环到时或23时
			for (int hour = 0; hour <= 23; hour++) {
				if (SystemEnv.stopping) {
					break;
				}

				// 最晚的那天只同步到结束时间所在的小时
				if (tempDate.compareTo(begindate) == 0 && hour > enddate.get(Calendar.HOUR_OF_DAY)) {
					break;
				}

				String hourStr = hour > 9 ? hour + "" : "0" + hour;
				String key = DateUtils.getFormatDate(begindate.getTime()) + hourStr;

				// 如果数据库中尚未存在的小时数据
				if (!mapHours.containsKey(key)) {
					try {
						EnergyBean bean = new EnergyBean();

						// 最晚的那天最新的小时标记为不完整
						if (tempDate.compareTo(begindate) == 0 && hour == enddate.get(Calendar.HOUR_OF_DAY)) {
							bean.setComplete(false);
						} else {
							bean.setComplete(true);
						}
						double energy = 0d;
						// For protocol P1730K the device is not asked per hour, so the value stays
						// 0 before the check below.
						if (!processor.getProtocol().getProtocolID().equals("P1730K")) {
							energy = processor.queryEnergyHour(begindate, hour);
						}
						// 系数校验
						if (web.hourEnergyException(processor, energy)) {
							// When the check flags the value, the previous hour's reading plus 5%
							// is used instead. At hour 0 the index is clamped, so hour 0 is
							// re-read and scaled.
							int pre = hour - 1;
							if (pre < 0)
								pre = 0;
							energy = processor.queryEnergyHour(begindate, pre);
							energy *= 1.05;
						}
						// 转换为千瓦单位
						energy = VolUtil.round(energy * 0.001, 3);
						// 入数据库，能量查询方式为小时
						bean.setQueryperiod(3);
						bean.setQuantity(energy);
						// Cloned because begindate keeps advancing after the insert.
						bean.setTrandate((Calendar) begindate.clone());
						bean.setHour(hour);
						energydao.insertHour(processor.getProtocol().getProtocolID(), plan.getSerialno(), bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// 如果数据库中尚未存在的天数据
			if (tempDate.compareTo(begindate) >= 0) {
				String key = DateUtils.getFormatDate(begindate.getTime());
				if (!mapDays.containsKey(key)) {
					try {
						EnergyBean bean = new EnergyBean();

						// 最晚的那天的天能量标记为不完整
						if (tempDate.compareTo(begindate) == 0) {
							bean.setComplete(false);
						} else {
							bean.setComplete(true);
						}

						double energy = processor.queryEnergyDay(begindate);
						// 天能量点异常时，改用数据库中的小时能量汇总
						if (web.dayEnergyException(processor, energy)) {
							// The hour rows summed here were divided by 1000 when stored, so
							// multiplying by 1000 restores device units before the shared
							// conversion. This relies on the same day's hour loop having run
							// first.
							energy = energydao.querySummaryHour(plan.getSerialno(), begindate);
							energy *= 1000d;
						}
						// 转换为千瓦单位
						energy = VolUtil.round(energy * 0.001, 3);
						bean.setQueryperiod(2);
						bean.setQuantity(energy);
						bean.setTrandate((Calendar) begindate.clone());
						energydao.insertDay(processor.getProtocol().getProtocolID(), plan.getSerialno(), bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// 日期变更1天
			begindate.add(Calendar.DAY_OF_MONTH, 1);
		}

	
		Calendar currentTime = deviceTime(processor);
		Calendar currentMonth = DateUtils.getStartofMonth(currentTime);
		int currentYear = currentTime.get(Calendar.YEAR);

		// Months start from the earliest record, not from begindate, so every month since the
		// first record is rebuilt.
		Calendar startdateMonth = DateUtils.getStartofMonth((Calendar) startdate.clone());
		// 开始的yyyyMM月份
		String startyearmonth = DateUtils.getFormatDate(DateUtils.getFormatDate(startdateMonth.getTime()), "yyyyMM");
		Calendar enddateMonth = DateUtils.getStartofMonth((Calendar) enddate.clone());
		String endyearmonth = DateUtils.getFormatDate(DateUtils.getFormatDate(enddateMonth.getTime()), "yyyyMM");
		// yyyyMM strings compare correctly as integers because both have six digits.
		if (Integer.parseInt(startyearmonth) <= Integer.parseInt(endyearmonth)) {

			// 删除要更新的月份，然后新的插入
			energydao.deleteMonths(plan.getSerialno(), startyearmonth, endyearmonth);

			// 循环同步YYYYMM月能量点
			while (startdateMonth.compareTo(enddateMonth) <= 0) {
				if (SystemEnv.stopping) {
					break;
				}
				EnergyBean bean = new EnergyBean();
				bean.setQueryperiod(1);
				bean.setYear(startdateMonth.get(Calendar.YEAR));

				// Calendar.MONTH is zero-based, hence the +1: index 0 gives the suffix 01.
				bean.setYearmonth(String.format("%4d%02d", startdateMonth.get(Calendar.YEAR), startdateMonth.get(Calendar.MONTH) + 1));

				// startday aliases startdateMonth rather than copying it, so the add at the end of
				// the loop moves both.
				Calendar startday = startdateMonth;
				// 只有最近的本月能量不完整,其他的历史月度能量都是完整的
				if (startdateMonth.compareTo(enddateMonth) == 0 && startdateMonth.compareTo(currentMonth) == 0) {
					bean.setComplete(false);
				} else {
					bean.setComplete(true);
				}

				Calendar endday = DateUtils.getEndofMonth(startday);
				// 执行单月的能量汇集程序
				double energyValue = energydao.queryMonthEnergy(plan.getSerialno(), startday, endday);
				bean.setQuantity(energyValue);
				energydao.insertMonth(processor.getProtocol().getProtocolID(), plan.getSerialno(), bean);
				startdateMonth.add(Calendar.MONTH, 1);
			}
		}

		// 计算年能量
		int startyear = startdate.get(Calendar.YEAR);
		int endyear = enddate.get(Calendar.YEAR);
		if (endyear >= startyear) {
			// 循环同步各年能量
			while (endyear >= startyear) {
				if (SystemEnv.stopping) {
					break;
				}
				try {
					// 删除要统计的某一年的能量点，防止数据库中可能的冗余
					energydao.deleteYears(plan.getSerialno(), startyear);
					EnergyBean bean = new EnergyBean();
					bean.setQueryperiod(0);
					bean.setYear(startyear);

					// 只有最近的当前年能量标记不完整
					if (endyear == startyear && startyear == currentYear) {
						bean.setComplete(false);
					} else {
						bean.setComplete(true);
					}
					// 汇总该年份的所有月
					String startMonth = String.format("%4d%02d", startyear, 1);// 取第一个月
					String endMonth = String.format("%4d%02d", startyear, 12);// 取最后一个月
					double energy = energydao.queryYearEnergy(plan.getSerialno(), startMonth, endMonth);
					bean.setQuantity(energy);
					energydao.insertYear(processor.getProtocol().getProtocolID(), plan.getSerialno(), bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startyear++;
			}
		}

		// Clears the flag set at the start of an automatic run and raises the matching end event.
		if (isAuto) {
			SystemEnv.energySynchroing = false;
			EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), plan.getSerialno(), deviceTime(processor).getTime(), "3005");
		} else {
			EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), plan.getSerialno(), deviceTime(processor).getTime(), "3007");
		}

		if (SynchronizeDataJDialog.startButton != null)
			SynchronizeDataJDialog.startButton.setEnabled(true);
	}

	/** the device's clock, or this computer's for a device whose clock was never read, as HandSynchroThread takes it */
	private static Calendar deviceTime(AbstractProcessor processor) {
		return processor.getCurrentTime() != null ? processor.getCurrentTime() : Calendar.getInstance();
	}
}
