/*
 * Sends datagrams to a fixed host and port from an unbound local socket, and waits at most three
 * seconds for each reply.
 */
package cn.com.selberel.solar.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * Mac USB辅助程序（lib/usbserver）的UDP客户端，接收超时3秒
 */
public class SystemTrayUDPClient {
	private static final int TIMEOUT = 3000;
	private DatagramSocket socket;
	private InetSocketAddress address;

	public SystemTrayUDPClient(String host, int port) {
		address = new InetSocketAddress(host, port);
		try {
			socket = new DatagramSocket();
			// A failure while creating the socket is printed, not thrown to the caller.
			socket.setSoTimeout(TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send(byte[] data) throws IOException {
		socket.send(new DatagramPacket(data, data.length, address));
	}

	/**
	 * 超时返回 "Receive timed out"（SECUSBHandler据此重启辅助程序）
	 */
	public byte[] receive() throws IOException {
		try {
			return receiveData();
		} catch (SocketTimeoutException e) {
			// The timeout marker comes back as ordinary bytes, so callers tell it apart from a
			// real reply by comparing the content.
			return "Receive timed out".getBytes();
		}
	}

	/**
	 * No timeout handling here: a timeout reaches the caller as SocketTimeoutException.
	 */
	public String receiveString() throws IOException {
		return new String(receiveData());
	}

	private byte[] receiveData() throws IOException {
		// A reply over 4096 bytes is truncated. The copy trims the result to the bytes actually
		// received.
		byte[] buffer = new byte[4096];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		socket.receive(packet);
		byte[] data = new byte[packet.getLength()];
		System.arraycopy(buffer, 0, data, 0, data.length);
		return data;
	}
}
