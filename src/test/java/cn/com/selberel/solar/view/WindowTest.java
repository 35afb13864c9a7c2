package cn.com.selberel.solar.view;

import cn.com.selberel.solar.dao.Database;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.view.component.I18NBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that use the program's windows (under Xvfb): the program works in a new
 * temporary folder (default settings copied there) with a new database. An action that may open a
 * modal window runs on the event thread with {@link #later}; the test finds the window in
 * Window.getWindows() and answers it, and reads a message of DisplayMessage from its option pane.
 */
public abstract class WindowTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void workingFolder() throws Exception {
		System.setProperty("user.dir", folder.getRoot().getAbsolutePath());
		GlobalVariables.loadSettings();
		Database.setUrl("jdbc:h2:" + folder.getRoot().getAbsolutePath() + "/data/solar");
	}

	@AfterClass
	public static void closeDatabase() {
		Database.close();
	}

	/** on the event thread, without waiting */
	protected static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** on the event thread, waiting for it */
	protected static void now(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** the components of that type inside root, in the order they were added */
	protected static <T> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** the first window shown of that type (a JDialog: one holding an option pane), awaited */
	protected static <T extends Window> T shown(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()
						&& (type != JDialog.class || !all(window, JOptionPane.class).isEmpty())) {
					return type.cast(window);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** the option pane shown (message or question), awaited */
	protected static JOptionPane optionPane() throws InterruptedException {
		return all(shown(JDialog.class), JOptionPane.class).get(0);
	}

	/** closes the option pane shown with that answer; returns its message text */
	protected static String answer(final Object value) throws Exception {
		final JOptionPane pane = optionPane();
		now(() -> pane.setValue(value));
		return String.valueOf(pane.getMessage());
	}

	/** clicks the button with that caption key, on the event thread without waiting */
	protected static void click(Container root, String key) {
		for (final AbstractButton button : all(root, AbstractButton.class)) {
			if (I18NBundle.getText(key).equals(button.getText())) {
				later(() -> button.doClick());
				return;
			}
		}
		throw new AssertionError("no button " + key);
	}

	/** types the password into the login dialog shown and confirms it */
	protected static void login(final String password) throws Exception {
		final LoginJDialog dialog = shown(LoginJDialog.class);
		now(() -> all(dialog, JPasswordField.class).get(0).setText(password));
		click(dialog, "message.confirm");
	}
}
