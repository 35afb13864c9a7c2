/*
 * Draws a button as an oval that fills its bounds and outlines it in the foreground color. The
 * oval turns light gray while the button is armed, and the button takes mouse hits only inside
 * that ellipse.
 */
package cn.com.selberel.abb.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * 圆形按钮
 */
public class RButton extends JButton {
	private static final long serialVersionUID = 1354657687908798L;

	public RButton(String label) {
		super(label);
		// With the content area unfilled, the superclass paints no rectangle over the oval filled
		// just before it.
		setContentAreaFilled(false);
		setFocusPainted(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getModel().isArmed() ? Color.lightGray : getBackground());
		g.fillOval(0, 0, getWidth() - 1, getHeight() - 1);
		super.paintComponent(g);
	}

	@Override
	protected void paintBorder(Graphics g) {
		g.setColor(getForeground());
		g.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
	}

	@Override
	public boolean contains(int x, int y) {
		// With a and b as the half-width and half-height, a point hits when ((x-a)/a)² +
		// ((y-b)/b)² ≤ 1. On a 40×20 button, (20,10) gives 0 and hits, and (0,0) gives 2 and
		// misses.
		double a = getWidth() / 2.0;
		double b = getHeight() / 2.0;
		return (x - a) * (x - a) / (a * a) + (y - b) * (y - b) / (b * b) <= 1;
	}
}
