/*
 * Builds seven StandInDevice instances before any test runs. Replies are written into the P17, P15
 * and P20 maps before the scan. It then loads settings, points the database at an H2 file in the
 * temporary folder and runs a single DeviceScanner.scan. Each test finds its processor in
 * GlobalProcessors by the key "<port file name>_<serial>". The tests check the protocol and
 * processor class chosen, the WorkInfo values that polls write, the firmware-dependent parameter
 * list, and the round trip of one set command. All tests share the processors from that one scan,
 * so a test that polls changes state that later tests read.
 */
package cn.com.selberel.solar.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.comusbprocessor.P15ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P16ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P176TO30KComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P17ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P18ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P20ComUSBProcessor;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One scan over stand-in devices on ptys: one per table of communicate1, and a P15 and a P20 device
 * whose replies are written here (P16 stand-ins whose table is changed before the scan).
 */
public class DeviceScannerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static StandInDevice p16, p17, p175k, p1730k, p18, p15, p20;

	@BeforeClass
	public static void scan() throws Exception {
		p16 = new StandInDevice("P16", "ScanP16");
		p17 = new StandInDevice("P17", "ScanP17");
		// This reply replaces the table's firmware reply before the scan, so the P17 looks like
		// older firmware; olderP17FirmwareOffersNoNewerSetting depends on it.
		p17.device.getMap().put("^P005VFWT", "^D036DSP:170101120000,MCU:170101120000");
		p175k = new StandInDevice("P175KW", "ScanP175K");
		p1730k = new StandInDevice("P17Tx30K", "ScanP1730K");
		p18 = new StandInDevice("P18", "ScanP18");
		// This starts from the P16 table; QPI and QID below make it identify as P15 with serial
		// 15151515151515 (the text after "(").
		p15 = new StandInDevice("P16", "ScanP15");
		p15.device.getMap().put("QPI", "(PI15");
		p15.device.getMap().put("QID", "(15151515151515");
		p15.device.getMap().put("QMOD", "(L");
		// p15PollFillsWorkInfoFromRepliesWrittenHere reads from this reply: field 0 "231.5" as
		// grid voltage, "01200" as grid power 1200 and "01500" as PV power 1500; QPVIPV's second
		// value 150 is the lowest input limit.
		p15.device.getMap().put("QPIGS", "(231.5 01200 50.1 005.2 230.0 01000 50.0 004.3 040 400.0 400.0 051.0 051.0 080 "
				+ "01500 00000 00000 350.0 000.0 000.0 045.0 0000000000");
		p15.device.getMap().put("QPVIPV", "(120 150");
		// Only QPI, QID and QPIWS are replaced, so every other reply, including QPIGS, is still
		// the P16 table's and pollQuery behaves as for P16.
		p20 = new StandInDevice("P16", "ScanP20");
		p20.device.getMap().put("QPI", "(PI20");
		p20.device.getMap().put("QID", "(20202020202020");
		p20.device.getMap().put("QPIWS", "(010100001000000000000000000000000");
		// Settings are loaded and the database URL set before the scan, so what the scan stores
		// goes to this test's own file.
		GlobalVariables.loadSettings();
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/solar");
		// The scan registers every processor the tests look up; a device it misses makes
		// processor() fail with the registered keys.
		DeviceScanner.scan();
	}

	@AfterClass
	public static void close() {
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		for (StandInDevice device : new StandInDevice[] { p16, p17, p175k, p1730k, p18, p15, p20 }) {
			device.close();
		}
		Database.close();
	}

	/** the processor registered as "<port name>_<serial number>" */
	static AbstractProcessor processor(StandInDevice device, String serial) {
		// The key joins the last path element of the port with the serial, e.g. a port
		// "/dev/pts/3" and serial 96041607100012 give "3_96041607100012".
		AbstractProcessor processor = GlobalProcessors.findProcessor(new File(device.port).getName() + "_" + serial);
		// The failure message lists every registered key, so a wrong port name or serial shows up
		// at once.
		assertNotNull(device.port + " not registered: " + GlobalProcessors.getProcessorMap().keySet(), processor);
		return processor;
	}

	@Test
	public void eachTableIsFoundWithItsProtocolAndProcessor() {
		assertEquals("P16", processor(p16, "96041607100012").getProtocol().getProtocolID());
		assertEquals(P16ComUSBProcessor.class, processor(p16, "96041607100012").getClass());
		assertEquals("P17", processor(p17, "345678901234").getProtocol().getProtocolID());
		assertEquals(P17ComUSBProcessor.class, processor(p17, "345678901234").getClass());
		// P17 and P175K answer with the same serial but sit on different ports, so their keys
		// differ; both get P17ComUSBProcessor, while P1730K gets its own processor class.
		assertEquals("P175K", processor(p175k, "345678901234").getProtocol().getProtocolID());
		assertEquals(P17ComUSBProcessor.class, processor(p175k, "345678901234").getClass());
		assertEquals("P1730K", processor(p1730k, "7888888888888888").getProtocol().getProtocolID());
		assertEquals(P176TO30KComUSBProcessor.class, processor(p1730k, "7888888888888888").getClass());
		assertEquals("P1834K", processor(p18, "55355535553555").getProtocol().getProtocolID());
		assertEquals(P18ComUSBProcessor.class, processor(p18, "55355535553555").getClass());
		assertEquals("P15", processor(p15, "15151515151515").getProtocol().getProtocolID());
		assertEquals(P15ComUSBProcessor.class, processor(p15, "15151515151515").getClass());
		assertEquals("P20", processor(p20, "20202020202020").getProtocol().getProtocolID());
		assertEquals(P20ComUSBProcessor.class, processor(p20, "20202020202020").getClass());
	}

	@Test
	public void pollFillsWorkInfoFromEachTable() throws Exception {
		// P16: QPIGS "(218.4 100019 ... 364.8 ...", QMOD "(G" on model type 10
		AbstractProcessor processor = processor(p16, "96041607100012");
		// pollQuery must return true and leave the values in the bean bag's "workinfo" bean, which
		// is read right after.
		assertTrue(processor.pollQuery());
		WorkInfo info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		assertEquals(218.4, info.getGridVoltageR(), 1e-9);
		assertEquals(-19, info.getGridPowerR(), 1e-9);
		assertEquals(364.8, info.getPvInputVoltage1(), 1e-9);
		assertEquals("Grid-tie with backup", info.getWorkMode());

		// P17 (10 K): GS field 7 "2200" and field 14 "2300", PS field 0 "10000"
		processor = processor(p17, "345678901234");
		assertTrue(processor.pollQuery());
		info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		// Worked number: the GS field "2200" is read in tenths, 2200 / 10 = 220.0 V; "2300" gives
		// 230.0; the PS field "10000" stays the integer 10000.
		assertEquals(220.0, info.getRGridVoltage(), 1e-9);
		assertEquals(230.0, info.getAcOutputVoltageR(), 1e-9);
		assertEquals(10000, info.getPvInputPower1());

		// P175K: GS field 7 "2169", field 17 "4996"
		processor = processor(p175k, "345678901234");
		assertTrue(processor.pollQuery());
		info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		// Here the frequency is read in hundredths: "4996" gives 49.96 Hz, while "2169" in tenths
		// gives 216.9 V.
		assertEquals(216.9, info.getRGridVoltage(), 1e-9);
		assertEquals(49.96, info.getAcOutputFrequency(), 1e-9);

		// P1730K: GS field 4 "4126" (battery), field 6 "-00021" (charging current)
		processor = processor(p1730k, "7888888888888888");
		assertTrue(processor.pollQuery());
		info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		assertEquals(412.6, info.getPBatteryVoltage(), 1e-9);
		// The sign is kept through the scaling: "-00021" in tenths gives -2.1 A.
		assertEquals(-2.1, info.getChargingCurrent(), 1e-9);

		// P1834K: the clock T "20160812090924"; its status poll reads FWS "01,1,0,..."
		processor = processor(p18, "55355535553555");
		assertTrue(processor.pollQuery());
		// Warnings come only from the status poll, so pollQueryStatus must run before getWarnings
		// is checked.
		assertTrue(processor.pollQueryStatus());
		info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		// The date is formatted again in the JVM's default time zone and compared as text, so it
		// checks the parsed fields and not an instant.
		assertEquals("2016-08-12 09:09:24", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(info.getCurrentTime()));
		assertTrue(info.getWarnings().contains("2001"));
	}

	@Test
	public void p15PollFillsWorkInfoFromRepliesWrittenHere() {
		AbstractProcessor processor = processor(p15, "15151515151515");
		assertTrue(processor.pollQuery());
		WorkInfo info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		// "Line" comes from the QMOD reply "(L" written in scan().
		assertEquals("Line", info.getWorkMode());
		assertEquals(231.5, info.getGridVoltageR(), 1e-9);
		assertEquals(1200, info.getGridPowerR(), 1e-9);
		assertEquals(1500, info.getPvInputPower1());
		assertEquals(150, info.getLowestLimtInputV());
	}

	/** P20 polls as P16 does; its own status poll reads QPIWS: flags 1, 3 (PV loss) and 8 (line loss) */
	@Test
	public void p20StatusPollFillsWarningsFromRepliesWrittenHere() {
		AbstractProcessor processor = processor(p20, "20202020202020");
		// pollQuery runs first, then the status poll; the three warning codes and both loss flags
		// come from the QPIWS reply written in scan().
		assertTrue(processor.pollQuery());
		assertTrue(processor.pollQueryStatus());
		WorkInfo info = (WorkInfo) processor.getBeanBag().getBean("workinfo");
		assertTrue(info.getWarnings().containsAll(Arrays.asList("2001", "2003", "2008")));
		assertTrue(info.isPvLoss());
		assertTrue(info.isLineLoss());
	}

	/** the P17's firmware (VFWT "MCU:170101120000") is older than 170711: no feed-in reactive power setting */
	@Test
	public void olderP17FirmwareOffersNoNewerSetting() {
		// The list comes from the protocol's factory parameters, which were fixed for this
		// processor by the firmware reply it read.
		for (AutoSpinnerItem item : processor(p17, "345678901234").getProtocol().getFactoryParameter().getSpinnerParameterList()) {
			assertFalse(item.getCommand(), item.getCommand().equals("setFeefInReactivePower"));
		}
	}

	/** setLCD on the found P17 processor sends "^S006LST05", which the stand-in acknowledges */
	@Test
	public void setCommandReachesTheStandIn() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			assertTrue(processor(p17, "345678901234").executeControl("setLCD", new Object[] { "5" }));
		} finally {
			System.setOut(out);
		}
		assertTrue(seen.toString(), seen.toString().contains("^S006LST05 -> ^1"));
	}
}
