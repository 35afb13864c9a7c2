package cn.com.selberel.solar.upgrade;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.WindowTest;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.net.ServerSocket;

import javax.swing.JOptionPane;

import org.junit.Test;

/** The online upgrade asking the update stand-in; config/temp.dat holds version=1.0. */
public class StartUpgradeTest extends WindowTest {

	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	/** UpdateURL pointed at port; the online upgrade started as the tray does; the message shown */
	static String updateOnline(int port) throws Exception {
		GlobalVariables.properties.setProperty("UpdateURL", "http://localhost:" + port + "/version");
		later(() -> new StartUpgrade().updateOnline());
		return answer(JOptionPane.OK_OPTION);
	}

	/** the update stand-in serving that version on a free port */
	static int updateServer(String version) throws Exception {
		int port = freePort();
		UpdateServer.main(new String[] { version, String.valueOf(port) });
		return port;
	}

	@Test
	public void newerAndEqualVersionsAreReported() throws Exception {
		assertEquals(I18NBundle.getText("message.newVersion[: 1.1]"), updateOnline(updateServer("1.1")));
		assertEquals(I18NBundle.getText("message.latestVersion[: 1.0]"), updateOnline(updateServer("1.0")));
	}

	@Test
	public void unreachableUpdateAddressIsReported() throws Exception {
		assertEquals(I18NBundle.getText("message.upgradeFailure"), updateOnline(freePort()));
	}
}
