/*
 * INVERTER STAND-IN (a test tool, not part of the program): plays one inverter on a serial line (one
 * end of a socat pty pair) or on TCP localhost (for the USB stand-in, stubs/usb/USBDevice.c) and
 * answers every request from one of the project's own tables in this package (P16CmdMap, P17CmdMap,
 * P175KWCmdMap, P17Tx30KCmdMap, P18CmdMap), chosen by the first argument.
 * A request is read as the program's handlers send it: the bytes up to CR; when the table's
 * isRecieveNeedCRC() is true, the 2 bytes before CR are a CRC, checked and stripped. The reply is
 * the table's value, plus its CRC when isRespondNeedCRC() is true, plus CR. A request the table
 * lacks is acknowledged if it is a set command ("^S..." -> "^1"; a Q-protocol command not starting
 * with Q -> "(ACK") and refused otherwise ("^0" / "(NAK"), as is a request whose CRC is wrong.
 * Usage: java -cp <classes> cn.com.selberel.solar.communicate1.InverterStandIn
 *            P16|P17|P175KW|P17Tx30K|P18  <pty path, e.g. /tmp/ttyA> | <TCP port, e.g. 5161>
 */
package cn.com.selberel.solar.communicate1;

import cn.com.selberel.solar.util.CRCUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

public class InverterStandIn {

	private final Map<String, String> map;
	private final boolean recieveNeedCRC;
	private final boolean respondNeedCRC;

	@SuppressWarnings("unchecked")
	public InverterStandIn(String table) throws Exception {
		Object cmdMap = Class.forName("cn.com.selberel.solar.communicate1." + table + "CmdMap")
				.getDeclaredConstructor().newInstance();
		map = (Map<String, String>) cmdMap.getClass().getMethod("getMap").invoke(cmdMap);
		recieveNeedCRC = (Boolean) cmdMap.getClass().getMethod("isRecieveNeedCRC").invoke(cmdMap);
		respondNeedCRC = (Boolean) cmdMap.getClass().getMethod("isRespondNeedCRC").invoke(cmdMap);
	}

	public static void main(String[] args) throws Exception {
		InverterStandIn device = new InverterStandIn(args[0]);
		System.out.println(args[0] + "CmdMap on " + args[1] + " (request CRC " + device.recieveNeedCRC
				+ ", reply CRC " + device.respondNeedCRC + ")");
		device.serve(args[1]);
	}

	/** the table's replies by request; a caller may change them while the device runs */
	public Map<String, String> getMap() {
		return map;
	}

	/** plays the device on a pty path, or on a TCP port of localhost (one connection after another) */
	public void serve(String target) throws Exception {
		if (target.matches("\\d+")) {
			ServerSocket server = new ServerSocket(Integer.parseInt(target), 5, InetAddress.getLoopbackAddress());
			while (true) {
				Socket socket = server.accept();
				serve(socket.getInputStream(), socket.getOutputStream());
				socket.close();
			}
		}
		serve(new FileInputStream(target), new FileOutputStream(target));
	}

	/** answers requests until the stream ends */
	private void serve(InputStream in, OutputStream out) {
		try {
			StringBuilder sb = new StringBuilder();
			int ch;
			while ((ch = in.read()) >= 0) {
				if (ch != 0x0d) {
					sb.append((char) ch);
					continue;
				}
				String request = sb.toString();
				sb.setLength(0);
				String reply = answer(request);
				System.out.println(request.replaceAll("[^ -~]", "?") + " -> " + reply);
				out.write(reply.getBytes("ISO-8859-1"));
				if (respondNeedCRC) {
					out.write(CRCUtil.getCRCByte(reply));
				}
				out.write(13);
				out.flush();
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private String answer(String request) {
		String key = request;
		if (recieveNeedCRC) {
			key = CRCUtil.checkCRC(request) ? request.substring(0, request.length() - 2) : null;
		}
		String reply = key == null ? null : map.get(key);
		if (reply != null) {
			return reply;
		}
		if (request.startsWith("^")) {
			return key != null && request.startsWith("^S") ? "^1" : "^0";
		}
		return key != null && request.length() > 0 && !request.startsWith("Q") ? "(ACK" : "(NAK";
	}
}
