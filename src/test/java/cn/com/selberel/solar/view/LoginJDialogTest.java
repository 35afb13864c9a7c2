package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.Screen;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.system.GlobalVariables;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login dialog as every Apply opens it (modal, from the event thread), with the administrator
 * password of the shipped settings ("administrator", kept as MD5).
 */
public class LoginJDialogTest {

	@BeforeClass
	public static void settings() throws Exception {
		GlobalVariables.loadSettings();
	}

	@Before
	public void loggedOut() {
		SolarPowerTray.isLogin = false;
		SolarPowerTray.loginasFactory = false;
		LoginJDialog.loginasFactory = false;
	}

	/** opens the dialog as the callers do and types the password into its field, then Confirm */
	private static LoginJDialog login(final String password) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new LoginJDialog(new Frame(), true);
			}
		});
		final LoginJDialog dialog = Screen.window(LoginJDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Screen.find(dialog, JPasswordField.class).get(0).setText(password);
			}
		});
		Screen.click(Screen.button(dialog, "Confirm"));
		return dialog;
	}

	@Test
	public void administratorPasswordLogsIn() throws Exception {
		LoginJDialog dialog = login("administrator");
		assertTrue(Screen.closed(dialog));
		assertTrue(SolarPowerTray.isLogin);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginJDialog dialog = login("admin");
		JOptionPane message = Screen.message();
		assertEquals("Wrong password.", message.getMessage());
		Screen.close(message);
		assertFalse(SolarPowerTray.isLogin);
		assertTrue(dialog.isShowing());
		dialog.dispose();
	}

	/** the factory password is in no file of the project: a factory login is refused */
	@Test
	public void factoryLoginIsRefused() throws Exception {
		LoginJDialog.loginasFactory = true;
		LoginJDialog dialog = login("administrator");
		Screen.close(Screen.message());
		assertFalse(SolarPowerTray.loginasFactory);
		assertFalse(SolarPowerTray.isLogin);
		dialog.dispose();
	}
}
