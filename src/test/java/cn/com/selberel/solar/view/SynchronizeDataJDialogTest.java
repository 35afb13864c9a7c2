/*
 * Tests the synchronisation dialog against two P17 devices whose data goes to an H2 database in a
 * temporary folder. The second device reports a different serial number and gets no reply to the
 * clock query. Setup waits until the first device's energy begin date is stored. The dialog's
 * controls are private and are reached by name through field, then driven on the event thread. The
 * manual-run test waits for event 3007 and for SystemEnv.energySynchroing to clear, then checks
 * the stored days, months and years. Another test runs HandSynchroThread directly for the
 * clockless device, and the last one adds a weekly plan and deletes it.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.console.SolarPowerTray;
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
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AARadioButton;
import cn.com.selberel.solar.view.component.CheckBoxData;
import cn.com.selberel.solar.view.component.JComboCheckBox;
import cn.com.selberel.solar.work.HandSynchroThread;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The synchronisation dialog: a manual run stores the device's days of the chosen dates; plans are added and deleted. */
public class SynchronizeDataJDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static StandInDevice p17, clockless;

	/**
	 * item looks for this serial number in the dialog's device lists, and the energy queries use
	 * it.
	 */
	static final String SN = "345678901234";

	/** a second P17 that does not answer the clock query */
	static final String CLOCKLESS_SN = "999999999999";

	@BeforeClass
	public static void connect() throws Exception {
		p17 = new StandInDevice("P17", "SyncP17");
		clockless = new StandInDevice("P17", "SyncClockless");
		// Replaces the ID reply so this device reports CLOCKLESS_SN rather than the same serial as
		// the first device.
		clockless.device.getMap().put("^P003ID", "^D025" + "12" + CLOCKLESS_SN + "55671234");
		clockless.device.getMap().remove("^P002T");
		GlobalVariables.loadSettings();
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		DeviceScanner.scan();
		// the begin date (FET 2014-05-20) is stored by the processor's first machine info query
		for (int i = 0; i < 100 && new EnergyDao().queryEnergyBeginDate(SN) == null; i++) {
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		p17.close();
		clockless.close();
		Database.close();
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, not its superclasses, so an unknown
	 * name throws NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** the device's entry in a device list of the dialog */
	static CheckBoxData item(JComboCheckBox devices) {
		// Entries are matched by their label; if SN is absent, an AssertionError fails the test.
		for (int i = 0; i < devices.getItemCount(); i++) {
			if (devices.getItemAt(i).getLabel().equals(SN)) {
				return devices.getItemAt(i);
			}
		}
		throw new AssertionError(SN + " not listed");
	}

	@Test
	public void partialRunStoresTheDaysOfTheDates() throws Exception {
		final SynchronizeDataJDialog[] dialog = new SynchronizeDataJDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new SynchronizeDataJDialog(null, false);
			}
		});
		final JComboCheckBox devices = (JComboCheckBox) field(dialog[0], "jComboBox3");
		final CheckBoxData item = item(devices);
		final AARadioButton part = (AARadioButton) field(dialog[0], "jRadioButton5");
		final JTextField from = (JTextField) field(dialog[0], "jTextField1");
		final JTextField to = (JTextField) field(dialog[0], "jTextField2");
		// The run is started as a logged-in user.
		SolarPowerTray.isLogin = true;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.setChecked(true);
				part.doClick();
				from.setText("2016-05-01");
				to.setText("2016-05-03");
			}
		});
		// invokeLater is needed here: the click shows a modal confirmation, and invokeAndWait
		// would block this thread until it closed, so OptionPanes.answer could never run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SynchronizeDataJDialog.startButton.doClick();
			}
		});
		// "message.confirmSynchroEnergy": yes
		OptionPanes.answer(0);

		EnergyDao dao = new EnergyDao();
		// the end of a manual synchronisation is logged as event 3007 (the energy poll may have stored 2016 before)
		for (int i = 0; i < 300 && (!synchronised() || SystemEnv.energySynchroing); i++) {
			Thread.sleep(100);
		}
		assertFalse(SystemEnv.energySynchroing);
		// ED 2016-05-01..03: "000042" Wh each; the end date is the last, still open day
		List<EnergyBean> days = dao.queryDay(SN, new GregorianCalendar(2016, Calendar.APRIL, 1),
				new GregorianCalendar(2016, Calendar.MAY, 31));
		// 2016-05-01 to 2016-05-03 inclusive gives three days, each of 42 Wh, stored as 0.042 kWh.
		assertEquals(3, days.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(new GregorianCalendar(2016, Calendar.MAY, 1 + i), days.get(i).getTrandate());
			assertEquals(0.042, days.get(i).getQuantity(), 1e-9);
			assertEquals(i < 2, days.get(i).isComplete());
		}
		// months from the begin date (2014-05) to the end date and years are summed from the days
		assertEquals(25, dao.queryMonth(SN, "201405", "201605").size());
		// Three days of 0.042 kWh sum to 0.126 kWh for May 2016, and the year 2016 sums to the
		// same value.
		assertEquals(0.126, dao.queryMonth(SN, "201605", "201605").get(0).getQuantity(), 1e-9);
		// 2015 has a row but no stored days, so its sum is 0. For the month count above: 2014-05
		// to 2016-05 inclusive is 8 + 12 + 5 = 25 months.
		assertEquals(0, dao.queryYear(SN, 2015, 2015).get(0).getQuantity(), 1e-9);
		assertEquals(0.126, dao.queryYear(SN, 2016, 2016).get(0).getQuantity(), 1e-9);
		// The start button must be enabled again once the run has finished.
		assertTrue(SynchronizeDataJDialog.startButton.isEnabled());
		dialog[0].dispose();
	}

	@Test
	public void aDeviceWhoseClockIsUnreadIsSynchronisedToo() throws Exception {
		// Confirms the setup took effect: without a clock reply, the processor has no current
		// time.
		assertEquals(null, GlobalProcessors.findProcessorBySerialno(CLOCKLESS_SN).getCurrentTime());
		SynchroEnergyPlan plan = new SynchroEnergyPlan();
		plan.setCycle("daily");
		plan.setSynchroTime(2);
		// With a daily cycle, synchroTime 2 and an end date of 2016-05-03, three days are expected
		// to be stored.
		HandSynchroThread thread = new HandSynchroThread(Arrays.asList(CLOCKLESS_SN),
				new GregorianCalendar(2016, Calendar.MAY, 3).getTime(), plan);
		thread.start();
		// The join waits at most 30 s; if the thread is still running, the assertions below run
		// anyway and fail.
		thread.join(30000);
		assertFalse(SystemEnv.energySynchroing);
		assertTrue(synchronised(CLOCKLESS_SN));
		assertEquals(3, new EnergyDao().queryDay(CLOCKLESS_SN, new GregorianCalendar(2016, Calendar.APRIL, 1),
				new GregorianCalendar(2016, Calendar.MAY, 31)).size());
	}

	private static boolean synchronised() {
		return synchronised(SN);
	}

	private static boolean synchronised(String serialno) {
		// The range from Date(0) to Long.MAX_VALUE covers every event stored for the serial
		// number.
		for (EventBean event : new EventDao().queryEvents(serialno, new Date(0), new Date(Long.MAX_VALUE))) {
			if ("3007".equals(event.getEventcode())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void weeklyPlanIsAddedAndDeleted() throws Exception {
		final SynchronizeDataJDialog[] dialog = new SynchronizeDataJDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new SynchronizeDataJDialog(null, false);
			}
		});
		// jComboBox1 is the device list for plans, separate from jComboBox3 used for manual runs.
		final CheckBoxData item = item((JComboCheckBox) field(dialog[0], "jComboBox1"));
		final AARadioButton weekly = (AARadioButton) field(dialog[0], "jRadioButton2");
		final AAComboBox weekday = (AAComboBox) field(dialog[0], "jComboBox4");
		final JSpinner time = (JSpinner) field(dialog[0], "jSpinner2");
		final JComboBox count = (JComboBox) field(dialog[0], "jComboBox2");
		final AAButton add = (AAButton) field(dialog[0], "addButton");
		SolarPowerTray.isLogin = true;
		// Sunday (the 7th weekday of the list) at 06:30, going back 3 weeks
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				item.setChecked(true);
				weekly.doClick();
				weekday.setSelectedIndex(6);
				// Only the time of day matters, and the seconds are dropped: 06:30:45 is stored as
				// 06:30:00.
				time.setValue(new GregorianCalendar(2020, Calendar.JANUARY, 1, 6, 30, 45).getTime());
				count.setSelectedItem("3");
				add.doClick();
			}
		});
		List<SynchroEnergyPlan> plans = new SynchroEnergyDao().querySynchroEnergyPlan();
		assertEquals(1, plans.size());
		assertEquals(SN, plans.get(0).getSerialno());
		assertEquals("weekly", plans.get(0).getCycle());
		// Index 6 of the weekday list must be stored as Calendar.SUNDAY, and the count "3" as
		// synchroTime 3.
		assertEquals(Calendar.SUNDAY, plans.get(0).getPlanWeek());
		assertEquals(3, plans.get(0).getSynchroTime());
		assertEquals("06:30:00", new SimpleDateFormat("HH:mm:ss").format(plans.get(0).getPlanTime()));
		final JTable table = (JTable) field(dialog[0], "jTable1");
		// Table columns 0, 2 and 4 show the cycle, the time as HH:mm, and the serial number.
		assertEquals("weekly", table.getValueAt(0, 0));
		assertEquals("06:30", table.getValueAt(0, 2));
		assertEquals(SN, table.getValueAt(0, 4));

		final AAButton delete = (AAButton) field(dialog[0], "deleteButton");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The row must be selected before Delete, which removes the plan both from the
				// database and from the table.
				table.setRowSelectionInterval(0, 0);
				delete.doClick();
			}
		});
		assertTrue(new SynchroEnergyDao().querySynchroEnergyPlan().isEmpty());
		// After deletion, the serial number cell of row 0 reads null.
		assertEquals(null, table.getValueAt(0, 4));
		dialog[0].dispose();
	}
}
