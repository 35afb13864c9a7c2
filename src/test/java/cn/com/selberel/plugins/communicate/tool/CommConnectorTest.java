package cn.com.selberel.plugins.communicate.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.selberel.solar.StandInDevice;
import cn.com.selberel.solar.communicate1.InverterStandIn;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command tool's connector and handlers as MainFrame uses them: connDeviceByName(port, baud),
 * then excuteCommand(command, true, useCRC); the reply keeps its CRC. Stand-ins: P16 (plain
 * commands) and P18 (SEC commands, CRC both ways) on ptys, P18 on TCP 5161 behind the USB stand-in,
 * and a pty pair nobody answers on.
 */
public class CommConnectorTest {

	static StandInDevice p16, p18;
	static Process silent;
	static String silentPort;

	@BeforeClass
	public static void devices() throws Exception {
		final InverterStandIn usb = new InverterStandIn("P18");
		Thread thread = new Thread("stand-in USB") {
			public void run() {
				try {
					usb.serve("5161");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
		p16 = new StandInDevice("P16", "ToolP16");
		p18 = new StandInDevice("P18", "ToolP18");
		silentPort = new File("ttyToolSilentB").getAbsolutePath();
		silent = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + new File("ttyToolSilentA").getAbsolutePath(), "pty,raw,echo=0,link=" + silentPort).start();
		for (int i = 0; i < 50 && !new File(silentPort).exists(); i++) {
			Thread.sleep(100);
		}
		System.setProperty("gnu.io.rxtx.SerialPorts", System.getProperty("gnu.io.rxtx.SerialPorts") + File.pathSeparator + silentPort);
		for (int i = 0; i < 50 && !CommConnector.getInstance().autoSearchLocalcomms().contains("USB1"); i++) {
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void close() {
		p16.close();
		p18.close();
		silent.destroy();
	}

	/** sends as the Send button does and closes the port as the send thread does */
	static String send(String port, String command, boolean useCRC) throws CommunicateException {
		CommunicateHandler handler = CommConnector.getInstance().connDeviceByName(port, "2400");
		try {
			return handler.excuteCommand(command, true, useCRC);
		} finally {
			handler.close();
		}
	}

	/** the reply without its 2 CRC bytes, after checking them as MainFrame does */
	static String body(String reply) {
		assertTrue(reply, CRCUtil.checkCRC(reply));
		return reply.substring(0, reply.length() - 2);
	}

	@Test
	public void listsSerialPortsAndUSBDevices() {
		List<String> devices = CommConnector.getInstance().autoSearchLocalcomms();
		assertTrue(devices.toString(), devices.contains(p16.port));
		assertTrue(devices.toString(), devices.contains(p18.port));
		assertTrue(devices.toString(), devices.contains("USB1"));
	}

	@Test
	public void commandWithoutCRC() throws Exception {
		assertEquals("(PI16", body(send(p16.port, "QPI", false)));
	}

	@Test
	public void secCommandWithCRC() throws Exception {
		// "PI" with Use CRC in the SEC row is sent as ^P005PI plus CRC
		assertEquals("^D00518", body(send(p18.port, "^P005PI", true)));
	}

	@Test
	public void secCommandWithCRCOverUSB() throws Exception {
		assertEquals("^D00518", body(send("USB1", "^P005PI", true)));
	}

	@Test
	public void unknownCommandOrWrongCRCIsRefused() throws Exception {
		assertEquals("(NAK", body(send(p16.port, "QXYZ", false)));
		assertEquals("^0", body(send(p18.port, "^P005PI", false)));
	}

	/** a port name that no device has connects nothing, also after another port was connected */
	@Test
	public void unknownPortGivesNoHandler() throws Exception {
		send(p16.port, "QPI", false);
		assertNull(CommConnector.getInstance().connDeviceByName("ttyNoSuchPort", "2400"));
	}

	@Test
	public void noReplyIsATimeout() throws Exception {
		try {
			send(silentPort, "QPI", false);
			fail();
		} catch (CommunicateException e) {
			assertEquals("Communication timeout: " + silentPort, e.getMessage());
		}
	}
}
