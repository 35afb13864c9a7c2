package cn.com.selberel.solar.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the modal JOptionPane (DisplayMessage) or JFileChooser that a dialog shows
 * on the event thread, from the test thread, by finding its window.
 */
class OptionPanes {

	/** Waits for a showing option pane, chooses option (its index, 0 = yes / OK) and returns its message. */
	static String answer(final int option) throws Exception {
		final JOptionPane pane = waitFor(JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Object[] options = pane.getOptions();
				pane.setValue(options == null ? Integer.valueOf(option) : options[option]);
			}
		});
		return String.valueOf(pane.getMessage());
	}

	/** Waits for a showing file chooser and saves to file. */
	static void approve(final File file) throws Exception {
		final JFileChooser chooser = waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	private static <T extends Component> T waitFor(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				T found = window instanceof JDialog && window.isShowing() ? find(((JDialog) window).getContentPane(), type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static <T extends Component> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
