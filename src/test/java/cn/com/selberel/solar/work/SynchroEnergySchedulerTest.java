/*
 * Tests that a daily SynchroEnergyPlan makes SynchroEnergyScheduler copy the device's stored days
 * into the database, and that the month and year totals follow from them. Before the tests, a
 * StandInDevice plays a P17 whose clock reads noon, the database goes into a temporary folder, and
 * DeviceScanner.scan finds the device. The test waits until the processor has the device time and
 * a begin date is stored. Then it inserts the plan, starts the scheduler, and waits for event 3005
 * before reading the days. After the tests, close shuts every processor, the device and the
 * database, which the test shares through static state.
 */
package cn.com.selberel.solar.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.dao.EventDao;
import cn.com.selberel.solar.dao.SynchroEnergyDao;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.EventBean;
import cn.com.selberel.solar.data.bean.SynchroEnergyPlan;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A daily plan makes the scheduler pull the device's days of the plan's period into the database. */
public class SynchroEnergySchedulerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by connect, the test and close; its device map holds the replies to each request.
	 */
	static StandInDevice p17;

	static final String SN = "345678901234";

	@BeforeClass
	public static void connect() throws Exception {
		p17 = new StandInDevice("P17", "PlanP17");
		// the device clock at 2016-05-06 12:00:00
		p17.device.getMap().put("^P002T", "^D01720160506120000");
		GlobalVariables.loadSettings();
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		DeviceScanner.scan();
	}

	@AfterClass
	public static void close() {
		SystemEnv.stopping = true;
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		p17.close();
		Database.close();
	}

	@Test
	public void dailyPlanStoresTheDaysOfItsPeriod() throws Exception {
		// A processor's key is the file name of the device port, then "_", then the serial.
		AbstractProcessor processor = GlobalProcessors.findProcessor(new File(p17.port).getName() + "_" + SN);
		assertNotNull(processor);
		// today's energy so far: 500 Wh
		p17.device.getMap().put("^P014ED20160506" + processor.getValidate("^P014ED20160506"), "^D009000500");
		EnergyDao dao = new EnergyDao();
		// Waits up to 100 × 100 ms = 10 s until the processor has read the device clock and a
		// first energy date is stored.
		for (int i = 0; i < 100 && (processor.getCurrentTime() == null || dao.queryEnergyBeginDate(SN) == null); i++) {
			Thread.sleep(100);
		}

		// every day at 12:00:05, going back two days
		SynchroEnergyPlan plan = new SynchroEnergyPlan();
		plan.setSerialno(SN);
		plan.setCycle("daily");
		plan.setSynchroTime(2);
		// Only the time of day, 12:00:05, is given as the schedule in the comment above. The year
		// is far after the device clock's date.
		plan.setPlanTime(new GregorianCalendar(2020, Calendar.JANUARY, 1, 12, 0, 5).getTime());
		assertTrue(new SynchroEnergyDao().insertPlan(plan));
		SynchroEnergyScheduler scheduler = new SynchroEnergyScheduler();
		// A daemon thread, so the scheduler, which this test never stops, does not keep the JVM
		// running after the tests.
		scheduler.setDaemon(true);
		scheduler.start();

		Calendar from = new GregorianCalendar(2016, Calendar.MAY, 1);
		Calendar to = new GregorianCalendar(2016, Calendar.MAY, 31);
		// the end of an automatic synchronisation is logged as event 3005
		for (int i = 0; i < 400 && !synchronised(); i++) {
			// Up to 400 × 100 ms = 40 s for the scheduler's run to log its end.
			Thread.sleep(100);
		}
		// Asks for all of May, but only the three days the device holds are expected.
		List<EnergyBean> days = dao.queryDay(SN, from, to);
		// ED 2016-05-04 "011111", 05-05 "022222", 05-06 (today, still open) "000500"
		assertEquals(3, days.size());
		assertEquals(new GregorianCalendar(2016, Calendar.MAY, 4), days.get(0).getTrandate());
		assertEquals(11.111, days.get(0).getQuantity(), 1e-9);
		assertTrue(days.get(0).isComplete());
		assertEquals(22.222, days.get(1).getQuantity(), 1e-9);
		assertEquals(0.5, days.get(2).getQuantity(), 1e-9);
		// Today is still open on the device clock, so its day is stored as incomplete.
		assertEquals(false, days.get(2).isComplete());
		// The month total adds every stored day, including the open one: 11.111 + 22.222 + 0.5 =
		// 33.833. The year total is the same, since only May has data.
		assertEquals(33.833, dao.queryMonth(SN, "201605", "201605").get(0).getQuantity(), 1e-9);
		assertEquals(33.833, dao.queryYear(SN, 2016, 2016).get(0).getQuantity(), 1e-9);
	}

	/**
	 * Scans every event of the serial over all time for code 3005.
	 */
	private static boolean synchronised() {
		for (EventBean event : new EventDao().queryEvents(SN, new Date(0), new Date(Long.MAX_VALUE))) {
			if ("3005".equals(event.getEventcode())) {
				return true;
			}
		}
		return false;
	}
}
