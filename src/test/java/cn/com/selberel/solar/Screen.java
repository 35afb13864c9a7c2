package cn.com.selberel.solar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper for windows under Xvfb: a modal dialog is opened with {@link SwingUtilities#invokeLater}
 * and then found among the showing windows; its controls are worked on the event thread.
 */
public class Screen {

	/** the first showing window of the type, waiting up to 10 s */
	public static <T extends Window> T window(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** the option pane of the message box shown now (DisplayMessage), waiting up to 10 s */
	public static JOptionPane message() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !find(window, JOptionPane.class).isEmpty()) {
					return find(window, JOptionPane.class).get(0);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message shown");
	}

	/** the components of the type inside a container, in order */
	public static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	/** the button with the shown text inside a container */
	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** clicks later on the event thread: the click may open a modal dialog */
	public static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** answers a message box with its first option and waits for the event thread to move on */
	public static void close(final JOptionPane pane) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(pane.getOptions() == null ? Integer.valueOf(JOptionPane.OK_OPTION) : pane.getOptions()[0]);
			}
		});
	}

	/** waits up to 10 s until the window is no longer shown */
	public static boolean closed(Window window) throws InterruptedException {
		for (int i = 0; i < 100 && window.isShowing(); i++) {
			Thread.sleep(100);
		}
		return !window.isShowing();
	}
}
