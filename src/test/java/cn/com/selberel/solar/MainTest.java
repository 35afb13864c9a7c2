/*
 * Runs Main as a user would, in a child JVM with its own working folder. It copies the shipped
 * settings with a different UDP port, then waits for the database file to appear. A second start
 * on the same port must then exit with code 1 while the first keeps running. Finally a
 * "(exit:myself" datagram sent to that port on loopback must end the first instance with code 0.
 */
package cn.com.selberel.solar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The start as a user runs it: one instance per UDP port, ended by "(exit:myself". */
public class MainTest {

	@Test
	public void secondStartExitsAndExitMessageEndsTheProgram() throws Exception {
		File dir = new File("main-test").getAbsoluteFile();
		new File(dir, "config").mkdirs();
		InputStream in = getClass().getResourceAsStream("/settings.ini");
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource as one string.
		String settings = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		// A port other than the shipped 38694 keeps this run away from an instance that uses the
		// default.
		settings = settings.replace("UdpPort=38694", "UdpPort=38791").replace("Limitcoms=", "Limitcoms=none");
		Files.write(new File(dir, "config/settings.ini").toPath(), settings.getBytes("UTF-8"));
		File db = new File(dir, "data/solar.mv.db");
		// The old database is removed, so its appearance shows that this start got that far.
		db.delete();

		// The same java binary and classpath as the test JVM; inheritIO sends the child's output
		// to the test's console.
		ProcessBuilder start = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), Main.class.getName()).directory(dir).inheritIO();
		Process first = start.start();
		try {
			// Waits at most 300 × 100 ms, about 30 s.
			for (int i = 0; i < 300 && !db.exists(); i++) {
				Thread.sleep(100);
			}
			assertTrue("database created in the data folder", db.exists());

			Process second = start.start();
			assertTrue(second.waitFor(30, TimeUnit.SECONDS));
			assertEquals(1, second.exitValue());
			assertTrue(first.isAlive());

			byte[] msg = "(exit:myself".getBytes("UTF-8");
			DatagramSocket socket = new DatagramSocket();
			socket.send(new DatagramPacket(msg, msg.length, InetAddress.getLoopbackAddress(), 38791));
			socket.close();
			assertTrue(first.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, first.exitValue());
		} finally {
			// Runs in finally, so a failed assertion does not leave the first instance running.
			first.destroyForcibly();
		}
	}
}
