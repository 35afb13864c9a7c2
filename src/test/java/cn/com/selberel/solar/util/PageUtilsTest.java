package cn.com.selberel.solar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.Screen;
import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.LoginJDialog;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The parameter rows of ParameterJDialogP18, built by PageUtils for the P18 stand-in that the scanner
 * finds (a P1834K device): a row's Apply sends its command through ParameterActionHandler to the
 * device. The stand-in prints each request with its reply; System.out is caught to see them.
 */
public class PageUtilsTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static StandInDevice p18;
	static AbstractProcessor processor;

	/** the owner of the rows declares the template field, as ParameterJDialogP18 does */
	static class Owner {
		public ConfigData configData;
	}

	private PrintStream out = System.out;
	private ByteArrayOutputStream seen = new ByteArrayOutputStream();

	@BeforeClass
	public static void scan() throws Exception {
		p18 = new StandInDevice("P18", "ParamP18");
		GlobalVariables.loadSettings();
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		DeviceScanner.scan();
		processor = GlobalProcessors.findProcessor(new File(p18.port).getName() + "_55355535553555");
		GlobalProcessors.setCurrentProcessor(processor);
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor each : GlobalProcessors.getProcessersCopy()) {
			each.close();
		}
		p18.close();
		Database.close();
	}

	@Before
	public void catchOut() {
		SolarPowerTray.isLogin = false;
		System.setOut(new PrintStream(seen, true));
	}

	/** the Apply button of the row of a control: a row is caption, control, unit, Apply */
	private static AbstractButton apply(JComponent control) {
		Container row = control.getParent();
		return (AbstractButton) row.getComponent(Arrays.asList(row.getComponents()).indexOf(control) + 2);
	}

	/** builds the drop-down rows as ParameterJDialogP18 does and picks "Flooded" in the battery type row */
	private static AbstractButton batteryTypeFlooded() throws Exception {
		JPanel panel = new JPanel();
		IProtocol protocol = processor.getProtocol();
		PageUtils.setComboBoxLayout(protocol.getComboBoxParameter().getComboBoxParameterList(), panel, owner(),
				protocol.getCommandMap());
		for (final JComboBox<?> combo : Screen.find(panel, JComboBox.class)) {
			if ("AGM".equals(combo.getItemAt(0))) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						combo.setSelectedItem("Flooded");
					}
				});
				return apply(combo);
			}
		}
		throw new AssertionError("no battery type row");
	}

	private static Owner owner() {
		Owner owner = new Owner();
		owner.configData = (ConfigData) processor.getBeanBag().getBean("configdata");
		return owner;
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	@Test
	public void applyAfterLoginSendsTheCommandToTheDevice() throws Exception {
		AbstractButton apply = batteryTypeFlooded();
		SolarPowerTray.isLogin = true;
		assertTrue(apply.isEnabled());
		Screen.click(apply);
		JOptionPane message = Screen.message();
		assertEquals("Setting succeeded.", message.getMessage());
		Screen.close(message);
		assertTrue(seen.toString(), seen.toString().matches("(?s).*\\^S\\d{3}PBT1\\S* -> \\^1.*"));
	}

	@Test
	public void applyWithoutLoginOpensTheLoginAndSendsNothing() throws Exception {
		Screen.click(batteryTypeFlooded());
		LoginJDialog login = Screen.window(LoginJDialog.class);
		Screen.click(Screen.button(login, "Cancel"));
		assertTrue(Screen.closed(login));
		assertFalse(seen.toString(), seen.toString().contains("PBT"));
	}

	/**
	 * The number rows: a P18 device takes MCHGV as (bulk, float), so a max. charging voltage of 56.5 V
	 * over the floating 54 V is sent as "MCHGV565,540" (the check before it reads that order).
	 */
	@Test
	public void maxChargingVoltageAboveFloatingIsSent() throws Exception {
		JPanel panel = new JPanel();
		IProtocol protocol = processor.getProtocol();
		PageUtils.setSpinnerLayout(protocol.getSpinnerParameter().getSpinnerParameterList(), panel, owner(),
				protocol.getCommandMap(), protocol.getRelationList(), false, false);
		final JSpinner maxChargingVoltage = Screen.find(panel, JSpinner.class).get(0);
		assertEquals(56.4, (Double) maxChargingVoltage.getValue(), 1e-9);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				maxChargingVoltage.setValue(56.5);
			}
		});
		SolarPowerTray.isLogin = true;
		Screen.click(apply(maxChargingVoltage));
		JOptionPane message = Screen.message();
		assertEquals("Setting succeeded.", message.getMessage());
		Screen.close(message);
		assertTrue(seen.toString(), seen.toString().matches("(?s).*MCHGV565,540\\S* -> \\^1.*"));
	}
}
