/*
 * Starts a P16 InverterStandIn serving on a TCP port on a daemon thread, then scans with COM
 * scanning limited to "none". The device can then be found only through the USB path, whose
 * library passes commands to that port. The single test finds the processor under the key
 * "USB1_<serial>", checks its protocol and class, and polls it once.
 */
package cn.com.selberel.solar.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.communicate1.InverterStandIn;
import cn.com.selberel.solar.comusbprocessor.P16ComUSBProcessor;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The P16 stand-in found over USB: the USB stand-in library (stubs/usb, on java.library.path) hands
 * each command to the stand-in on TCP port $USBDEVICE_PORT, default 5161 (a test cannot set env).
 */
public class DeviceScannerUSBTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void scan() throws Exception {
		final InverterStandIn device = new InverterStandIn("P16");
		// The port comes from the environment because the USB library reads the same variable and
		// a test cannot set it; with it unset both sides use 5161.
		final String port = System.getenv("USBDEVICE_PORT");
		Thread thread = new Thread("stand-in USB") {
			public void run() {
				try {
					device.serve(port == null ? "5161" : port);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// As a daemon, the serving thread does not keep the JVM alive after the tests end.
		thread.setDaemon(true);
		thread.start();
		GlobalVariables.loadSettings();
		// Set after loadSettings so that the value from the settings file does not overwrite it.
		GlobalVariables.limitCOMConfig.setLimitcoms("none");
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		DeviceScanner.scan();
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		Database.close();
	}

	@Test
	public void foundOverUSBAndPolled() {
		// USB devices register as "USB1" plus the serial, not under a file name as pty ports do.
		AbstractProcessor processor = GlobalProcessors.findProcessor("USB1_96041607100012");
		assertNotNull(GlobalProcessors.getProcessorMap().keySet().toString(), processor);
		assertEquals("P16", processor.getProtocol().getProtocolID());
		assertEquals(P16ComUSBProcessor.class, processor.getClass());
		assertTrue(processor.pollQuery());
		WorkInfo info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		assertEquals(218.4, info.getGridVoltageR(), 1e-9);
		assertEquals("Grid-tie with backup", info.getWorkMode());
	}
}
