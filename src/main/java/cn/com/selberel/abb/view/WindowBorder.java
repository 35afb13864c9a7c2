/*
 * Draws a plain line border and lets a window be dragged by the mouse events that reach the window
 * itself. A press records the mouse and window screen positions, and each drag moves the window by
 * the mouse's offset from that press.
 */
package cn.com.selberel.abb.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.LineBorder;

/**
 * 无边框窗口的外框：给定颜色和粗细的线框，并可拖动窗口
 */
public class WindowBorder extends LineBorder {
	private static final long serialVersionUID = 1643575867986534L;
	private Point pressedPoint;
	private Point windowPoint;

	public WindowBorder(Color color, int thickness, final Window window) {
		super(color, thickness);
		MouseAdapter dragListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressedPoint = e.getLocationOnScreen();
				windowPoint = window.getLocation();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				Point p = e.getLocationOnScreen();
				// Pressed at (100,100) with the window at (50,50), dragging to (130,90) moves the
				// window to (80,40).
				window.setLocation(windowPoint.x + p.x - pressedPoint.x, windowPoint.y + p.y - pressedPoint.y);
			}
		};
		window.addMouseListener(dragListener);
		window.addMouseMotionListener(dragListener);
	}
}
