/*
 * A white JPanel with a 1 px gray line border, set up by init() during construction.
 */
package cn.com.selberel.abb.view;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class MyJPanel extends JPanel {
	private static final long serialVersionUID = 17563589358835385L;

	public MyJPanel() {
		init();
	}

	public void init() {
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
	}

}
