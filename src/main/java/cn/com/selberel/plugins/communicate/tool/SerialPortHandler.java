/*
 * Sends commands over a serial port that was opened elsewhere and reads the text reply.
 * excuteSimpleCommand discards pending input and writes the command bytes, an optional CRC and a
 * carriage return. It then collects characters until a carriage return or a 3-second limit.
 * excuteCommand turns I/O errors and timeouts into CommunicateException.
 */
package cn.com.selberel.plugins.communicate.tool;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口通讯：发送命令（可加CRC）和回车，读取回复直到回车，回复保留CRC
 */
public class SerialPortHandler extends CommunicateHandler {

	private CommPortIdentifier portId;
	private SerialPort serialPort;
	private InputStream input;
	private OutputStream output;

	/** 串口已由CommConnector打开 */
	public SerialPortHandler(CommPortIdentifier portId, SerialPort serialPort)
			throws Exception {
		this.portId = portId;
		this.serialPort = serialPort;
		// Each read returns after about 1200 ms at most, so a silent device lets the reply loop
		// reach its 3-second deadline.
		serialPort.enableReceiveTimeout(1200);
		input = serialPort.getInputStream();
		output = serialPort.getOutputStream();
	}

	public String getDeviceName() {
		return portId.getName();
	}

	/**
	 * @param checkSum 是否在回车前加CRC
	 * @return 回车前的回复；3秒内没有回车时为null
	 */
	public synchronized String excuteSimpleCommand(String command,
			boolean checkSum) throws IOException {
		// Drops bytes already waiting, so a late reply to an earlier command is not read as the
		// answer to this one.
		while (input.available() > 0) {
			input.read();
		}
		// ISO-8859-1 writes each char up to 255 as exactly one byte.
		output.write(command.getBytes("ISO-8859-1"));
		if (checkSum) {
			output.write(cn.com.selberel.solar.util.CRCUtil.getCRCByte(command));
		}
		output.write(13);
		output.flush();

		long timeout = System.currentTimeMillis() + 3 * 1000;
		StringBuilder sb = new StringBuilder();
		while (System.currentTimeMillis() < timeout) {
			int ch = input.read();
			if (ch < 0) {
				continue;
			}
			if (ch == 0x0d) {
				return sb.toString();
			}
			sb.append((char) ch);
		}
		return null;
	}

	/**
	 * @param useCRC MainFrame传入“Use CRC”：在回车前加CRC
	 */
	public String excuteCommand(String command, boolean checkSum,
			boolean useCRC) throws CommunicateException {
		String result;
		try {
			result = excuteSimpleCommand(command, useCRC);
		} catch (IOException e) {
			throw new CommunicateException("Communication exception: " + e.getMessage());
		}
		if (result == null) {
			throw new CommunicateException("Communication timeout: " + getDeviceName());
		}
		return result;
	}

	public void close() {
		try {
			input.close();
			output.close();
		} catch (IOException e) {
		}
		serialPort.close();
	}
}
