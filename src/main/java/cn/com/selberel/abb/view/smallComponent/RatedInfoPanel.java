/*
 * A white panel with a one-pixel gray border and no children, whose GroupLayout reserves only
 * empty space.
 */
package cn.com.selberel.abb.view.smallComponent;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class RatedInfoPanel extends JPanel {

	private static final long serialVersionUID = 125657564344L;

	public RatedInfoPanel() {
		init();
		setBackground(new Color(255, 255, 255));
		setBorder(BorderFactory.createLineBorder(Color.gray, 1));
	}

	public void init() {

		GroupLayout powerPanelLayout = new GroupLayout(this);
		this.setLayout(powerPanelLayout);
		// Width gap (0, 661, Short.MAX_VALUE): the panel prefers 661 pixels, may shrink to 0 and
		// may stretch without limit.
		powerPanelLayout.setHorizontalGroup(powerPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						661, Short.MAX_VALUE));
		// Minimum and preferred height are both 120, so it cannot lay out shorter than 120 pixels
		// but may grow.
		powerPanelLayout.setVerticalGroup(powerPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(120,
						120, Short.MAX_VALUE));
	}

}
