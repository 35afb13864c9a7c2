package cn.com.selberel.solar.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.communicate1.InverterStandIn;
import cn.com.selberel.solar.comusbprocessor.P16ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P17ComUSBProcessor;
import cn.com.selberel.solar.comusbprocessor.P18ComUSBProcessor;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.protocol.P17;
import cn.com.selberel.solar.protocol.P183TO4K;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.CRCUtil;

import gnu.io.CommPortIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import usb.IUSBComm;

/** What the handlers and processors do with a refused ("(NAK") reply and with a reply whose CRC is wrong. */
public class ReplyErrorTest {

	static StandInDevice p17;

	/** USB driver written here: answers from a stand-in table, with the reply's CRC, or "XX" for the request badCrc */
	static class TableUSBComm implements IUSBComm {
		final Map<String, String> table;
		String badCrc;

		TableUSBComm(String table) throws Exception {
			this.table = new InverterStandIn(table).getMap();
		}

		public String findUSBDevices() {
			return "1";
		}

		public String sendCommand(String usbID, String command) {
			String request = command.substring(0, command.length() - 1);
			String reply = table.get(request);
			if (reply == null) {
				reply = request.startsWith("^") ? "^0" : "(NAK";
			}
			byte[] crc = CRCUtil.getCRCByte(reply);
			return reply + (request.equals(badCrc) ? "XX" : "" + (char) (crc[0] & 0xFF) + (char) (crc[1] & 0xFF));
		}

		public void closeUSBPort(String usbID) {
		}

		public void exitMacServ() {
		}

		public boolean setUseCRC(int enable) {
			return true;
		}
	}

	@BeforeClass
	public static void device() throws Exception {
		p17 = new StandInDevice("P17", "NakP17");
	}

	@AfterClass
	public static void close() {
		p17.close();
	}

	/** SEC on a serial line: the handler sends T three times, then the poll fails; a refusal is no failed exchange */
	@Test
	public void refusedReplyFailsThePollAndKeepsTheProcessor() throws Exception {
		SECSerialHandler handler = new SECSerialHandler(CommPortIdentifier.getPortIdentifier(p17.port));
		P17 protocol = new P17();
		assertTrue(protocol.matchProtocol(handler));
		AbstractProcessor processor = new P17ComUSBProcessor(handler, protocol);
		GlobalProcessors.addProcessor(processor);
		p17.device.getMap().put("^P002T", "^0");

		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			for (int i = 0; i < 3; i++) {
				assertFalse(processor.pollQuery());
			}
		} finally {
			System.setOut(out);
		}
		assertEquals(9, seen.toString().split("\\^P002T -> \\^0", -1).length - 1);
		assertEquals(3, processor.reconnectTimes);
		assertFalse(processor.isClosing());
		assertSame(processor, GlobalProcessors.findProcessor(processor.processorKey()));
		processor.close();
	}

	/** Q protocol: a reply whose CRC is wrong is dropped, so the poll fails; a reply came, so the processor stays */
	@Test
	public void badCrcOnQProtocolFailsThePollAndKeepsTheProcessor() throws Exception {
		TableUSBComm usb = new TableUSBComm("P16");
		USBComHandler handler = new USBComHandler(usb, "1");
		P16 protocol = new P16();
		assertTrue(protocol.matchProtocol(handler));
		AbstractProcessor processor = new P16ComUSBProcessor(handler, protocol);
		GlobalProcessors.addProcessor(processor);
		usb.badCrc = "QT";

		assertEquals("", handler.excuteCommand("QT", true));
		for (int i = 0; i < 3; i++) {
			assertFalse(processor.pollQuery());
		}
		assertFalse(processor.isClosing());
		assertSame(processor, GlobalProcessors.findProcessor(processor.processorKey()));
		processor.close();
	}

	/** SEC over USB: a reply whose CRC is wrong counts as a failed exchange; the third closes the processor */
	@Test
	public void badCrcOnSECOverUSBClosesTheProcessorAfterThreeExchanges() throws Exception {
		TableUSBComm usb = new TableUSBComm("P18");
		SECUSBHandler handler = new SECUSBHandler(usb, "1");
		P183TO4K protocol = new P183TO4K();
		assertTrue(protocol.matchProtocol(handler));
		AbstractProcessor processor = new P18ComUSBProcessor(handler, protocol);
		GlobalProcessors.addProcessor(processor);
		usb.badCrc = "^P004T";

		assertFalse(processor.pollQuery());
		assertFalse(processor.pollQuery());
		assertFalse(processor.isClosing());
		assertFalse(processor.pollQuery());
		assertTrue(processor.isClosing());
		assertNull(GlobalProcessors.findProcessor(processor.processorKey()));
	}
}
