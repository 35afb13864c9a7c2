/*
 * Shows product information items in a white, gray-bordered panel as four side-by-side columns of
 * labels. init first asks the current global processor for its protocol and a "machineinfo" bean.
 * If no protocol was obtained, it falls back to a new P16. It then reads the item list from the
 * protocol's product info. Each item's value text is resolved by PageUtils.getResultByName, with
 * this panel passed in after machineInfo has been assigned. The items are cut into four contiguous
 * ranges, each built in its own sub-panel, and the sub-panels are placed in one row that stretches
 * with the outer panel.
 */
package cn.com.selberel.abb.view.smallComponent;

import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.MachineInfo;
import cn.com.selberel.solar.data.bean.ProductInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.PageUtils;
import cn.com.selberel.solar.view.component.AALabel;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class ProductInfoPanel extends JPanel {

	private static final long serialVersionUID = 125657564344L;

	/**
	 * Source of the product info. It is taken from the current processor in init, or replaced by a
	 * new P16 while still null.
	 */
	private IProtocol protocol;
	/**
	 * Bean fetched from the processor's bean bag under "machineinfo". It stays null when there is
	 * no current processor or when the lookup or cast throws.
	 */
	public MachineInfo machineInfo = null;

	public ProductInfoPanel() {
		init();

		this.setBackground(new Color(255, 255, 255));
		setBorder(BorderFactory.createLineBorder(Color.gray, 1));

	}

	public void init() {
		// Any exception here is swallowed. A failure in getBean or the cast still keeps the
		// protocol assigned just before it.
		try {
			AbstractProcessor processor = GlobalProcessors
					.getCurrentProcessor();
			if (processor != null) {
				this.protocol = processor.getProtocol();
				this.machineInfo = (MachineInfo) processor.getBeanBag()
						.getBean("machineinfo");
			}
		} catch (Exception ex) {
		}

		// Null when there is no current processor, when it returns a null protocol, or when
		// getCurrentProcessor threw.
		if (protocol == null) {
			protocol = new P16();
		}

		ProductInfo productInfo = protocol.getProductInfo();
		// The list is read once and indexed by position in all four column loops below.
		List<AutoLabelItem> list = productInfo.getInfos();

		// Split the items over four columns; the first columns take the remainder
		int index1 = 1;
		int index2 = 1;
		int index3 = 1;
		int index4 = 1;

		// cell is how many leading columns get one extra item, and len is the base count per
		// column. In every branch index4 works out to list.size().
		int cell = list.size() % 4;
		int len = list.size() / 4;
		// With an empty list, len and cell are 0, so every end is 0 and all four columns stay
		// empty.
		if (cell == 0) {
			index1 = len;
			index2 = index1 + len;
			index3 = index2 + len;
			index4 = index3 + len;

		} else if (cell == 1) {

			// One leftover item, for example 5 items: len 1 gives ends 2, 3, 4, 5, so the columns
			// hold 2, 1, 1, 1.
			index1 = len + 1;
			index2 = index1 + len;
			index3 = index2 + len;
			index4 = index3 + len;

		} else if (cell == 2) {

			// Two leftovers go to columns 1 and 2, for example 10 items: len 2 gives ends 3, 6, 8,
			// 10, so the columns hold 3, 3, 2, 2.
			index1 = len + 1;
			index2 = index1 + len + 1;
			index3 = index2 + len;
			index4 = index3 + len;

		} else {

			// Three leftovers, for example 7 items: len 1 gives ends 2, 4, 6, 7. With 3 items, len
			// 0 gives ends 1, 2, 3, 3 and column 4 stays empty.
			index1 = len + 1;
			index2 = index1 + len + 1;
			index3 = index2 + len + 1;
			index4 = index3 + len;
		}

		JPanel panel1 = new JPanel();
		JPanel panel2 = new JPanel();
		JPanel panel3 = new JPanel();
		JPanel panel4 = new JPanel();

		panel1.setBackground(Color.white);
		panel2.setBackground(Color.white);
		panel3.setBackground(Color.white);
		panel4.setBackground(Color.white);

		// 1
		GroupLayout pl = new GroupLayout(panel1);
		panel1.setLayout(pl);
		// Automatic gaps add spacing between labels and at the sub-panel edges, on top of the
		// fixed 5-pixel gap before each row.
		pl.setAutoCreateGaps(true);
		pl.setAutoCreateContainerGaps(true);

		// Horizontally, every row's group goes into one LEADING parallel group, so all rows share
		// a left edge. Vertically, rows are appended to a sequential group and stack top to
		// bottom.
		SequentialGroup horizontalLayout1 = pl.createSequentialGroup();
		ParallelGroup verticalItem1 = pl.createParallelGroup(Alignment.LEADING);
		SequentialGroup verticalLayout1 = pl.createSequentialGroup();
		// Column 1 covers items [0, index1).
		for (int i = 0; i < index1; i++) {

			// Each item becomes three labels. Value and unit sit side by side on a
			// baseline-aligned line, and the caption is placed under them, because the vertical
			// group adds the value/unit pair before the caption.
			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();
			// Any exception from getResultByName in columns 1 to 3 propagates out of init and the
			// constructor.
			caption.setText(list.get(i).getCaption());
			value.setText(PageUtils.getResultByName(list.get(i).getValue(),
					this));
			unit.setText(list.get(i).getUnit());

			// 先水平方向
			verticalItem1.addGroup(pl
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl.createSequentialGroup()
									.addGroup(
											pl.createParallelGroup(
													Alignment.LEADING)
													.addComponent(caption)
													.addGroup(
															pl.createSequentialGroup()
																	.addComponent(
																			value)
																	.addPreferredGap(
																			ComponentPlacement.RELATED)
																	.addComponent(
																			unit))))

			);
			// 竖直
			verticalLayout1
					.addGroup(pl
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									pl.createSequentialGroup()
											.addGap(5, 5, 5)
											.addGroup(
													pl.createParallelGroup(
															Alignment.BASELINE)
															.addComponent(value)
															.addComponent(unit))

											.addPreferredGap(
													ComponentPlacement.RELATED)
											.addComponent(caption)));
		}
		// Every label was added to both the horizontal and the vertical group, which GroupLayout
		// requires before it can lay the sub-panel out.
		horizontalLayout1.addGroup(verticalItem1);
		pl.setHorizontalGroup(horizontalLayout1);
		pl.setVerticalGroup(verticalLayout1);

		// 2
		GroupLayout pl2 = new GroupLayout(panel2);
		panel2.setLayout(pl2);
		pl2.setAutoCreateGaps(true);
		pl2.setAutoCreateContainerGaps(true);

		SequentialGroup horizontalLayout2 = pl2.createSequentialGroup();
		ParallelGroup verticalItem2 = pl2.createParallelGroup(Alignment.LEADING);
		SequentialGroup verticalLayout2 = pl2.createSequentialGroup();
		// Column 2 covers [index1, index2) with the same row structure as column 1.
		for (int i = index1; i < index2; i++) {

			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();
			caption.setText(list.get(i).getCaption());
			value.setText(PageUtils.getResultByName(list.get(i).getValue(),
					this));
			unit.setText(list.get(i).getUnit());

			verticalItem2.addGroup(pl2
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl2.createSequentialGroup()
									.addGroup(
											pl2.createParallelGroup(
													Alignment.LEADING)
													.addComponent(caption)
													.addGroup(
															pl2.createSequentialGroup()
																	.addComponent(
																			value)
																	.addPreferredGap(
																			ComponentPlacement.RELATED)
																	.addComponent(
																			unit)))));

			verticalLayout2.addGroup(pl2
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl2.createSequentialGroup()
									.addGap(5, 5, 5)
									.addGroup(
											pl2.createParallelGroup(
													Alignment.BASELINE)
													.addComponent(value)
													.addComponent(unit))

									.addPreferredGap(
											ComponentPlacement.RELATED)
									.addComponent(caption)));
		}
		horizontalLayout2.addGroup(verticalItem2);
		pl2.setHorizontalGroup(horizontalLayout2);
		pl2.setVerticalGroup(verticalLayout2);

		// 3
		GroupLayout pl3 = new GroupLayout(panel3);
		panel3.setLayout(pl3);
		pl3.setAutoCreateGaps(true);
		pl3.setAutoCreateContainerGaps(true);

		SequentialGroup horizontalLayout3 = pl3.createSequentialGroup();
		ParallelGroup verticalItem3 = pl3.createParallelGroup(Alignment.LEADING);
		SequentialGroup verticalLayout3 = pl3.createSequentialGroup();
		// Column 3 covers [index2, index3).
		for (int i = index2; i < index3; i++) {

			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();
			caption.setText(list.get(i).getCaption());
			value.setText(PageUtils.getResultByName(list.get(i).getValue(),
					this));
			unit.setText(list.get(i).getUnit());

			verticalItem3.addGroup(pl3
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl3.createSequentialGroup()
									.addGroup(
											pl3.createParallelGroup(
													Alignment.LEADING)
													.addComponent(caption)
													.addGroup(
															pl3.createSequentialGroup()
																	.addComponent(
																			value)
																	.addPreferredGap(
																			ComponentPlacement.RELATED)
																	.addComponent(
																			unit)))));

			verticalLayout3.addGroup(pl3
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl3.createSequentialGroup()
									.addGap(5, 5, 5)
									.addGroup(
											pl3.createParallelGroup(
													Alignment.BASELINE)
													.addComponent(value)
													.addComponent(unit))

									.addPreferredGap(
											ComponentPlacement.RELATED)
									.addComponent(caption)));
		}
		horizontalLayout3.addGroup(verticalItem3);
		pl3.setHorizontalGroup(horizontalLayout3);
		pl3.setVerticalGroup(verticalLayout3);

		// 4
		GroupLayout pl4 = new GroupLayout(panel4);
		panel4.setLayout(pl4);
		pl4.setAutoCreateGaps(true);
		pl4.setAutoCreateContainerGaps(true);

		SequentialGroup horizontalLayout4 = pl4.createSequentialGroup();
		ParallelGroup verticalItem4 = pl4.createParallelGroup(Alignment.LEADING);
		SequentialGroup verticalLayout4 = pl4.createSequentialGroup();
		// Column 4 covers [index3, index4), which ends at list.size().
		for (int i = index3; i < index4; i++) {

			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();
			caption.setText(list.get(i).getCaption());
			// Only this column catches failures while resolving the value. It prints the stack
			// trace, leaves that label's text unset and still adds the unit and the row.
			try {
				value.setText(PageUtils.getResultByName(list.get(i).getValue(),
						this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			unit.setText(list.get(i).getUnit());

			verticalItem4.addGroup(pl4
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl4.createSequentialGroup()
									.addGroup(
											pl4.createParallelGroup(
													Alignment.LEADING)
													.addComponent(caption)
													.addGroup(
															pl4.createSequentialGroup()
																	.addComponent(
																			value)
																	.addPreferredGap(
																			ComponentPlacement.RELATED)
																	.addComponent(
																			unit)))));

			verticalLayout4.addGroup(pl4
					.createParallelGroup(Alignment.LEADING)
					.addGroup(
							pl4.createSequentialGroup()
									.addGap(5, 5, 5)
									.addGroup(
											pl4.createParallelGroup(
													Alignment.BASELINE)
													.addComponent(value)
													.addComponent(unit))

									.addPreferredGap(
											ComponentPlacement.RELATED)
									.addComponent(caption)));
		}
		horizontalLayout4.addGroup(verticalItem4);
		pl4.setHorizontalGroup(horizontalLayout4);
		pl4.setVerticalGroup(verticalLayout4);

		GroupLayout productInfoPanelLayout = new GroupLayout(this);
		this.setLayout(productInfoPanelLayout);
		// Columns 1 to 3 use PREFERRED_SIZE as their minimum, so they never shrink below their
		// preferred width, while column 4 may shrink to its own minimum. All four have max
		// Short.MAX_VALUE and share any extra width.
		productInfoPanelLayout
				.setHorizontalGroup(productInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								productInfoPanelLayout
										.createSequentialGroup()
										.addComponent(panel1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(panel2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(panel3,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(panel4,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)

										));
		// In a parallel group with max Short.MAX_VALUE, each column is stretched to the full panel
		// height.
		productInfoPanelLayout.setVerticalGroup(productInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(panel1, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(panel2, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(panel3, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(panel4, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}

}
