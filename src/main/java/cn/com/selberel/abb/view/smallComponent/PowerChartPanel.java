/*
 * Wraps a history energy chart in a white panel with a one-pixel gray border. The chart's close
 * button is hidden, and the chart fills the whole panel.
 */
package cn.com.selberel.abb.view.smallComponent;

import cn.com.selberel.solar.view.HistoryEnergyChart;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 发电量图表（HistoryEnergyChart），页面里没有关闭按钮
 */
public class PowerChartPanel extends JPanel {

	private static final long serialVersionUID = 143547658768797L;

	public PowerChartPanel() {
		setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		HistoryEnergyChart chart = new HistoryEnergyChart();
		chart.closeButton.setVisible(false);
		setLayout(new BorderLayout());
		add(chart, BorderLayout.CENTER);
	}
}
