/*
 * Every ten seconds, loads energy synchronization plans and starts a low-priority SynchroThread
 * for each plan whose time falls within the next ten seconds on its device's clock. Daily plans
 * match on time alone, weekly plans also on day of week, and monthly plans also on day of month.
 * An exception aborts the rest of that pass; it is logged, and the next pass still runs.
 */
package cn.com.selberel.solar.work;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.dao.SynchroEnergyDao;
import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SynchroEnergyScheduler extends Thread {
	private static final Logger logger = Logger.getLogger(SynchroEnergyScheduler.class);
	private static final long INTEVAL_MILLIS = 10000;

	public void run() {
		long nextRun = System.currentTimeMillis() + INTEVAL_MILLIS;
		while (!SystemEnv.stopping) {
			try {
				long wait = nextRun - System.currentTimeMillis();
				if (wait > 0)
					sleep(wait); // every 10s to check
			} catch (InterruptedException e) {
				logger.error("run synchro energy scheduler error");
			}
			// Schedules from the later of the due time and now. For example, a run due at 20000
			// whose pass ends at 23000 runs again at once and sets the following run to 33000, so
			// overruns never stack up.
			nextRun = Math.max(nextRun, System.currentTimeMillis()) + INTEVAL_MILLIS;
			try {
				excuteSynchroEnergy();
			} catch (Exception e) {
				logger.error("run sysnchro energy control plan error" + e.getMessage());
			}
		}
	}

	private void excuteSynchroEnergy() throws Exception {
		SynchroEnergyDao dao = new SynchroEnergyDao();
		List<SynchroEnergyPlan> plans = dao.querySynchroEnergyPlan();
		for (SynchroEnergyPlan plan : plans) {
			if (SystemEnv.stopping)
				break;
			// Cycles other than these three strings, including null, are skipped.
			if ("daily".equals(plan.getCycle())) {
				dailySynchro(plan);
			} else if ("weekly".equals(plan.getCycle())) {
				weeklySynchro(plan);
			} else if ("monthly".equals(plan.getCycle())) {
				monthlySynchro(plan);
			}
		}
	}

	/**
	 * Returns the first map key that ends with the serial number, or null when no key matches;
	 * when several keys share that suffix, the map's iteration order decides.
	 */
	private AbstractProcessor getProcessor(String serialno) {
		AbstractProcessor processor = null;
		Map<String, AbstractProcessor> maps = GlobalProcessors.getProcessorMapCopy();
		for (String key : maps.keySet()) {
			if (key.endsWith(serialno)) {
				processor = maps.get(key);
				break;
			}
		}
		return processor;
	}

	private void dailySynchro(SynchroEnergyPlan plan) throws Exception {
		AbstractProcessor processor = getProcessor(plan.getSerialno());
		if (processor != null) {
			Calendar machineTime = processor.getCurrentTime();
			if (machineTime != null) {
				Date planDate = combinDate(machineTime.getTime(), plan.getPlanTime());
				// Example: device at 08:00:00 with plan at 08:00:05 gives 5000, which fires; a
				// difference of exactly 0 or 10000 does not.
				long inteval = planDate.getTime() - machineTime.getTimeInMillis();
				if (inteval > 0 && inteval < INTEVAL_MILLIS) { // only trigger when the plan time falls within the next check period
					synchro(plan, processor, machineTime);
				}
			}
		}
	}

	private void weeklySynchro(SynchroEnergyPlan plan) throws Exception {
		AbstractProcessor processor = getProcessor(plan.getSerialno());
		if (processor != null) {
			Calendar machineTime = processor.getCurrentTime();
			if (machineTime != null) {
				// Compared with Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
				if (plan.getPlanWeek() == machineTime.get(Calendar.DAY_OF_WEEK)) {
					Date planDate = combinDate(machineTime.getTime(), plan.getPlanTime());
					long inteval = planDate.getTime() - machineTime.getTimeInMillis();
					if (inteval > 0 && inteval < INTEVAL_MILLIS) {
						synchro(plan, processor, machineTime);
					}
				}
			}
		}
	}

	private void monthlySynchro(SynchroEnergyPlan plan) throws Exception {
		AbstractProcessor processor = getProcessor(plan.getSerialno());
		if (processor != null) {
			Calendar machineTime = processor.getCurrentTime();
			if (machineTime != null) {
				// The plan's day of month must equal the device's day, so a day-31 plan never
				// fires in shorter months.
				if (plan.getPlanMonth() == machineTime.get(Calendar.DAY_OF_MONTH)) {
					Date planDate = combinDate(machineTime.getTime(), plan.getPlanTime());
					long inteval = planDate.getTime() - machineTime.getTimeInMillis();
					if (inteval > 0 && inteval < INTEVAL_MILLIS) {
						synchro(plan, processor, machineTime);
					}
				}
			}
		}
	}

	private void synchro(SynchroEnergyPlan plan, AbstractProcessor processor, Calendar machineTime) {
		SynchroThread thread = new SynchroThread(plan, processor, machineTime,true);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	private Date combinDate(Date dayDate, Date timeDate) {
		Calendar dayCa = Calendar.getInstance();
		dayCa.setTime(dayDate);
		Calendar timeCa = Calendar.getInstance();
		timeCa.setTime(timeDate);
		// Keeps the plan's time of day and takes year, month and day from the device date; for
		// example, a stored 08:30 becomes 08:30 on the device's current day.
		timeCa.set(dayCa.get(Calendar.YEAR), dayCa.get(Calendar.MONTH), dayCa.get(Calendar.DAY_OF_MONTH));
		return timeCa.getTime();
	}

}
