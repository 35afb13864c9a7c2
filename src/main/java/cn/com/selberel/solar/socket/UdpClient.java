/*
 * Sends text datagrams, encoded in the platform's default charset, to one host and port given as
 * strings. The port text is trimmed before parsing, so " 9000 " works, while non-numeric text
 * throws NumberFormatException.
 */
package cn.com.selberel.solar.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UdpClient {
	private DatagramSocket socket;
	private InetSocketAddress address;

	public UdpClient(String host, String port) throws SocketException {
		address = new InetSocketAddress(host, Integer.parseInt(port.trim()));
		socket = new DatagramSocket();
	}

	public void send(String message) throws IOException {
		byte[] data = message.getBytes();
		socket.send(new DatagramPacket(data, data.length, address));
	}

	public void disconnect() {
		// After this, any further send throws.
		socket.close();
	}
}
