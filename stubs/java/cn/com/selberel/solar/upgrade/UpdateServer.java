/*
 * UPDATE STAND-IN (a test tool, not part of the program): plays the update address that the online
 * upgrade (StartUpgrade.updateOnline, tray "Online Upgrade") asks for the newest version. It is a
 * plain HTTP server on localhost that answers every GET with "version=<VERSION>".
 * Usage: java -cp <classes> cn.com.selberel.solar.upgrade.UpdateServer VERSION [PORT, default 38695]
 * and in config/settings.ini: UpdateURL=http://localhost:38695/version
 */
package cn.com.selberel.solar.upgrade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class UpdateServer {
	public static void main(String[] args) throws IOException {
		final byte[] reply = ("version=" + args[0] + "\n").getBytes("ISO-8859-1");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 38695;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		System.out.println("Update stand-in: version " + args[0] + " at http://localhost:" + port + "/version");
	}
}
