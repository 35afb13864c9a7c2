/*
 * Thread that shows a running time in a text field, counting on from a given start time; starting
 * at 10:00:00, the field shows 10:01:30 ninety seconds later.
 */
package cn.com.selberel.solar.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

/**
 * 显示走动的设备时钟：每秒写入 起始时间+已过时间（HH:mm:ss）
 */
public class Clock extends Thread {
	private long startTime;
	private long begin = System.currentTimeMillis();
	private JTextField field;
	/**
	 * Starts false, so setGo(true) must be called before start() or run exits at once; setting it
	 * false stops the loop within about a second.
	 */
	private volatile boolean go;

	public Clock(Date start, JTextField field) {
		this.startTime = start.getTime();
		this.field = field;
		setDaemon(true);
	}

	public void setGo(boolean go) {
		this.go = go;
	}

	@Override
	public void run() {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		while (go) {
			field.setText(format.format(new Date(startTime + System.currentTimeMillis() - begin)));
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
