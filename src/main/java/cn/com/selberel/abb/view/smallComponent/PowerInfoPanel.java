/*
 * Builds a white "Power Information" block: a bold title over a two-by-two grid of grey-bordered
 * cards, each showing an icon, the value 0.2, the unit W and a caption. The top row holds the
 * Output Power and Today cards, and the bottom row holds This Month and This Year. init creates
 * all labels and sets fixed texts, fonts and icons. It then gives each card its own GroupLayout
 * and finally lays the title and cards out on this panel. The constructor runs init once, and
 * nothing in the class changes the values afterwards.
 */
package cn.com.selberel.abb.view.smallComponent;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class PowerInfoPanel extends JPanel {
	public PowerInfoPanel() {
		this.setBackground(Color.white);
		init();
	}

	private static final long serialVersionUID = 13435465756868L;

	/**
	 * In each card, the label ending L1 holds the icon, L2 the value, L3 the unit and L4 the
	 * caption; brtPanel3L1 holds the panel's title.
	 */
	private JLabel brtPanel3L1;
	private JLabel basicInfoLabel; // Basic Information
	private JPanel brtPanel3P1;
	private JLabel brtP3P1L1;
	private JLabel brtP3P1L2;
	private JLabel brtP3P1L3;
	private JLabel brtP3P1L4; // Output Power
	private JPanel brtPanel3P2;
	private JLabel brtPanel3P2L1;
	private JLabel brtPanel3P2L2;
	private JLabel brtPanel3P2L3;
	private JLabel brtPanel3P2L4; // Today

	private JPanel brtPanel3P3; // This Month
	private JLabel brtPanel3P3L1;
	private JLabel brtPanel3P3L2;
	private JLabel brtPanel3P3L4;
	private JLabel brtPanel3P3L3;
	private JPanel brtPanel3P4; // This Year
	private JLabel brtPanel3P4L1;
	private JLabel brtPanel3P4L2;
	private JLabel brtPanel3P4L3;
	private JLabel brtPanel3P4L4;

	/**
	 * Every field is null until this runs; the constructor calls it once, after setting the same
	 * white background that is set again here.
	 */
	public void init() {

		brtPanel3L1 = new JLabel();
		basicInfoLabel = new JLabel();
		brtPanel3P1 = new JPanel();
		brtP3P1L1 = new JLabel();
		brtP3P1L2 = new JLabel();
		brtP3P1L3 = new JLabel();
		brtP3P1L4 = new JLabel();
		brtPanel3P3 = new JPanel();
		brtPanel3P3L1 = new JLabel();
		brtPanel3P3L2 = new JLabel();
		brtPanel3P3L4 = new JLabel();
		brtPanel3P3L3 = new JLabel();
		brtPanel3P2 = new JPanel();
		brtPanel3P2L1 = new JLabel();
		brtPanel3P2L2 = new JLabel();
		brtPanel3P2L3 = new JLabel();
		brtPanel3P2L4 = new JLabel();
		brtPanel3P4 = new JPanel();
		brtPanel3P4L1 = new JLabel();
		brtPanel3P4L2 = new JLabel();
		brtPanel3P4L3 = new JLabel();
		brtPanel3P4L4 = new JLabel();

		this.setBackground(new java.awt.Color(255, 255, 255));

		basicInfoLabel.setFont(new java.awt.Font("宋体", 1, 14));
		basicInfoLabel.setText("Basic Information");

		brtPanel3P1.setBackground(new java.awt.Color(255, 255, 255));
		brtPanel3P1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		// Icons load from files relative to the working directory; the Output Power card uses
		// thunder.png and the other three use thunderLight.png.
		brtP3P1L1.setIcon(new javax.swing.ImageIcon("icon/thunder.png"));

		// Font style 0 is Font.PLAIN and 1 is Font.BOLD, both at 14 points; if the named family is
		// not installed, Java substitutes a default font.
		brtP3P1L2.setFont(new java.awt.Font("宋体", 0, 14));
		// The value and unit are fixed strings that no method here updates, so every card reads
		// 0.2 W.
		brtP3P1L2.setText("0.2");

		brtP3P1L3.setFont(new java.awt.Font("宋体", 0, 14));
		brtP3P1L3.setText("W");

		brtP3P1L4.setFont(new java.awt.Font("宋体", 0, 14));
		brtP3P1L4.setText("Output Power");

		// The icon is on the left; to its right, value and unit share a line above the caption.
		// The unit label and caption may stretch to Short.MAX_VALUE, so spare card width goes to
		// them rather than to the icon or value.
		GroupLayout brtPanel3P1Layout = new GroupLayout(brtPanel3P1);
		brtPanel3P1.setLayout(brtPanel3P1Layout);
		brtPanel3P1Layout.setHorizontalGroup(
			brtPanel3P1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3P1Layout.createSequentialGroup()
					.addComponent(brtP3P1L1)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brtPanel3P1Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(brtPanel3P1Layout.createSequentialGroup()
							.addComponent(brtP3P1L2)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(brtP3P1L3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addContainerGap())
						.addComponent(brtP3P1L4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
			);
		// An 8-pixel top gap comes first. The icon aligns with the bottom of the text block, and
		// value and unit align on their baseline so they share one text line.
		brtPanel3P1Layout.setVerticalGroup(
				brtPanel3P1Layout.createParallelGroup(Alignment.LEADING)
					.addGroup(brtPanel3P1Layout.createSequentialGroup()
						.addGap(8, 8, 8)
						.addGroup(brtPanel3P1Layout.createParallelGroup(Alignment.TRAILING)
							.addComponent(brtP3P1L1)
									.addGroup(brtPanel3P1Layout.createSequentialGroup()
												.addGroup(brtPanel3P1Layout.createParallelGroup(Alignment.BASELINE)
													.addComponent(brtP3P1L2)
													.addComponent(brtP3P1L3))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(brtP3P1L4)))
							.addContainerGap())
			);

		brtPanel3P3.setBackground(new java.awt.Color(255, 255, 255));
		brtPanel3P3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		brtPanel3P3L1.setIcon(new javax.swing.ImageIcon("icon/thunderLight.png"));

		brtPanel3P3L2.setFont(new java.awt.Font("宋体", 0, 14));
		brtPanel3P3L2.setText("0.2");

		// This caption gets no setFont call, so it keeps the look-and-feel default; the Today and
		// This Year captions do the same.
		brtPanel3P3L4.setText("This Month");

		brtPanel3P3L3.setFont(new java.awt.Font("宋体", 0, 14));
		brtPanel3P3L3.setText("W");

		GroupLayout brtPanel3P3Layout = new GroupLayout(brtPanel3P3);
		brtPanel3P3.setLayout(brtPanel3P3Layout);
		// The caption prefers 64 pixels with no upper limit, a gap after the unit can grow from 0,
		// and a fixed 10-pixel gap closes the right side.
		brtPanel3P3Layout.setHorizontalGroup(
			brtPanel3P3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3P3Layout.createSequentialGroup()
					.addComponent(brtPanel3P3L1)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brtPanel3P3Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(brtPanel3P3Layout.createSequentialGroup()
							.addComponent(brtPanel3P3L2)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(brtPanel3P3L3)
							.addGap(0, 0, Short.MAX_VALUE))
						.addComponent(brtPanel3P3L4, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE))
					.addGap(10, 10, 10))
			);
		// The text starts flush at the top while the icon starts after a container gap; a closing
		// container gap that can grow absorbs any extra height.
		brtPanel3P3Layout.setVerticalGroup(
			brtPanel3P3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3P3Layout.createSequentialGroup()
					.addGroup(brtPanel3P3Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(brtPanel3P3Layout.createSequentialGroup()
							.addGroup(brtPanel3P3Layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(brtPanel3P3L2)
								.addComponent(brtPanel3P3L3))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(brtPanel3P3L4))
						.addGroup(brtPanel3P3Layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(brtPanel3P3L1)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);

		brtPanel3P2.setBackground(new java.awt.Color(255, 255, 255));
		brtPanel3P2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		brtPanel3P2L1.setIcon(new javax.swing.ImageIcon("icon/thunderLight.png"));

		brtPanel3P2L2.setFont(new java.awt.Font("宋体", 0, 14));
		brtPanel3P2L2.setText("0.2");

		brtPanel3P2L3.setFont(new java.awt.Font("宋体", 0, 14));
		brtPanel3P2L3.setText("W");

		brtPanel3P2L4.setText("Today");

		GroupLayout brtPanel3P2Layout = new GroupLayout(brtPanel3P2);
		brtPanel3P2.setLayout(brtPanel3P2Layout);
		// The caption is pinned at 97 pixels and the unit at 47, so longer text is shortened by
		// the label rather than widening the card; no right margin follows.
		brtPanel3P2Layout.setHorizontalGroup(
			brtPanel3P2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3P2Layout.createSequentialGroup()
					.addComponent(brtPanel3P2L1)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brtPanel3P2Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(brtPanel3P2L4, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
						.addGroup(brtPanel3P2Layout.createSequentialGroup()
							.addComponent(brtPanel3P2L2)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(brtPanel3P2L3, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)))
					)
			);
		// The icon sits 19 pixels above the bottom with a growable gap over it, while the text
		// starts 1 pixel from the top. The two branches share one parallel group, so the taller
		// one sets the card height.
		brtPanel3P2Layout.setVerticalGroup(
				brtPanel3P2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, brtPanel3P2Layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(brtPanel3P2L1)
						.addGap(19, 19, 19))
				.addGroup(brtPanel3P2Layout.createSequentialGroup()
						.addGap(1, 1, 1)
						.addGroup(brtPanel3P2Layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(brtPanel3P2L2)
							.addComponent(brtPanel3P2L3))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(brtPanel3P2L4)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);

		brtPanel3P4.setBackground(new java.awt.Color(255, 255, 255));
		brtPanel3P4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

		brtPanel3P4L1.setIcon(new javax.swing.ImageIcon("icon/thunderLight.png"));

		brtPanel3P4L2.setFont(new java.awt.Font("宋体", 0, 14));
		brtPanel3P4L2.setText("0.2");

		brtPanel3P4L3.setFont(new java.awt.Font("宋体", 0, 14));
		brtPanel3P4L3.setText("W");

		brtPanel3P4L4.setText("This Year");

		GroupLayout brtPanel3P4Layout = new GroupLayout(brtPanel3P4);
		brtPanel3P4.setLayout(brtPanel3P4Layout);
		// This layout repeats the Today card's with the same 97 and 47 pixel sizes; changing one
		// without the other makes the two right-hand cards differ.
		brtPanel3P4Layout.setHorizontalGroup(
			brtPanel3P4Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3P4Layout.createSequentialGroup()
					.addComponent(brtPanel3P4L1)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brtPanel3P4Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(brtPanel3P4L4, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
						.addGroup(brtPanel3P4Layout.createSequentialGroup()
							.addComponent(brtPanel3P4L2)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(brtPanel3P4L3, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)))
				)
			);
		brtPanel3P4Layout.setVerticalGroup(
			brtPanel3P4Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, brtPanel3P4Layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(brtPanel3P4L1)
						.addGap(19, 19, 19))
			.addGroup(brtPanel3P4Layout.createSequentialGroup()
					.addGap(1, 1, 1)
					.addGroup(brtPanel3P4Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(brtPanel3P4L2)
						.addComponent(brtPanel3P4L3))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(brtPanel3P4L4)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);

		brtPanel3L1.setFont(new java.awt.Font("宋体", 1, 14));
		brtPanel3L1.setText("Power Information");

		// The title is fixed at 144 pixels, followed by a gap that can grow. Below it, a related
		// gap separates two columns. The left column (Output Power over This Month) is a
		// non-resizable parallel group, so both cards take the width of the wider one. The right
		// column keeps the default resizable group.
		GroupLayout brtPanel3Layout = new GroupLayout(this);
		this.setLayout(brtPanel3Layout);
		brtPanel3Layout.setHorizontalGroup(
				brtPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(brtPanel3Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(brtPanel3Layout.createSequentialGroup()
							.addComponent(brtPanel3L1, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(brtPanel3Layout.createSequentialGroup()
							.addGroup(brtPanel3Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(brtPanel3P1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
								.addComponent(brtPanel3P3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(brtPanel3Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(brtPanel3P2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
								.addComponent(brtPanel3P4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE))
							)))
			);
		// The title sits at the top with no container gap, then come 20 pixels and two rows. Each
		// row is a non-resizable parallel group whose cards allow up to Short.MAX_VALUE. So both
		// cards in a row stretch to the taller one's height, and the row does not grow with the
		// panel.
		brtPanel3Layout.setVerticalGroup(
			brtPanel3Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(brtPanel3Layout.createSequentialGroup()
					.addComponent(brtPanel3L1)
					.addGap(20, 20, 20)
					.addGroup(brtPanel3Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(brtPanel3P2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(brtPanel3P1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(brtPanel3Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(brtPanel3P3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(brtPanel3P4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					)
			);
	}

}
