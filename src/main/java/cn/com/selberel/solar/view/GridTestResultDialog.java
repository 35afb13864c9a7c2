/*
 * Shows the current device's grid self-test result as a three-column table of caption, value and
 * trip time. It also clears the shared flag that holds back a new self-test. The whole dialog is
 * built, sized and shown inside the constructor, so with modal true the call returns only after
 * the user closes it.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.data.bean.SelfTestResult;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.I18NListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 并网自检结果（当前处理器的 selftestresult），关闭后可再次自检
 */
public class GridTestResultDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Zero rows with three columns lets the grid wrap every three added labels into a new row, so
	 * each addRow call fills exactly one line.
	 */
	private JPanel infoPanel = new JPanel(new GridLayout(0, 3, 10, 5));

	public GridTestResultDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// 自检结束：允许再次开始自检
		SystemEnv.printSelfTestResult = "";

		// Default used when no device is connected or the bean bag holds no "selftestresult", so
		// the rows below always have an object to read from.
		SelfTestResult result = new SelfTestResult();
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null && processor.getBeanBag().getBean("selftestresult") != null) {
			result = (SelfTestResult) processor.getBeanBag().getBean("selftestresult");
		}

		addRow("message.modelName[:]", result.getModelName(), "");
		addRow("message.firmwareVersion[:]", result.getFwVersion(), "");
		addRow("message.date[:]", result.getDateStr(), "");
		addRow("message.time[:]", result.getTimeStr(), "");
		// Header row: a blank caption over the trip value and trip time columns.
		addRow("", "message.tripValue", "message.tripTime");
		// Each measured value carries its unit, and the trip time goes in the third column as
		// plain text.
		addRow("message.highVoltage[:]", result.getHighVoltage() + " V", result.getHighVoltageT() + "");
		addRow("message.lowVoltage[:]", result.getLowVoltage() + " V", result.getLowVoltageT() + "");
		addRow("message.highFrequency[:]", result.getHighFrequency() + " Hz", result.getHighFrequencyT() + "");
		addRow("message.lowFrequency[:]", result.getLowFrequency() + " Hz", result.getLowFrequencyT() + "");
		addRow("message.result[:]", result.getResult(), "");
		infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

		AAButton closeButton = new AAButton();
		closeButton.setText("message.close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);

		getContentPane().add(infoPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(I18NListener.bd.getString("message.gridselftest"));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Labels must be added in caption, value, time order to land in the matching columns of the
	 * three-column grid.
	 */
	private void addRow(String caption, String value, String time) {
		AALabel captionLabel = new AALabel();
		captionLabel.setText(caption);
		AALabel valueLabel = new AALabel();
		valueLabel.setText(value);
		AALabel timeLabel = new AALabel();
		timeLabel.setText(time);
		infoPanel.add(captionLabel);
		infoPanel.add(valueLabel);
		infoPanel.add(timeLabel);
	}
}
