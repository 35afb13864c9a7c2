/*
 * Stacks four caller-supplied panels vertically in a single GroupLayout on this panel. Each panel
 * spans the full width: the first reaches the right edge, and the other three stop one container
 * gap short of it. Vertically there are 1-pixel gaps after the first and second panels, a 10-pixel
 * gap before the fourth, and a container gap at the bottom. The stored fields are used only by
 * init.
 */
package cn.com.selberel.abb.view;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class FourPanelModelPanel extends JPanel{
	private static final long serialVersionUID = 135657567L;
	private JPanel panel1;
	private JPanel panel2;
	private JPanel panel3;
	private JPanel panel4;
	/**
	 * @param panel1 第一个面板作为上部面板
	 * @param panel2 第二个面板作为中层第一个面板
	 * @param panel3 第三个面板作为中层第二个面板
	 * @param panel4 第四个面板作为底层第一个面板
	 */
	public FourPanelModelPanel(JPanel panel1,JPanel panel2,JPanel panel3,JPanel panel4) {
		this.panel1 = panel1;
		this.panel2 = panel2;
		this.panel3 = panel3;
		this.panel4 = panel4;
		init();
	}
	public void init(){
		GroupLayout bottomRightPanelLayout = new GroupLayout(this);
		setLayout(bottomRightPanelLayout);
		// In this horizontal parallel group the panels share the same x range instead of sitting
		// side by side. The addGap entries only add members of at least 10 pixels and put no space
		// between panels.
		bottomRightPanelLayout.setHorizontalGroup(
				bottomRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(panel1,GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(10,10,10)
				.addGroup(bottomRightPanelLayout.createSequentialGroup()
					.addComponent(panel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
				.addGap(10,10,10)
				.addGroup(bottomRightPanelLayout.createSequentialGroup()
					.addComponent(panel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
				.addGap(10,10,10)
				.addGroup(bottomRightPanelLayout.createSequentialGroup()
					.addComponent(panel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
			);
			// The first panel's minimum is its default size and its preferred size is its own
			// preferred height. The four panels are laid out top to bottom, and all of them can
			// grow.
			bottomRightPanelLayout.setVerticalGroup(
				bottomRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(bottomRightPanelLayout.createSequentialGroup()
					.addComponent(panel1, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
					.addGap(1,1,1)
					.addComponent(panel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(1,1,1)
					.addComponent(panel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGap(10,10,10)
					.addComponent(panel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
			);
	}
}
