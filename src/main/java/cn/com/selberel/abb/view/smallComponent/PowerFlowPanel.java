/*
 * Draws a fixed power-flow diagram on a white background. Five icon labels with captions stand for
 * the solar array, utility, inverter, load and battery. Four empty labels link them, and their
 * one-pixel line borders act as connector lines. The constructor calls init once, which creates
 * the labels, sets icons, captions and connector sizes, and installs a GroupLayout on the panel
 * itself. The inverter sits in the middle, with solar to its left, load to its right, utility
 * above and battery below. No method changes the labels after init.
 */
package cn.com.selberel.abb.view.smallComponent;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class PowerFlowPanel extends JPanel {

	private static final long serialVersionUID = 12345475686755435L;

	/**
	 * The four connector labels carry no text or icon, so only their border shows and their fixed
	 * size sets the line's length and thickness.
	 */
	private JLabel rightLineLabel;
	private JLabel downLineLabel;
	private JLabel upLineLabel;
	private JLabel leftLineLabel;
	private JLabel solarLabel;
	private JLabel solarTextLabel;
	private JLabel utilityLabel;
	private JLabel utilityTextLabel;
	private JLabel loadLabel;
	private JLabel loadTextLabel;
	private JLabel batteryLabel;
	private JLabel batteryTextLabel;
	private JLabel inverterLabel;
	private JLabel inverterTextLabel;

	public PowerFlowPanel() {
		init();
	}
	
	/**
	 * Every field is null until this runs; the constructor calls it once.
	 */
	public void init() {
		solarLabel = new JLabel();
		solarTextLabel = new JLabel();
		utilityLabel = new JLabel();
		utilityTextLabel = new JLabel();
		loadLabel = new JLabel();
		loadTextLabel = new JLabel();
		batteryLabel = new JLabel();
		batteryTextLabel = new JLabel();
		inverterLabel = new JLabel();
		inverterTextLabel = new JLabel();
		upLineLabel = new JLabel();
		leftLineLabel = new JLabel();
		downLineLabel = new JLabel();
		rightLineLabel = new JLabel();

		this.setBackground(new java.awt.Color(255, 255, 255));

		// ImageIcon treats these as file paths relative to the process's working directory, not
		// classpath resources, so the icons only appear when the program starts in the folder that
		// holds icon/.
		solarLabel.setIcon(new javax.swing.ImageIcon("icon/solar.png"));

		inverterLabel.setIcon(new javax.swing.ImageIcon("icon/inverter.png"));

		utilityLabel.setIcon(new javax.swing.ImageIcon("icon/utility.png"));

		batteryLabel.setIcon(new javax.swing.ImageIcon("icon/battery.png"));

		loadLabel.setIcon(new javax.swing.ImageIcon("icon/load.png"));

		solarTextLabel.setText("Solar PV Array");

		utilityTextLabel.setText("Utility");

		inverterTextLabel.setText("Inverter");

		loadTextLabel.setText("Load");

		batteryTextLabel.setText("Battery");

		// Minimum, preferred and maximum are all 100 by 1, so the border becomes a 100-pixel
		// horizontal line that the layout cannot stretch.
		leftLineLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		leftLineLabel.setMaximumSize(new Dimension(100, 1));
		leftLineLabel.setMinimumSize(new Dimension(100, 1));
		leftLineLabel.setPreferredSize(new Dimension(100, 1));

		// The vertical connectors are 1 pixel wide; the vertical layout below ignores their
		// 17-pixel height and pins both at 20.
		upLineLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		upLineLabel.setMaximumSize(new Dimension(1, 17));
		upLineLabel.setMinimumSize(new Dimension(1, 17));
		upLineLabel.setPreferredSize(new Dimension(1, 17));

		rightLineLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		rightLineLabel.setMaximumSize(new Dimension(100, 1));
		rightLineLabel.setMinimumSize(new Dimension(100, 1));
		rightLineLabel.setPreferredSize(new Dimension(100, 1));

		downLineLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		downLineLabel.setMaximumSize(new Dimension(1, 17));
		downLineLabel.setMinimumSize(new Dimension(1, 17));
		downLineLabel.setPreferredSize(new Dimension(1, 17));

		// GroupLayout requires every component to be placed in both a horizontal and a vertical
		// group, so each label appears in both groups below.
		GroupLayout brtPanel4Layout = new GroupLayout(this);
		this.setLayout(brtPanel4Layout);
		// A container gap comes first, then two columns: the solar caption above the solar icon
		// plus left line, and a column stacking inverter, right line or inverter caption, and
		// load; battery; utility; and the down line. Both vertical lines start 22 pixels into that
		// column, which puts them over the inverter icon. Here -1 is GroupLayout.DEFAULT_SIZE, so
		// (PREFERRED_SIZE, -1, PREFERRED_SIZE) fixes a label at its own preferred width, 100 or 1.
		brtPanel4Layout.setHorizontalGroup(
				brtPanel4Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(brtPanel4Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
							.addComponent(solarTextLabel)
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addComponent(solarLabel)
								.addGap(0, 0, 0)
								.addComponent(leftLineLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
						.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addComponent(inverterLabel)
								.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
									.addComponent(rightLineLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
									.addGroup(brtPanel4Layout.createSequentialGroup()
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(inverterTextLabel)))
								.addComponent(loadLabel)
								.addGap(0, 0, 0)
								.addComponent(loadTextLabel))
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addComponent(batteryLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(batteryTextLabel))
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
									.addComponent(utilityLabel)
									.addGroup(brtPanel4Layout.createSequentialGroup()
										.addGap(22, 22, 22)
										.addComponent(upLineLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(utilityTextLabel))
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addGap(22, 22, 22)
								.addComponent(downLineLabel, GroupLayout.PREFERRED_SIZE, 1, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(-1, -1))
			);
		// Below the utility row, two parallel branches hang from its bottom edge. One holds the up
		// line, the baseline-aligned solar, inverter and load icons, and the solar caption. The
		// other puts the inverter caption 27 pixels down, the right line after an unrelated gap,
		// the load caption at 50, and then the down line and battery. The left line sits at a
		// fixed 53. These offsets are plain pixels, so icons of another height will not carry the
		// lines with them.
		brtPanel4Layout.setVerticalGroup(
				brtPanel4Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(brtPanel4Layout.createSequentialGroup()
						.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(utilityLabel))
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addGap(25, 25, 25)
								.addComponent(utilityTextLabel)))
						.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
									.addGroup(brtPanel4Layout.createSequentialGroup()
										.addGap(27, 27, 27)
										.addComponent(inverterTextLabel)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(rightLineLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
									.addGroup(brtPanel4Layout.createSequentialGroup()
										.addGap(50, 50, 50)
										.addComponent(loadTextLabel)))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(downLineLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, 0)
								.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
									.addGroup(Alignment.TRAILING, brtPanel4Layout.createSequentialGroup()
										.addComponent(batteryLabel))
									.addGroup(Alignment.TRAILING, brtPanel4Layout.createSequentialGroup()
										.addComponent(batteryTextLabel)
										.addGap(28, 28, 28))))
							.addGroup(brtPanel4Layout.createSequentialGroup()
								.addGroup(brtPanel4Layout.createParallelGroup(Alignment.LEADING)
									.addGroup(brtPanel4Layout.createSequentialGroup()
										.addGap(0, 0, 0)
										.addComponent(upLineLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(brtPanel4Layout.createParallelGroup(Alignment.BASELINE)
													.addComponent(solarLabel)
													.addComponent(inverterLabel)
													.addComponent(loadLabel)))
									.addGroup(brtPanel4Layout.createSequentialGroup()
										.addGap(53, 53, 53)
										.addComponent(leftLineLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(solarTextLabel)
								.addGap(0, 0, 0))))
			);
	}

}
