/*
 * A failure to load settings, set the look and feel or open the database is only printed, and
 * startup continues. A failure to get the UDP server exits with status 1 before anything else
 * starts. Next the DAO classes are registered for each bean bag type, and a control thread listens
 * on that server for the exit message. The tray, the three workers and a daemon timer running
 * CountTimerTask every second then start. The window is shown on the Swing event thread while the
 * main thread runs the device scan.
 */
package cn.com.selberel.solar;

import cn.com.selberel.solar.beanbag.P15BeanBag;
import cn.com.selberel.solar.beanbag.P16BeanBag;
import cn.com.selberel.solar.beanbag.P17BeanBag;
import cn.com.selberel.solar.beanbag.P18BeanBag;
import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.dao.P15Dao;
import cn.com.selberel.solar.dao.P16Dao;
import cn.com.selberel.solar.dao.P17Dao;
import cn.com.selberel.solar.dao.P18Dao;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.socket.DatagramServer;
import cn.com.selberel.solar.socket.SystemTrayUDPServer;
import cn.com.selberel.solar.system.DaoManager;
import cn.com.selberel.solar.system.DeviceScanner;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.MainJFrame;
import cn.com.selberel.solar.work.CountTimerTask;
import cn.com.selberel.solar.work.PollProcessorStatus;
import cn.com.selberel.solar.work.RecordWorkinfo;
import cn.com.selberel.solar.work.SynchroEnergyScheduler;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.util.Timer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the program: settings, look and feel, database, the control port, the tray,
 * the workers and the main window, then scans for the devices beside the window.
 */
public class Main {
	public static void main(String[] args) {
		try {
			GlobalVariables.loadSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			UIManager.setLookAndFeel("com.jtattoo.plaf.smart.SmartLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final DatagramServer server;
		try {
			server = SystemTrayUDPServer.getServer();
		} catch (Exception e) {
			System.err.println("Already running (UDP port taken): " + e.getMessage());
			System.exit(1);
			return;
		}
		try {
			Database.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		DaoManager.registerDAO(P15BeanBag.class, P15Dao.class);
		DaoManager.registerDAO(P16BeanBag.class, P16Dao.class);
		DaoManager.registerDAO(P17BeanBag.class, P17Dao.class);
		DaoManager.registerDAO(P18BeanBag.class, P18Dao.class);

		// The loop never ends on its own: other messages are ignored, and an exception is printed
		// before the next receive.
		Thread control = new Thread("udp-control") {
			public void run() {
				while (true) {
					try {
						if ("(exit:myself".equals(server.receive().trim())) {
							shutdown();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		control.start();

		SolarPowerTray.getInstance();
		new RecordWorkinfo().start();
		new PollProcessorStatus().start();
		new SynchroEnergyScheduler().start();
		// The timer first runs after 1 s and then every 1 s; as a daemon it does not keep the JVM
		// alive.
		new Timer("count", true).schedule(new CountTimerTask(), 1000, 1000);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainJFrame.getNewInstance().setVisible(true);
			}
		});
		DeviceScanner.scan(); // beside the window: a port that does not answer takes about 20 s
	}

	/** Answers "(exit:myself": stops the workers, closes the devices and the database, then exits. */
	static void shutdown() {
		SystemEnv.stopping = true;
		// After raising the stop flag, waits up to 30 × 100 ms = 3 s for SystemEnv.stoped to reach
		// 1, then goes on regardless.
		for (int i = 0; i < 30 && SystemEnv.stoped < 1; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		for (AbstractProcessor processor : GlobalProcessors.getProcessersCopy()) {
			processor.close();
		}
		if (SystemTray.isSupported()) {
			for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons()) {
				SystemTray.getSystemTray().remove(icon);
			}
		}
		Database.close();
		System.exit(0);
	}
}
