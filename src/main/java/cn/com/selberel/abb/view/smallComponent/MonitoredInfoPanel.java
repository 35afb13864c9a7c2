/*
 * Stacks the product, rated and purchase info panels top to bottom on a white panel with a
 * GroupLayout. Each panel spans the full width and may stretch without limit, with a fixed
 * 10-pixel gap between neighbours.
 */
package cn.com.selberel.abb.view.smallComponent;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * 设备信息：产品信息、额定信息、购买信息上下排列
 */
public class MonitoredInfoPanel extends JPanel {

	private static final long serialVersionUID = 136576876898765L;

	public MonitoredInfoPanel() {
		setBackground(Color.white);
		init();
	}

	/**
	 * Each call creates three new child panels and installs a fresh GroupLayout on this panel.
	 */
	public void init() {
		JPanel productInfo = new ProductInfoPanel();
		JPanel ratedInfo = new RatedInfoPanel();
		JPanel purchaseInfo = new PurchaseInfoPanel();
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// In the parallel group all three panels share one column and widen with the panel.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(productInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(ratedInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(purchaseInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createSequentialGroup()
				.addComponent(productInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(10, 10, 10)
				.addComponent(ratedInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(10, 10, 10)
				.addComponent(purchaseInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
	}
}
