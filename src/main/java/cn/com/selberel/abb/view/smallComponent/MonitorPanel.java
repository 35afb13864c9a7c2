/*
 * Builds a white display panel that shows a title block on the left and a three-row caption/value
 * table on the right, for a monitored device, system time and temperature. The four strings come
 * in through the constructor and are copied into labels once, when init runs. init creates two
 * inner panels, gives each its own GroupLayout, and then lays them out side by side in this
 * panel's own GroupLayout.
 */
package cn.com.selberel.abb.view.smallComponent;

import cn.com.selberel.abb.view.MyJPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Monitor Panel
 * 
 */
public class MonitorPanel extends MyJPanel {

	private static final long serialVersionUID = 15766789809809976L;
	/**
	 * Left block: brtP1L1 shows a line image and brtP1L2 shows the title text under it.
	 */
	private JPanel brtPanel1;
	private JLabel brtP1L1;
	private JLabel brtP1L2;
	/**
	 * Right block: brtP2L1, L3 and L5 are fixed captions, and brtP2L2, L4 and L6 show the matching
	 * values.
	 */
	private JPanel brtPanel2;
	private JLabel brtP2L1;
	private JLabel brtP2L2;
	private JLabel brtP2L3;
	private JLabel brtP2L4;
	private JLabel brtP2L5;
	private JLabel brtP2L6;
	// View Description,Monitored Device,System Time,Temperature
	private String text, device, time, temperature;

	/**
	 * Leaves all four strings null, so the title and the three value labels show no text, and no
	 * border is set.
	 */
	public MonitorPanel() {
		this.setBackground(Color.white);
		init();
	}

	public MonitorPanel(String text, String device, String time, String temperature) {
		// These fields must be set before init runs, because init reads them only at that point.
		this.text = text;
		this.device = device;
		this.time = time;
		this.temperature = temperature;
		this.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		this.setBackground(Color.white);
		init();
	}

	/**
	 * Each call makes new components and replaces this panel's layout, so no earlier components
	 * are kept.
	 */
	@Override
	public void init()
	{
		brtPanel1 = new JPanel();
		brtP1L1 = new JLabel();
		brtP1L2 = new JLabel();

		brtPanel2 = new JPanel();
		brtP2L1 = new JLabel();
		brtP2L2 = new JLabel();
		brtP2L3 = new JLabel();
		brtP2L4 = new JLabel();
		brtP2L5 = new JLabel();
		brtP2L6 = new JLabel();

		brtPanel1.setBackground(Color.white);
		brtP1L1.setIcon(new ImageIcon("icon/line.png"));
		// A style of 1 is Font.BOLD, so the title is 24-point bold.
		brtP1L2.setFont(new Font("宋体", 1, 24));
		brtP1L2.setText(text);
		
		GroupLayout brtPanel1Layout = new GroupLayout(brtPanel1);
		brtPanel1.setLayout(brtPanel1Layout);
		// After a container gap, the 59-pixel-wide line image and the title are stacked at the
		// left edge.
		brtPanel1Layout.setHorizontalGroup(
			brtPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(brtPanel1Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(brtP1L1, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
						.addComponent(brtP1L2))
				)
		);
		// The image is fixed at 10 pixels high and the title at 30, with a related gap between
		// them.
		brtPanel1Layout.setVerticalGroup(
			brtPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(brtP1L1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(brtP1L2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				)
		);
		
		brtPanel2.setBackground(Color.white);

		brtP2L1.setText("Monitored Device");

		brtP2L2.setText(device);

		brtP2L3.setText("System Time");

		brtP2L4.setText(time);

		brtP2L5.setText("Temperature");

	
		brtP2L6.setText(temperature);
		
		GroupLayout brtPanel2Layout = new GroupLayout(brtPanel2);
		brtPanel2.setLayout(brtPanel2Layout);
		// The leading gap is at least 100 pixels and can grow without limit, which pushes both
		// columns to the right edge. A fixed 40-pixel gap separates the captions from the values.
		brtPanel2Layout.setHorizontalGroup(
			brtPanel2Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(brtPanel2Layout.createSequentialGroup()
				.addContainerGap(100, Short.MAX_VALUE)
				.addGroup(brtPanel2Layout.createParallelGroup(Alignment.TRAILING)
					.addComponent(brtP2L1)
					.addComponent(brtP2L3, Alignment.LEADING)
					.addComponent(brtP2L5, Alignment.LEADING))
				.addGap(40, 40, 40)
				.addGroup(brtPanel2Layout.createParallelGroup(Alignment.LEADING)
					.addComponent(brtP2L2, Alignment.TRAILING)
					.addComponent(brtP2L4, Alignment.TRAILING)
					.addComponent(brtP2L6, Alignment.TRAILING))
				.addContainerGap())
		);
		// Each row pairs a value with its caption, and the rows are 2 pixels apart, stretching to
		// at most 5.
		brtPanel2Layout.setVerticalGroup(
			brtPanel2Layout.createParallelGroup(Alignment.LEADING)
			.addGroup(brtPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(brtPanel2Layout.createParallelGroup(Alignment.LEADING)
					.addComponent(brtP2L2)
					.addComponent(brtP2L1))
				.addGap(2, 2, 5)
				.addGroup(brtPanel2Layout.createParallelGroup(Alignment.LEADING)
					.addComponent(brtP2L4)
					.addComponent(brtP2L3))
				.addGap(2, 2, 5)
				.addGroup(brtPanel2Layout.createParallelGroup(Alignment.LEADING)
					.addComponent(brtP2L6)
					.addComponent(brtP2L5))
			)
		);
		
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The gap between the two blocks prefers 300 pixels and can stretch, so extra width goes
		// between them rather than into either block.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addComponent(brtPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED, 300, Short.MAX_VALUE)
				.addComponent(brtPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

		// Both blocks start at the top and take their own minimum, preferred and maximum heights.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addComponent(brtPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
			.addComponent(brtPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
		);

	}
	
}
