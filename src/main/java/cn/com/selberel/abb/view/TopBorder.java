/*
 * Builds a title bar strip with a logo label, a bold MicroGrid label and three icon buttons, which
 * call VirtualWindow's static minimize, maximize and close. The constructor first hands the given
 * ITopBorder to VirtualWindow.setTopBorder and then runs init. init creates the components, loads
 * their icons and lays them out in one row with GroupLayout, pushing the three buttons to the
 * right edge.
 */
package cn.com.selberel.abb.view;

import cn.com.selberel.abb.util.VirtualWindow;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class TopBorder extends JPanel {

	private static final long serialVersionUID = 132564576583435L;
	private JLabel abbLabel;
	private JLabel microGridLabelTop;
	private JButton minimzieButton;
	private JButton maximizeButton;
	private JButton closeButton;
	/**
	 * Registration comes before init. The buttons never hold topBorder themselves; they reach the
	 * window actions only through VirtualWindow's static methods.
	 */
	public TopBorder(ITopBorder topBorder) {
		VirtualWindow.setTopBorder(topBorder);
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		abbLabel = new JLabel();
		microGridLabelTop = new JLabel();
		minimzieButton = new JButton();
		maximizeButton = new JButton();
		closeButton = new JButton();

		// The icon paths are relative, so ImageIcon resolves them against the working directory. A
		// missing file gives an empty icon rather than an exception.
		abbLabel.setIcon(new ImageIcon("icon/abb.png"));
		abbLabel.setBackground(Color.gray);

		// Style 1 is Font.BOLD, at 14 points; if Consolas is not installed, Java falls back to a
		// default font.
		microGridLabelTop.setFont(new Font("Consolas", 1, 14));
		microGridLabelTop.setText("MicroGrid");

		minimzieButton.setIcon(new ImageIcon("icon/minimize.png"));
		minimzieButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				VirtualWindow.minimize();
			}
		});
		maximizeButton.setIcon(new ImageIcon("icon/maximize.png"));
		maximizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				VirtualWindow.maximize();
			}
		});

		closeButton.setIcon(new ImageIcon("icon/close.png"));
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				VirtualWindow.close();
			}
		});

		// Horizontally the row runs container gap, logo, label, then a gap whose maximum is
		// Short.MAX_VALUE that soaks up all spare width, keeping the buttons on the right. Each
		// button's minimum, preferred and maximum widths all resolve to 24, so each button stays
		// 24 px wide.
		GroupLayout topPanelLayout = new GroupLayout(this);
		this.setLayout(topPanelLayout);
		topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						topPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(abbLabel)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(microGridLabelTop)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(minimzieButton,
										GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(maximizeButton,
										GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(closeButton,
										GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		// Vertically each part is its own group in one parallel row, with the logo bottom-aligned
		// and the others centered. The labels sit in sequential groups with 5 px above and below,
		// so a 16 px label needs 26 px. The buttons' gaps sit in parallel groups, beside the
		// button rather than around it, so each button group is just 24 px tall.
		topPanelLayout
				.setVerticalGroup(topPanelLayout
						.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(GroupLayout.Alignment.TRAILING,
								topPanelLayout.createSequentialGroup()
										.addGap(5)
										.addComponent(abbLabel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(5))
						.addGroup(GroupLayout.Alignment.CENTER,
								topPanelLayout
										.createSequentialGroup()
										.addGap(5)
										.addComponent(microGridLabelTop,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(5))
						.addGroup(GroupLayout.Alignment.CENTER,
								topPanelLayout
										.createParallelGroup()
										.addGap(5)
										.addComponent(minimzieButton,
												GroupLayout.PREFERRED_SIZE, 24,
												24).addGap(5))
						.addGroup(GroupLayout.Alignment.CENTER,
								topPanelLayout
										.createParallelGroup()
										.addGap(5)
										.addComponent(maximizeButton,
												GroupLayout.PREFERRED_SIZE, 24,
												24).addGap(5))
						.addGroup(GroupLayout.Alignment.CENTER,
								topPanelLayout
										.createParallelGroup()
										.addGap(5)
										.addComponent(closeButton,
												GroupLayout.PREFERRED_SIZE, 24,
												24).addGap(5)));
	}
}
