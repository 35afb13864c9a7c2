package cn.com.selberel.plugins.communicate.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.selberel.solar.StandInDevice;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The tool's window against the P16 stand-in on a pty, used through its own buttons and menu. */
public class MainFrameTest {

	static StandInDevice p16;
	static MainFrame frame;

	@BeforeClass
	public static void open() throws Exception {
		p16 = new StandInDevice("P16", "FrameP16");
		// invokeAndWait builds the frame on the event thread, and frame is set by the time open
		// returns.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				frame = new MainFrame();
			}
		});
	}

	@AfterClass
	public static void close() {
		frame.dispose();
		p16.close();
	}

	/**
	 * Depth-first search that returns the first AbstractButton, menu items included, whose text
	 * equals text exactly; it returns null when nothing matches.
	 */
	static AbstractButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			AbstractButton b = c instanceof Container ? find((Container) c, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** clicks the button or menu item of that text in the tool's windows */
	static void click(final String text) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Every showing window is searched, so items in a popup's own window are found as
				// well as those in the frame, and the first match is clicked. If nothing matches,
				// fail throws on the event thread and invokeAndWait passes it on as an
				// InvocationTargetException.
				for (Window window : Window.getWindows()) {
					AbstractButton b = window.isShowing() ? find(window, text) : null;
					if (b != null) {
						b.doClick();
						return;
					}
				}
				fail(text);
			}
		});
	}

	/** the popup's item, as a right click on the output window shows it */
	static void menu(String text) throws Exception {
		// A button-3 click at (20, 20) with the popup-trigger flag set, sent to the pane on the
		// event thread so the popup is showing before click searches for the item.
		final MouseEvent e = new MouseEvent(MainFrame.jTextPane1, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.META_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				MainFrame.jTextPane1.dispatchEvent(e);
			}
		});
		click(text);
	}

	static int count(String text) {
		// The text is quoted so the "(" in "Reply: (PI16" is not read as a regex group. Limit -1
		// keeps trailing empty strings: "aXbX" split on "X" gives three parts, so the count is 2.
		return MainFrame.jTextPane1.getText().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	static void waitFor(String text, int times) throws Exception {
		// Polls at most 100 times at 100 ms, about 10 s; on failure the assertion message is the
		// whole pane text.
		for (int i = 0; i < 100 && count(text) < times; i++) {
			Thread.sleep(100);
		}
		assertTrue(MainFrame.jTextPane1.getText(), count(text) >= times);
	}

	/** Send is enabled again and the send thread has closed the port */
	static void sent() throws Exception {
		// After about 10 s the loop ends without failing even if Send is still disabled.
		for (int i = 0; i < 100 && !find(frame.getRootPane(), "Send").isEnabled(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
	}

	@Test
	public void everyControlAndTheOutputShowInTheWindow() {
		Rectangle pane = frame.getContentPane().getBounds();
		// The Stop button and the text pane's grandparent (its scroll pane) are both checked.
		for (Component c : new Component[] { find(frame.getRootPane(), "Stop"), MainFrame.jTextPane1.getParent().getParent() }) {
			// Bounds are converted into content-pane coordinates so they can be compared with the
			// pane's own rectangle.
			Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), frame.getContentPane());
			assertTrue(r + " in " + pane, r.width > 0 && pane.contains(r));
		}
	}

	@Test
	public void sendOnceShowsTheReply() throws Exception {
		// The output pane keeps text from earlier tests, so it is emptied first.
		menu("Clear");
		click("Once");
		click("Send");
		waitFor("Reply: (PI16", 1);
		sent();
		assertTrue(MainFrame.jTextPane1.getText(), MainFrame.jTextPane1.getText().contains("Send: QPI"));
	}

	@Test
	public void sendRepeatedlyUntilStop() throws Exception {
		menu("Clear");
		click("Continuous, interval");
		click("Send");
		// A count of 2 shows that more than one send took place before Stop.
		waitFor("Reply: (PI16", 2);
		click("Stop");
		waitFor("Success rate: 100%", 1);
		sent();
		// a Stop while nothing is sent leaves the next Send sending
		click("Stop");
		menu("Clear");
		click("Send");
		waitFor("Reply: (PI16", 1);
		click("Stop");
		sent();
	}

	@Test
	public void clearAndStopScrolling() throws Exception {
		click("Once");
		click("Send");
		waitFor("Reply: (PI16", 1);
		sent();
		menu("Clear");
		// Clear leaves the pane fully empty.
		assertEquals("", MainFrame.jTextPane1.getText());
		menu("Stop scrolling");
		click("Send");
		waitFor("Reply: (PI16", 1);
		sent();
		// With scrolling stopped, new output leaves the caret at the start.
		assertEquals(0, MainFrame.jTextPane1.getCaretPosition());
		menu("Scrolling");
		click("Send");
		// The reply from the send made while scrolling was stopped is still in the pane, so this
		// waits for a second one.
		waitFor("Reply: (PI16", 2);
		sent();
		// With scrolling back on, the caret follows the end of the document.
		assertEquals(MainFrame.jTextPane1.getDocument().getLength(), MainFrame.jTextPane1.getCaretPosition());
	}
}
