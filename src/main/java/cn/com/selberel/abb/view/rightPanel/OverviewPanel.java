/*
 * Fills itself with a white FourPanelModelPanel built from a new MonitorPanel,
 * PowerInfoAndFlowPanel, BaseInfoPanel and PowerPanel, stretched over the whole panel by
 * GroupLayout. Unlike the other panels in this package, it does not hide itself in its
 * constructor, so it is visible from the start.
 */
package cn.com.selberel.abb.view.rightPanel;

import cn.com.selberel.abb.view.FourPanelModelPanel;
import cn.com.selberel.abb.view.smallComponent.BaseInfoPanel;
import cn.com.selberel.abb.view.smallComponent.MonitorPanel;
import cn.com.selberel.abb.view.smallComponent.PowerInfoAndFlowPanel;
import cn.com.selberel.abb.view.smallComponent.PowerPanel;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class OverviewPanel extends JPanel {

	
	private static final long serialVersionUID = 14235465456L;
	private JPanel rightPanel;

	public OverviewPanel() {
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		MonitorPanel panel1 = new MonitorPanel();
		PowerInfoAndFlowPanel panel2 = new PowerInfoAndFlowPanel();
		JPanel panel3 = new BaseInfoPanel();
		PowerPanel panel4 = new PowerPanel();
		rightPanel = new FourPanelModelPanel(panel1, panel2, panel3, panel4);
		rightPanel.setBackground(new Color(255, 255, 255));
		// rightPanel becomes a child while the panel still has its default FlowLayout. Once
		// setLayout runs, the GroupLayout groups below decide its bounds.
		this.add(rightPanel);
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// A single component per axis with maximum Short.MAX_VALUE and no gaps makes the
		// four-panel wrapper cover the whole panel.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(rightPanel, 
						GroupLayout.DEFAULT_SIZE, 
						GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(rightPanel, 
						GroupLayout.DEFAULT_SIZE, 
						GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));

	}
}
