package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.AARadioButton;
import cn.com.selberel.solar.view.component.CheckBoxData;
import cn.com.selberel.solar.view.component.JComboCheckBox;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A manual synchronisation from the dialog stores the device's days of the chosen dates. */
public class SynchronizeDataJDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static StandInDevice p17;

	static final String SN = "345678901234";

	@BeforeClass
	public static void connect() throws Exception {
		p17 = new StandInDevice("P17", "SyncP17");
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
		Database.close();
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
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
		assertEquals(1, devices.getItemCount());
		assertEquals(SN, devices.getItemAt(0).getLabel());
		final AARadioButton part = (AARadioButton) field(dialog[0], "jRadioButton5");
		final JTextField from = (JTextField) field(dialog[0], "jTextField1");
		final JTextField to = (JTextField) field(dialog[0], "jTextField2");
		SolarPowerTray.isLogin = true;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CheckBoxData item = devices.getItemAt(0);
				item.setChecked(true);
				part.doClick();
				from.setText("2016-05-01");
				to.setText("2016-05-03");
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SynchronizeDataJDialog.startButton.doClick();
			}
		});
		// "message.confirmSynchroEnergy": yes
		OptionPanes.answer(0);

		EnergyDao dao = new EnergyDao();
		for (int i = 0; i < 300 && (dao.queryYear(SN, 2016, 2016).isEmpty() || SystemEnv.energySynchroing); i++) {
			Thread.sleep(100);
		}
		assertFalse(SystemEnv.energySynchroing);
		// ED 2016-05-01..03: "000042" Wh each; the end date is the last, still open day
		List<EnergyBean> days = dao.queryDay(SN, new GregorianCalendar(2016, Calendar.APRIL, 1),
				new GregorianCalendar(2016, Calendar.MAY, 31));
		assertEquals(3, days.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(new GregorianCalendar(2016, Calendar.MAY, 1 + i), days.get(i).getTrandate());
			assertEquals(0.042, days.get(i).getQuantity(), 1e-9);
			assertEquals(i < 2, days.get(i).isComplete());
		}
		// months from the begin date (2014-05) to the end date and years are summed from the days
		assertEquals(25, dao.queryMonth(SN, "201405", "201605").size());
		assertEquals(0.126, dao.queryMonth(SN, "201605", "201605").get(0).getQuantity(), 1e-9);
		assertEquals(0, dao.queryYear(SN, 2015, 2015).get(0).getQuantity(), 1e-9);
		assertEquals(0.126, dao.queryYear(SN, 2016, 2016).get(0).getQuantity(), 1e-9);
		assertTrue(SynchronizeDataJDialog.startButton.isEnabled());
		dialog[0].dispose();
	}
}
