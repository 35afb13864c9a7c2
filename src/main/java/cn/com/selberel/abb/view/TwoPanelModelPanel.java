/*
 * Stacks two given panels in a column, panel1 on top and panel2 below, with a fixed 10 px gap
 * between them.
 */
package cn.com.selberel.abb.view;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class TwoPanelModelPanel extends JPanel {
	
	private static final long serialVersionUID = 15374765463453454L;
	private JPanel panel1, panel2;

	public TwoPanelModelPanel(JPanel panel1, JPanel panel2) {
		this.panel1 = panel1;
		this.panel2 = panel2;
		// init reads both fields, so they must be set first.
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {

		GroupLayout bottomRightPanelLayout = new GroupLayout(this);
		this.setLayout(bottomRightPanelLayout);
		// Both panels share the left edge. The 10 px gap inside this parallel group does not space
		// them apart; it only keeps the column at least 10 px wide. panel2's maximum of
		// Short.MAX_VALUE lets it widen with the container.
		bottomRightPanelLayout
				.setHorizontalGroup(bottomRightPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(panel1,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addGap(10, 10, 10)
						.addComponent(panel2,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		// From top to bottom come panel1 at its own sizes, a fixed 10 px gap, then panel2 with a
		// maximum of Short.MAX_VALUE so it can absorb extra height, then the preferred bottom
		// container gap.
		bottomRightPanelLayout
				.setVerticalGroup(bottomRightPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								bottomRightPanelLayout
										.createSequentialGroup()
										.addComponent(panel1,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE)
										.addGap(10, 10, 10)
										.addComponent(
												panel2,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE,
												Short.MAX_VALUE)
										.addContainerGap()));
	}
}
