/*
 * A bound UDP endpoint that reads one datagram at a time and can answer whoever sent the latest
 * one. receive blocks, remembers the sender's address and returns the text, and response sends to
 * that remembered address.
 */
package cn.com.selberel.solar.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * UDP服务端：接收消息（如托盘退出 "(exit:myself"）并回复最后的发送方
 */
public class DatagramServer {
	private DatagramSocket socket;
	private SocketAddress lastSender;

	public DatagramServer(String bindHost, int port) throws SocketException {
		socket = new DatagramSocket(new InetSocketAddress(bindHost, port));
	}

	public String receive() throws IOException {
		// A longer datagram is cut to these 1024 bytes. Text is encoded and decoded in the
		// platform's default charset.
		byte[] buffer = new byte[1024];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		socket.receive(packet);
		lastSender = packet.getSocketAddress();
		return new String(packet.getData(), 0, packet.getLength());
	}

	public void response(String message) throws IOException {
		byte[] data = message.getBytes();
		socket.send(new DatagramPacket(data, data.length, lastSender));
	}

	public void close() {
		socket.close();
	}
}
