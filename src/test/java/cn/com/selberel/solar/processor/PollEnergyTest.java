package cn.com.selberel.solar.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.dao.EnergyDao;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.EnergyData;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The device's energy, read by the processor's Energyquery thread (pollEnergy) and stored. */
public class PollEnergyTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static StandInDevice p17;

	static final String SN = "345678901234";

	@BeforeClass
	public static void connect() throws Exception {
		p17 = new StandInDevice("P17", "PollP17");
		// the device clock on 2016-05-05, a day the table has energy for (ED "022222" Wh)
		p17.device.getMap().put("^P002T", "^D01720160505103000");
		GlobalVariables.loadSettings();
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		DeviceScanner.scan();
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		p17.close();
		Database.close();
	}

	@Test
	public void energyIsPolledShownAndStored() throws Exception {
		AbstractProcessor processor = GlobalProcessors.findProcessor(new File(p17.port).getName() + "_" + SN);
		assertNotNull(processor);
		EnergyDao dao = new EnergyDao();
		Calendar day = new GregorianCalendar(2016, Calendar.MAY, 5);
		// the first poll waits for the device clock only, not for PowerRefreshInterval (60 s); the total is read last
		EnergyData data = (EnergyData) processor.getBeanBag().getBean("energydata");
		for (int i = 0; i < 200 && data.getEnergyTotal() == 0; i++) {
			Thread.sleep(100);
		}
		List<EnergyBean> days = dao.queryDay(SN, day, day);
		assertEquals(1, days.size());
		assertEquals(22.222, days.get(0).getQuantity(), 1e-9);
		assertEquals(222.222, dao.queryMonth(SN, "201605", "201605").get(0).getQuantity(), 1e-9);
		assertEquals(0.245, dao.queryYear(SN, 2016, 2016).get(0).getQuantity(), 1e-9);

		assertEquals(22.222, data.getEnergyInD(), 1e-9);
		assertEquals(222.222, data.getEnergyInM(), 1e-9);
		assertEquals(0.245, data.getEnergyInY(), 1e-9);
		// ET "^D01103012300": 3012300 Wh
		assertEquals(3012.3, data.getEnergyTotal(), 1e-9);

		// the device is known to the history and synchronisation dialogs
		assertEquals("P17", new DeviceDao().queryDevicebySerialno(SN).getProdid());

		// the day query refused: the month and year that the device answers are still stored
		Map<String, String> replies = p17.device.getMap();
		replies.remove("^P014ED20160505095");
		replies.put("^P012EM201605001", "^D0100333333");
		replies.put("^P010EY2016166", "^D0100000345");
		assertTrue(processor.pollEnergy());
		assertEquals(333.333, dao.queryMonth(SN, "201605", "201605").get(0).getQuantity(), 1e-9);
		assertEquals(0.345, dao.queryYear(SN, 2016, 2016).get(0).getQuantity(), 1e-9);
		assertEquals(22.222, dao.queryDay(SN, day, day).get(0).getQuantity(), 1e-9);
	}

	/** RecordHandler records a device only while its failure count is 0: a good status poll that finds the fault history unchanged clears an earlier failure */
	@Test
	public void statusPollAfterAFailureClearsTheFailureCount() throws Exception {
		AbstractProcessor processor = GlobalProcessors.findProcessor(new File(p17.port).getName() + "_" + SN);
		for (int i = 0; i < 100 && processor.getCurrentTime() == null; i++) {
			Thread.sleep(100);
		}
		assertTrue(processor.pollQueryStatus());
		processor.reconnectTimes = 1;
		assertTrue(processor.pollQueryStatus());
		assertEquals(0, processor.reconnectTimes);
	}
}
