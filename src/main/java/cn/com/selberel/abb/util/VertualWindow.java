/*
 * Keeps one registered window in static fields and gives it the controls of a custom title bar:
 * minimize, maximize or restore, close, centering and size limits. setTopBorder must run first; it
 * stores the window, applies size limits, removes the native decorations and centers the window.
 * Each action then branches on the window type. A MyJFrame uses the frame's extended state, and a
 * MyJDialog is hidden or resized by hand. Registering another window replaces the previous one for
 * every caller.
 */
package cn.com.selberel.abb.util;

import cn.com.selberel.abb.view.ITopBorder;
import cn.com.selberel.abb.view.MyJDialog;
import cn.com.selberel.abb.view.MyJFrame;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class VertualWindow {
	
	/**
	 * The window every method acts on. While it is null, the instanceof checks fail and all frame
	 * and dialog branches are skipped.
	 */
	private static ITopBorder topBorder;
	
	private static Dimension currentSize = null;
	/**
	 * Size and location saved by the last dialog maximize, used to restore the dialog.
	 */
	private static Dimension foreSize = null;
	
	private static Point currentPoint = null;
	private static Point forePoint = null;

	public static void setTopBorder(ITopBorder topBorder) {
		VertualWindow.topBorder = topBorder;
		setMaxSize();
		setMinSize();
		setUndecorated();
		placeInCenter();
	}
	
	public static void setUndecorated() {
		topBorder.removeTopBorder(true);
	}
	
	public static void minimize() {
		if (isMyJFrame()) {
			getMyJFrame().setExtendedState(Frame.ICONIFIED);
		} else if (isMyJDialog() && getMyJDialog().isVisible()){
			getMyJDialog().setVisible(false);
		}
	}
	
	public static boolean isMyJFrame() {
		return topBorder instanceof MyJFrame;
	}
	
	public static boolean isMyJDialog() {
		return topBorder instanceof MyJDialog;
	}
	
	public static MyJFrame getMyJFrame() {
		if (isMyJFrame()) {
			return (MyJFrame) topBorder;
		}
		return null;
	}

	public static MyJDialog getMyJDialog() {
		if (isMyJDialog()) {
			return (MyJDialog) topBorder;
		}
		return null;
	}
	
	public static void maximize() {
		if (isMyJFrame()) {
			// Frames toggle between maximized and normal through their extended state.
			if (getMyJFrame().getExtendedState() != Frame.MAXIMIZED_BOTH) {
				getMyJFrame().setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				getMyJFrame().setExtendedState(Frame.NORMAL);
			}
		} else if (isMyJDialog()) {
			currentSize = getMyJDialog().getSize();
			currentPoint = getMyJDialog().getLocation();
			// Example on a 1920 by 1080 screen: an 800 by 600 dialog at (100, 50) is saved and
			// becomes 1920 by 1080 at (0, 0). The next call sees the screen size and restores 800
			// by 600 at (100, 50).
			if (isMaxSize(currentSize)) {
				getMyJDialog().setLocation(forePoint);
				getMyJDialog().setSize(foreSize);
			}else {
				getMyJDialog().setLocation(0, 0);
				getMyJDialog().setSize(getScreenSize());
				foreSize = currentSize;
		        forePoint = currentPoint;
			}
		}
	}
	
	public static void close() {
		if (isMyJFrame()) {
			// Closing a frame ends the whole program with status 0. A dialog is only hidden and
			// keeps its state.
			System.exit(0);
		}else if (isMyJDialog()) {
			getMyJDialog().setVisible(false);
		}
	}
	
	public static Dimension getScreenSize() {
		Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int)ds.getWidth();
		int height = (int)ds.getHeight();
		return new Dimension(width, height);
	}
	
	public static boolean isMaxSize(Dimension d) {
		// Both dimensions must match exactly, so a window one pixel smaller than the screen does
		// not count as maximized.
		if (d.getWidth() == VertualWindow.getScreenSize().getWidth()
				&& d.getHeight() == VertualWindow.getScreenSize().getHeight()) {
			return true;
		}
		return false;
	}
	
	public static void setMaxSize() {
		if (isMyJDialog()) {
			getMyJDialog().setMaximumSize(getScreenSize());
		}
	}
	
	/**
	 *	设置窗体的最小尺寸为当前的尺寸
	 */
	public static void setMinSize() {
		if (isMyJFrame()) {
			getMyJFrame().setMinimumSize(getMyJFrame().getSize());
		} else if (isMyJDialog()) {
			getMyJDialog().setMinimumSize(getMyJDialog().getSize());
		}
	}
	
	public static void placeInCenter() {
		if (isMyJFrame()) {
			// Example: an 800 by 600 window on a 1920 by 1080 screen moves to (560, 240). A window
			// already at screen size stays where it is.
			if (!isMaxSize(getMyJFrame().getSize())) {
				int x =(int) ((getScreenSize().getWidth() - getMyJFrame().getWidth())/2);   
		        int y =(int) ((getScreenSize().getHeight() - getMyJFrame().getHeight())/2);
		        getMyJFrame().setLocation(x, y);
			}
		}else if (isMyJDialog()) {
			if (!isMaxSize(getMyJDialog().getSize())) {
				int x =(int) ((getScreenSize().getWidth() - getMyJDialog().getWidth())/2);   
		        int y =(int) ((getScreenSize().getHeight() - getMyJDialog().getHeight())/2);
		        getMyJDialog().setLocation(x, y);
			}
		}
	}
	
	public static MouseListener getMouseListener(final JComponent c) {
		return new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Press moves the component down 2 pixels and release moves it back up. Both
				// events must arrive for the component to keep its position.
				c.setBounds(c.getX(), c.getY() + 2, c.getWidth(), c.getHeight());
			}
			public void mouseReleased(MouseEvent e) {
				c.setBounds(c.getX(), c.getY() - 2, c.getWidth(), c.getHeight());
			}
		};
	}
	
	public static MouseListener getMouseEnterListener(final JComponent c) {
		return new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				c.setBounds(c.getX(), c.getY() + 1, c.getWidth(), c.getHeight());
			}
			public void mouseExited(MouseEvent e) {
				c.setBounds(c.getX(), c.getY() - 1, c.getWidth(), c.getHeight());
			}
		};
	}
	
}
