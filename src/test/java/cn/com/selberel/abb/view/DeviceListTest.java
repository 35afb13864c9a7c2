/*
 * GUI tests for the device list opened by clicking the main window's device label. scan() creates
 * three StandInDevice objects, the third without a QPI answer so the first DeviceScanner.scan
 * leaves it out, and then shows the main window. The tests share the current processor, the
 * processor map and the open dialog. refreshListsADevicePluggedInLater relies on no earlier
 * refresh having found the third device.
 */
package cn.com.selberel.abb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.abb.util.VirtualWindow;
import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.MainJFrame;
import cn.com.selberel.solar.view.WindowTest;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** "Selected Device" of the main window: the devices found, Connect and Refresh. */
public class DeviceListTest extends WindowTest {

	static StandInDevice p16, p17, plugged;

	@BeforeClass
	public static void scan() throws Exception {
		p16 = new StandInDevice("P16", "ListP16");
		p17 = new StandInDevice("P17", "ListP17");
		plugged = new StandInDevice("P16", "ListPlugged");
		plugged.device.getMap().put("QID", "(16161616161616");
		plugged.device.getMap().remove("QPI"); // no inverter answers there at the first scan
		GlobalVariables.globalConfig.setPageRefreshInterval(2);
		DeviceScanner.scan();
		now(() -> MainJFrame.getNewInstance().setVisible(true));
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		p16.close();
		p17.close();
		plugged.close();
	}

	static String key(StandInDevice device) {
		// Returns the processor key that starts with the port's file name plus "_", or null when
		// no scan has found that device.
		for (String key : GlobalProcessors.getProcessorMap().keySet()) {
			if (key.startsWith(new File(device.port).getName() + "_")) {
				return key;
			}
		}
		return null;
	}

	/** waits until the main window shows that device */
	static void shows(String key) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, then asserts, so a timeout reports
		// the last device name shown.
		for (int i = 0; i < 100 && !key.equals(MainJFrame.getNewInstance().getDeviceName()); i++) {
			Thread.sleep(100);
		}
		assertEquals(key, MainJFrame.getNewInstance().getDeviceName());
	}

	/** clicks the main window's selected device, as the user does, and returns the dialog it opens */
	static DeviceList open() throws Exception {
		final MainJFrame frame = MainJFrame.getNewInstance();
		final JLabel[] selected = new JLabel[1];
		now(() -> {
			// If several labels match, the last one found is used; if none matches, selected[0]
			// stays null.
			for (JLabel label : all(frame, JLabel.class)) {
				if (frame.getDeviceName().equals(label.getText())) {
					selected[0] = label;
				}
			}
		});
		// A single synthetic MOUSE_CLICKED event at (1,1) with click count 1 stands for the user's
		// click.
		later(() -> selected[0].dispatchEvent(new MouseEvent(selected[0], MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		return shown(DeviceList.class);
	}

	static AbstractButton button(DeviceList dialog, String text) {
		for (AbstractButton button : all(dialog, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void connectMakesTheChosenDeviceCurrent() throws Exception {
		// p16 is made current first, so choosing p17 is a real change.
		GlobalProcessors.setCurrentProcessor(GlobalProcessors.findProcessor(key(p16)));
		shows(key(p16));
		final DeviceList dialog = open();
		@SuppressWarnings("unchecked")
		final JList<String> list = all(dialog, JList.class).get(0);
		now(() -> list.setSelectedValue(key(p17), true));
		now(() -> button(dialog, "Connect").doClick());
		// Connect with a selection hides the dialog and switches the current processor.
		assertFalse(dialog.isVisible());
		assertSame(GlobalProcessors.findProcessor(key(p17)), GlobalProcessors.getCurrentProcessor());
		shows(key(p17));
	}

	@Test
	public void connectWithoutChoiceKeepsTheDevice() throws Exception {
		AbstractProcessor current = GlobalProcessors.getCurrentProcessor();
		final DeviceList dialog = open();
		now(() -> button(dialog, "Connect").doClick());
		// With nothing selected, Connect leaves the dialog open and the device unchanged;
		// VirtualWindow.close then shuts the dialog.
		assertTrue(dialog.isVisible());
		assertSame(current, GlobalProcessors.getCurrentProcessor());
		now(() -> VirtualWindow.close());
	}

	@Test
	public void refreshListsADevicePluggedInLater() throws Exception {
		// Precondition: the first scan left this device out because it had no QPI answer.
		assertEquals(null, key(plugged));
		plugged.device.getMap().put("QPI", "(PI16");
		final DeviceList dialog = open();
		JList<?> list = all(dialog, JList.class).get(0);
		final boolean[] offTheEventThread = new boolean[1];
		// Records whether any model change reaches the list off the event dispatch thread.
		list.addPropertyChangeListener("model", e -> offTheEventThread[0] |= !EventQueue.isDispatchThread());
		now(() -> button(dialog, "Refresh").doClick());
		// Waits up to one minute (600 x 100 ms) for all three devices to be listed.
		for (int i = 0; i < 600 && list.getModel().getSize() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, list.getModel().getSize());
		assertEquals("ttyListPluggedB_16161616161616", key(plugged));
		// The dialog is closed before the last assert, so a failure there leaves no window open.
		now(() -> VirtualWindow.close());
		assertFalse("the list is filled off the event thread", offTheEventThread[0]);
	}
}
