/*
 * Checks that an administrator password set through menu 102 is kept, and that a mismatched
 * confirmation keeps the old one. Before each test the settings file in the shared folder is
 * deleted and settings are reloaded, so the default password "administrator" applies again.
 * changePassword opens the menu, logs in, fills both password fields of the option pane, confirms
 * it and returns the text of the result message. restart then rebuilds the password settings from
 * the file and clears the login, so each check sees only what was saved.
 */
package cn.com.selberel.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.selberel.solar.configure.PasswordConfig;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.junit.Before;
import org.junit.Test;

/** The administrator password (menu 102) and the login that checks it. */
public class PasswordTest extends WindowTest {

	/** each test starts from the default settings */
	@Before
	public void defaultSettings() throws Exception {
		// The return value of delete is ignored, so a missing file (for example before the first
		// save) is not an error.
		new File(folder.getRoot(), "config/settings.ini").delete();
		restart();
	}

	/** logs in with the factory administrator password and types the new one and its confirmation */
	static String changePassword(final String password, final String confirmation) throws Exception {
		later(() -> MenuWindows.open(102));
		login("administrator");
		final List<JPasswordField> fields = all(optionPane(), JPasswordField.class);
		now(() -> {
			fields.get(0).setText(password);
			fields.get(1).setText(confirmation);
		});
		// The first answer confirms the input pane with the two fields. The second dismisses the
		// result message and yields its text.
		answer(JOptionPane.OK_OPTION);
		return answer(JOptionPane.OK_OPTION);
	}

	/** the program started again (settings read from the file, nobody logged in) */
	static void restart() throws Exception {
		// A fresh PasswordConfig comes before loadSettings, so a password held only in memory
		// cannot survive; only what reached the file is read back.
		GlobalVariables.passwordConfig = new PasswordConfig();
		GlobalVariables.loadSettings();
		SolarPowerTray.isLogin = false;
	}

	@Test
	public void newPasswordLogsIn() throws Exception {
		assertEquals(I18NBundle.getText("message.savesuccess"), changePassword("s3cret", "s3cret"));
		restart();
		later(() -> new LoginJDialog(null, true));
		login("s3cret");
		// Login completes on the event thread, so the flag is polled for up to 50 × 100 ms.
		for (int i = 0; i < 50 && !SolarPowerTray.isLogin; i++) {
			Thread.sleep(100);
		}
		assertTrue(SolarPowerTray.isLogin);
	}

	@Test
	public void mismatchedConfirmationKeepsTheOldPassword() throws Exception {
		assertEquals(I18NBundle.getText("message.passwordMismatch"), changePassword("other1", "other2"));
		restart();
		later(() -> new LoginJDialog(null, true));
		login("other1");
		// The old default password still applies, so "other1" is refused with the passwordError
		// message.
		assertEquals(I18NBundle.getText("message.passwordError"), answer(JOptionPane.OK_OPTION));
		assertFalse(SolarPowerTray.isLogin);
		LoginJDialog dialog = shown(LoginJDialog.class);
		// Cancel closes the still-open login dialog, so no window is left for the next test.
		click(dialog, "message.cancel");
	}
}
