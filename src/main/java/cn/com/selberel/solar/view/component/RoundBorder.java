/*
 * Border that reserves 4 pixels above and below and 10 at each side, and draws an antialiased
 * rounded outline with arc 15 in the given color.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * 圆角边框
 */
public class RoundBorder implements Border {
	private Color color;

	public RoundBorder(Color color) {
		this.color = color;
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(4, 10, 4, 10);
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Draws on a copy so the hint and color do not leak into later painting; width - 1 keeps
		// the stroke inside the component.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.drawRoundRect(x, y, width - 1, height - 1, 15, 15);
		g2.dispose();
	}
}
