/*
 * Puts a new MonitorPanel above a new PowerChartPanel inside a white TwoPanelModelPanel, makes
 * that wrapper fill the panel, and starts the panel hidden.
 */
package cn.com.selberel.abb.view.rightPanel;

import cn.com.selberel.abb.view.TwoPanelModelPanel;
import cn.com.selberel.abb.view.smallComponent.MonitorPanel;
import cn.com.selberel.abb.view.smallComponent.PowerChartPanel;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class PowerGenerationPanel extends JPanel {
	private static final long serialVersionUID = 17777545466557L;
	private JPanel rightPanel;

	public PowerGenerationPanel() {
		init();
		// The panel stays invisible until setVisible(true) is called on it.
		this.setVisible(false);
	}

	public void init() {
		MonitorPanel panel1 = new MonitorPanel();
		PowerChartPanel panel2 = new PowerChartPanel();
		rightPanel = new TwoPanelModelPanel(panel1, panel2);
		// The white background is set on the wrapper alone, not on the monitor or chart panels.
		rightPanel.setBackground(new Color(255, 255, 255));
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// In both directions the wrapper is the only component and can grow without limit, so it
		// takes up the whole panel.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(rightPanel,
						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(rightPanel,
						GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
	}
}
