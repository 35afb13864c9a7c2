/*
 * Places the power information panel and the power flow diagram side by side on white, with the
 * information on the left. Horizontally, a gap that can shrink to zero or grow without limit
 * separates them. Vertically, both may stretch to Short.MAX_VALUE to fill the height. The
 * constructor sets the background and then calls init once, which creates both panels.
 */
package cn.com.selberel.abb.view.smallComponent;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PowerInfoAndFlowPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel powerInfo;

	private JPanel powerflow;

	public PowerInfoAndFlowPanel() {
		this.setBackground(Color.white);
		init();
	}

	public void init() {
		powerInfo = new PowerInfoPanel();
		powerflow = new PowerFlowPanel();
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(powerInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 0, Short.MAX_VALUE)
					.addComponent(powerflow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE))
			);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(powerInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(powerflow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);
	}
}
