/*
 * Runs the main window against two StandInDevice objects, one P16 and one P17, which
 * DeviceScanner.scan turns into processors; the window is made visible once and shared by every
 * test. Each test first calls current, which picks the processor whose key starts with the
 * device's port file name and an underscore, then waits for the window to show it. Tests that
 * change a device's reply map, or the login flag, restore them in a finally block, because
 * devices, processors and flags are static and outlive the test. The class teardown closes every
 * processor before closing the two devices.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.abb.view.smallComponent.BaseInfoPanel;
import cn.com.selberel.abb.view.rightPanel.ParameterPanel;
import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.data.bean.ABBRefreshBaseInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window over stand-ins found by the scanner: live values and the device control menu. */
public class MainJFrameTest extends WindowTest {

	static StandInDevice p16, p17;

	@BeforeClass
	public static void scan() throws Exception {
		p16 = new StandInDevice("P16", "WinP16");
		p16.device.getMap().put("QDM", "(050"); // the model, read at connection
		p17 = new StandInDevice("P17", "WinP17");
		GlobalVariables.globalConfig.setPageRefreshInterval(2);
		GlobalVariables.globalConfig.setDataRecordInterval(2);
		// Creates a processor for each device found and registers it in GlobalProcessors, whose
		// keys current searches.
		DeviceScanner.scan();
		now(() -> MainJFrame.getNewInstance().setVisible(true));
	}

	@AfterClass
	public static void close() {
		// Processors are closed first so none of them is still polling a device when it is closed.
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		p16.close();
		p17.close();
	}

	/** makes the stand-in's device current and waits until the window shows it */
	static void current(StandInDevice device) throws Exception {
		String key = null;
		for (String k : GlobalProcessors.getProcessorMap().keySet()) {
			// The loop keeps the last matching key. If none matches, key stays null and the test
			// cannot pass.
			if (k.startsWith(new File(device.port).getName() + "_")) {
				key = k;
			}
		}
		GlobalProcessors.setCurrentProcessor(GlobalProcessors.findProcessor(key));
		// Polls at most 100 times, 100 ms apart (about 10 s); the assertion after the loop reports
		// the name actually shown if the wait runs out.
		for (int i = 0; i < 100 && !key.equals(MainJFrame.getNewInstance().getDeviceName()); i++) {
			Thread.sleep(100);
		}
		assertEquals(key, MainJFrame.getNewInstance().getDeviceName());
	}

	/** the Overview's value of that expression, awaited until it is the expected one */
	static String overview(String value, String expected) throws Exception {
		String text = null;
		// text starts as null, so at least one pass is made. Each pass sleeps, then takes the
		// caption of the last Overview entry whose expression equals value. The last text seen is
		// returned, so after a timeout the caller's assertion shows the stale value.
		for (int i = 0; i < 100 && !expected.equals(text); i++) {
			Thread.sleep(100);
			for (ABBRefreshBaseInfo info : all(MainJFrame.getNewInstance(), BaseInfoPanel.class).get(0).getValueList()) {
				if (info.getValue().equals(value)) {
					text = info.getCaption().getText();
				}
			}
		}
		return text;
	}

	@Test
	public void overviewShowsTheLiveValuesOfTheDevice() throws Exception {
		current(p16);
		assertEquals("218.4", overview("{workInfo.getGridVoltageR}", "218.4"));
		Map<String, String> replies = p16.device.getMap();
		String status = replies.get("QPIGS");
		// "(230.5" is six characters and substring(6) keeps the rest of the reply, so only its
		// first six characters change. For example "(218.4 …" becomes "(230.5 …".
		replies.put("QPIGS", "(230.5" + status.substring(6));
		try {
			assertEquals("230.5", overview("{workInfo.getGridVoltageR}", "230.5"));
		} finally {
			replies.put("QPIGS", status);
		}
	}

	@Test
	public void operatingModeOpensForTheFamily() throws Exception {
		current(p16);
		// For P16, menu action 200 must open ModelChangeP16; the test only checks that this class
		// is shown, then disposes it.
		later(() -> MainJFrame.getNewInstance().menuAction(200));
		final ModelChangeP16 dialog = shown(ModelChangeP16.class);
		now(() -> dialog.dispose());
	}

	/** the parameter page shows the device's settings: its FLAG reply "1,0,0,0,1" enables the buzzer (E is not on this model's page) */
	@Test
	public void parameterSettingsShowTheDevicesSettings() throws Exception {
		current(p17);
		now(() -> MainJFrame.getNewInstance().menuAction(201));
		ParameterPanel page = all(MainJFrame.getNewInstance(), ParameterPanel.class).get(0);
		assertTrue(page.isVisible());
		// Selected "enable" radios are counted over the whole page, not per setting, so an extra
		// enabled setting or a missing one both break the count of one.
		int enabled = 0;
		for (JRadioButton radio : all(page, JRadioButton.class)) {
			if (radio.isSelected() && radio.getText().equals(I18NBundle.getText("message.enable"))) {
				enabled++;
			}
		}
		assertEquals(1, enabled);
	}

	@Test
	public void realTimeControlOpensForTheFamily() throws Exception {
		current(p17);
		// The same menu action 204 opens RealControlJDialog17 for the P17 device, and
		// RealControlJDialog15 for the P16 device in the next test.
		later(() -> MainJFrame.getNewInstance().menuAction(204));
		final RealControlJDialog17 dialog = shown(RealControlJDialog17.class);
		now(() -> dialog.dispose());
	}

	/** Connect to grid: Disable sends FGD, which the device refuses */
	@Test
	public void realTimeControlRefusedByTheDeviceIsReported() throws Exception {
		current(p16);
		// A "(NAK" reply to FGD is what makes the device refuse the command; the finally block
		// removes it again.
		p16.device.getMap().put("FGD", "(NAK");
		SolarPowerTray.isLogin = true;
		try {
			later(() -> MainJFrame.getNewInstance().menuAction(204));
			final RealControlJDialog15 dialog = shown(RealControlJDialog15.class);
			click(dialog, "message.disable");
			click(dialog, "message.apply");
			// The refusal must come back as the "message.setFalse" pane, which is answered with OK
			// so the dialog can be disposed.
			assertEquals(I18NBundle.getText("message.setFalse"), answer(JOptionPane.OK_OPTION));
			now(() -> dialog.dispose());
		} finally {
			p16.device.getMap().remove("FGD");
			SolarPowerTray.isLogin = false;
		}
	}
}
