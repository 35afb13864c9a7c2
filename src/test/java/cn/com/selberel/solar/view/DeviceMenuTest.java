package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.beanbag.P15BeanBag;
import cn.com.selberel.solar.beanbag.P16BeanBag;
import cn.com.selberel.solar.beanbag.P17BeanBag;
import cn.com.selberel.solar.beanbag.P18BeanBag;
import cn.com.selberel.solar.configure.LimitCOMConfig;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.dao.P15Dao;
import cn.com.selberel.solar.dao.P16Dao;
import cn.com.selberel.solar.dao.P17Dao;
import cn.com.selberel.solar.dao.P18Dao;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DaoManager;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.view.component.I18NBundle;
import cn.com.selberel.solar.work.RecordHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window's menus that act on the current device: a P16 stand-in found by the scanner. */
public class DeviceMenuTest extends WindowTest {

	static StandInDevice device;

	@BeforeClass
	public static void scan() throws Exception {
		device = new StandInDevice("P16", "Menus");
		// A DAO class is registered for each bean bag class before the scan runs.
		DaoManager.registerDAO(P15BeanBag.class, P15Dao.class);
		DaoManager.registerDAO(P16BeanBag.class, P16Dao.class);
		DaoManager.registerDAO(P17BeanBag.class, P17Dao.class);
		DaoManager.registerDAO(P18BeanBag.class, P18Dao.class);
		DeviceScanner.scan();
		// the stand-in chosen as Selected Device
		GlobalProcessors.setCurrentProcessor(GlobalProcessors.findProcessor(new File(device.port).getName() + "_96041607100012"));
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		device.close();
	}

	/** menu 202 with its question answered Yes and the administrator logged in; the stand-in's log */
	static String factoryReset(String expected) throws Exception {
		// Logging out first makes the menu go through the login dialog that login("administrator")
		// answers.
		SolarPowerTray.isLogin = false;
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			later(() -> MainJFrame.getNewInstance().menuAction(202));
			answer(JOptionPane.YES_OPTION); // the default values shown
			login("administrator");
			// The message key passed in says whether the device accepted the reset.
			assertEquals(I18NBundle.getText(expected), answer(JOptionPane.OK_OPTION));
		} finally {
			System.setOut(out);
		}
		return log.toString();
	}

	@Test
	public void factoryResetReachesTheDevice() throws Exception {
		String log = factoryReset("message.setTrue");
		assertTrue(log, log.contains("PF -> (ACK"));
	}

	@Test
	public void factoryResetRefusedByTheDeviceIsReported() throws Exception {
		// PF now answers "(NAK", so the reset must be reported as failed; the entry is removed in
		// finally so later tests no longer get the NAK.
		device.device.getMap().put("PF", "(NAK");
		try {
			factoryReset("message.setFalse");
		} finally {
			device.device.getMap().remove("PF");
		}
	}

	/** opens the history window of that menu, views that day and returns the first row's column */
	static Object listed(final int id, final String day, int column) throws Exception {
		later(() -> MainJFrame.getNewInstance().menuAction(id));
		HistoryDataJDialog dialog = shown(HistoryDataJDialog.class);
		// The dialog's first two text fields are the start and end of the period; both are set to
		// the same day.
		final List<JTextField> period = all(dialog, JTextField.class); // from, to
		now(() -> {
			period.get(0).setText(day);
			period.get(1).setText(day);
		});
		click(dialog, "message.view");
		JTable table = all(dialog, JTable.class).get(0);
		// The table can fill after the click returns, so this waits up to 50 × 100 ms = 5 s for a
		// row.
		for (int i = 0; i < 50 && table.getRowCount() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, table.getRowCount());
		Object value = table.getValueAt(0, column);
		click(dialog, "message.close");
		// This waits until the dialog is gone, so the next call's shown() finds the new dialog and
		// not this one.
		while (dialog.isShowing()) {
			Thread.sleep(100);
		}
		return value;
	}

	@Test
	public void recordedDataAndFaultSnapshotAreListedForTheirPeriod() throws Exception {
		// a fault flagged in QPIWS and its record in QPIFS: kind 05 at 2024-03-01 10:15, grid 229.8 V
		Map<String, String> replies = device.device.getMap();
		// substring(2) drops "(" and the first flag, so the reply keeps its other flags and now
		// starts "(1": a fault is flagged.
		replies.put("QPIWS", "(1" + replies.get("QPIWS").substring(2));
		replies.put("QPIFS", "(05 20240301101500 360.5 001.2 000.0 000.0 000.0 000.0 230.1 002.0 "
				+ "229.8 50.01 001.9 015 000.5 230.0 50.00 000.0 045.0 00");
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		assertTrue(processor.pollQuery());
		assertTrue(processor.pollQueryStatus());
		// run() is called directly on the test thread, so the polled data is stored before the
		// history windows query it.
		new RecordHandler().run();

		WorkInfo info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		// The period is today's date as read from the device clock, in the configured date format;
		// column 2 should show the QPIGS grid voltage.
		assertEquals("218.4", listed(302, DateUtils.getFormatDate(info.getCurrentTime()), 2)); // grid voltage
		assertEquals("1005", listed(303, "2024-03-01", 1)); // fault
		assertEquals("", listed(304, "2024-03-01", 2)); // its event: the bundle has no text for 1005
	}

	/** the connected port is not enumerated by the serial library (it is open); the window lists it to be chosen */
	@Test
	public void comPortsWindowListsTheConnectedPort() throws Exception {
		// The saved value is cleared first, so the value read back afterwards can only come from
		// the checkbox chosen here.
		GlobalVariables.limitCOMConfig.setLimitcoms("");
		later(() -> MenuWindows.open(107));
		final String name = new File(device.port).getName();
		final JOptionPane pane = optionPane();
		now(() -> {
			for (JCheckBox box : all(pane, JCheckBox.class)) {
				// Only the box labelled with the port's file name stays selected; every other box
				// is cleared.
				box.setSelected(box.getText().equals(name));
			}
		});
		// The first OK confirms the port choice; the second closes the message saying the save
		// worked.
		answer(JOptionPane.OK_OPTION);
		assertEquals(I18NBundle.getText("message.savesuccess"), answer(JOptionPane.OK_OPTION));
		GlobalVariables.limitCOMConfig = new LimitCOMConfig();
		GlobalVariables.loadSettings();
		assertEquals(name, GlobalVariables.limitCOMConfig.getLimitcoms());
	}

	@Test
	public void historyWithoutDeviceIsRefused() throws Exception {
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		// With no current processor the history menu is refused; finally puts the processor back
		// for the other tests.
		GlobalProcessors.setCurrentProcessor(null);
		try {
			later(() -> MenuWindows.open(302));
			assertEquals(I18NBundle.getText("message.operationfailure"), answer(JOptionPane.OK_OPTION));
		} finally {
			GlobalProcessors.setCurrentProcessor(processor);
		}
	}
}
