package cn.com.selberel.solar.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.communicate1.InverterStandIn;
import cn.com.selberel.solar.comusbprocessor.P18ComUSBProcessor;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;

import java.text.SimpleDateFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The P18 stand-in found over USB: the USB stand-in library (stubs/usb, on java.library.path) hands
 * each command to the stand-in on TCP port 5161, its default, since a test cannot set its env.
 */
public class DeviceScannerUSBTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void scan() throws Exception {
		final InverterStandIn device = new InverterStandIn("P18");
		Thread thread = new Thread("stand-in USB") {
			public void run() {
				try {
					device.serve("5161");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		GlobalVariables.loadSettings();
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
		AbstractProcessor processor = GlobalProcessors.findProcessor("USB1_55355535553555");
		assertNotNull(GlobalProcessors.getProcessorMap().keySet().toString(), processor);
		assertEquals("P1834K", processor.getProtocol().getProtocolID());
		assertEquals(P18ComUSBProcessor.class, processor.getClass());
		assertTrue(processor.pollQuery());
		WorkInfo info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		assertEquals("2016-08-12 09:09:24", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(info.getCurrentTime()));
	}
}
