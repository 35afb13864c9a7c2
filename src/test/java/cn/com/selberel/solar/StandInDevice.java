package cn.com.selberel.solar;

import cn.com.selberel.solar.communicate1.InverterStandIn;

import java.io.Closeable;
import java.io.File;

/**
 * Test fixture: a socat pty pair with the inverter stand-in (stubs/) playing one table on one end.
 * The program opens the other end, {@link #port}, which is added to gnu.io's port list: create the
 * devices of a test class before anything touches gnu.io (surefire forks a JVM per test class).
 */
public class StandInDevice implements Closeable {
	public final String port;
	public final InverterStandIn device;
	private final Process socat;

	public StandInDevice(String table, String name) throws Exception {
		File a = new File("tty" + name + "A").getAbsoluteFile();
		File b = new File("tty" + name + "B").getAbsoluteFile();
		a.delete();
		b.delete();
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b)
				.redirectErrorStream(true).redirectOutput(new File("socat-" + name + ".log")).start();
		for (int i = 0; i < 50 && !(a.exists() && b.exists()); i++) {
			Thread.sleep(100);
		}
		port = b.getPath();
		String ports = System.getProperty("gnu.io.rxtx.SerialPorts");
		System.setProperty("gnu.io.rxtx.SerialPorts", ports == null ? port : ports + File.pathSeparator + port);
		device = new InverterStandIn(table);
		final String end = a.getPath();
		Thread thread = new Thread("stand-in " + name) {
			public void run() {
				try {
					device.serve(end);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public void close() {
		socat.destroy();
	}
}
