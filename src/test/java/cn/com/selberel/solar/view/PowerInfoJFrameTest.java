/*
 * Builds the energy window over two devices, a P17 and a P18, whose processors store into an H2
 * database in a temporary folder. The test first waits until each processor has read a non-zero
 * year energy. It then creates the frame on the event thread and reads its private powerMap by
 * reflection. It expects three panels: one per device, plus "sum_power_panel". Sums are shown in
 * kWh, so the Wh values noted in the setup are divided by 1000 and added. For example, the day sum
 * is 22222 Wh + 574 Wh = 22.222 + 0.574 = 22.796.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.data.bean.EnergyData;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.panel.PowerPanel;

import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The energy window: one panel per device and one with the sums of all devices. */
public class PowerInfoJFrameTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static StandInDevice p17, p18;

	@BeforeClass
	public static void connect() throws Exception {
		p17 = new StandInDevice("P17", "PowerP17");
		// on 2016-05-05: day 22222 Wh, month 222222 Wh, year 245 Wh
		p17.device.getMap().put("^P002T", "^D01720160505103000");
		// on 2016-08-12: day 574 Wh, month 574 Wh, year 4825 Wh
		p18 = new StandInDevice("P18", "PowerP18");
		GlobalVariables.loadSettings();
		// The database goes in the class's temporary folder, so each run starts from an empty
		// store.
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		DeviceScanner.scan();
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		p17.close();
		p18.close();
		Database.close();
	}

	static String text(PowerPanel panel, String name) throws Exception {
		return ((JTextField) HistoryEnergyDialogTest.field(panel, name)).getText();
	}

	@Test
	public void sumsTheEnergyOfAllDevices() throws Exception {
		assertEquals(2, GlobalProcessors.getProcessorMap().size());
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			EnergyData data = (EnergyData) processor.getBeanBag().getBean("energydata");
			// Waits up to 200 × 100 ms per processor. A processor still at zero ends the wait
			// anyway, and the sum assertions then fail.
			for (int i = 0; i < 200 && data.getEnergyInY() == 0; i++) {
				Thread.sleep(100);
			}
		}
		final PowerInfoJFrame[] frame = new PowerInfoJFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new PowerInfoJFrame(null);
				frame[0].scheduleAction();
				frame[0].setVisible(true);
			}
		});
		@SuppressWarnings("unchecked")
		Map<String, PowerPanel> panels = (Map<String, PowerPanel>) HistoryEnergyDialogTest.field(frame[0], "powerMap");
		assertEquals(3, panels.size());
		PowerPanel sum = panels.get("sum_power_panel");
		// The pattern needs a leading digit 1 to 9, so an empty field or a value such as "0.0"
		// keeps the loop waiting, for up to 10 s.
		for (int i = 0; i < 100 && !text(sum, "outputYear").matches("[1-9].*"); i++) {
			Thread.sleep(100);
		}
		// A tolerance of 1e-9 absorbs floating-point rounding in the summed values.
		assertEquals(22.222 + 0.574, Double.parseDouble(text(sum, "outputDay")), 1e-9);
		assertEquals(222.222 + 0.574, Double.parseDouble(text(sum, "outputMonth")), 1e-9);
		assertEquals(0.245 + 4.825, Double.parseDouble(text(sum, "outputYear")), 1e-9);
		for (String key : panels.keySet()) {
			// Only the panel whose key ends with this suffix is checked. Its day value 0.574
			// matches the 574 Wh given for P18. If no key matches, nothing is asserted here.
			if (key.endsWith("_55355535553555")) {
				assertEquals("0.574", text(panels.get(key), "outputDay"));
				assertEquals("3012.3", text(panels.get(key), "outputTotal"));
			}
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0].dispose();
			}
		});
	}
}
