/*
 * Builds parameter setting panels. Radio and spinner layouts are passed to ABBPageUtil. Combo box
 * and time rows are built here as one component array per row and arranged by setTwoColumnRows
 * into a left and a right column. Every apply button checks login first, then sends the value
 * through the current processor, disables itself during the call and reports success or failure in
 * a dialog.
 */
package cn.com.selberel.solar.util;

import cn.com.selberel.abb.util.ABBPageUtil;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.data.bean.AutoComboBoxItem;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.CommandParameterMap;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ControlRelation;
import cn.com.selberel.solar.handler.ParameterActionHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.view.LoginJDialog;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 参数页面布局（单选、数值布局及取值同 ABBPageUtil）
 */
public class PageUtils {

	public static String getResultByName(String str, Object ob) {
		return ABBPageUtil.getResultByName(str, ob);
	}

	public static void setRadioLayout(List<AutoRadioItem> al, JPanel jpanel, Object object) {
		ABBPageUtil.setRadioLayout(al, jpanel, object);
	}

	public static void setSpinnerLayout(List<AutoSpinnerItem> al, JPanel jpanel, Object object,
			CommandParameterMap paramap, List<ControlRelation> relaList, boolean bNotFactory, boolean isShowLCD) {
		ABBPageUtil.setSpinnerLayout(al, jpanel, object, paramap, relaList, bNotFactory, isShowLCD);
	}

	/**
	 * 下拉设置布局：选项为原文（命令按原文比较），设值绑定
	 */
	public static void setComboBoxLayout(List<AutoComboBoxItem> al, JPanel jpanel, Object object,
			CommandParameterMap paramap) {
		// Each entry is one row; the component at position i lines up with the same position in
		// the other rows when laid out.
		List<JComponent[]> rows = new ArrayList<JComponent[]>();
		for (final AutoComboBoxItem item : al) {
			AALabel caption = new AALabel();
			AALabel unit = new AALabel();
			final AAButton apply = new AAButton();
			final JComboBox<String> combo = new JComboBox<String>(item.getSelects());

			caption.setText(item.getCaption());
			unit.setText(item.getUnit());
			// The initial selection is the value getResultByName finds for item.getValue() in
			// object.
			combo.setSelectedItem(getResultByName(item.getValue(), object));
			// Records the combo in paramap under the item's button name and parameter index.
			paramap.setControl(item.getButtonName(), item.getParaindex(), combo, 0);
			apply.setText("message.apply");
			// Starts enabled or disabled as item.isEnable() says; any later selection change
			// enables it.
			apply.setEnabled(item.isEnable());
			combo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					apply.setEnabled(true);
				}
			});
			apply.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//检测是否登录
					if (!SolarPowerTray.isLogin) {
						// Without a login only the login dialog opens, and nothing is sent on this
						// click.
						new LoginJDialog(new Frame(), true);
						return;
					}
					AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
					// With no current processor the click does nothing.
					if (processor != null) {
						// Disabled while the command runs and enabled again whatever the result.
						apply.setEnabled(false);
						boolean flag = ParameterActionHandler.executeCommandCombox(item.getButtonName(),
								(String) combo.getSelectedItem(), combo, processor);
						if (flag) {
							DisplayMessage.showInfoDialog("message.setTrue");
						} else {
							DisplayMessage.showErrorDialog("message.setFalse");
						}
						apply.setEnabled(true);
					}
				}
			});
			rows.add(new JComponent[] { caption, combo, unit, apply });
		}
		setTwoColumnRows(rows, jpanel);
	}

	/**
	 * 特殊功能（时间）布局：交流充电时间段、交流输出时间段（时分 HHmm）
	 *
	 * @param object 未使用（调用处传 null），取值来自当前处理器的配置
	 */
	public static void setTimeLayout(Object object, JPanel jpanel) {
		// A fresh ConfigData is used when no processor is connected, so the rows can still be
		// built.
		ConfigData config = new ConfigData();
		AbstractProcessor current = GlobalProcessors.getCurrentProcessor();
		if (current != null) {
			config = (ConfigData) current.getBeanBag().getBean("configdata");
		}
		List<JComponent[]> rows = new ArrayList<JComponent[]>();
		// Each row sends its command with start and end as HHmm text, so spinners at 06:30 and
		// 18:00 send "0630" and "1800".
		rows.add(createTimeRow("message.acchargingtime[:]", "setACCT", config.getAcChargeStarttime(),
				config.getAcChargeEndtime()));
		rows.add(createTimeRow("message.acoutputtime[:]", "setACLT", config.getAcoutputStarttime(),
				config.getAcoutputEndtime()));
		setTwoColumnRows(rows, jpanel);
	}

	private static JComponent[] createTimeRow(String captionKey, final String command, String start, String end) {
		AALabel caption = new AALabel();
		AALabel to = new AALabel();
		final AAButton apply = new AAButton();
		final JSpinner startSpinner = ComponentFactory.createDateSpinner(parseTime(start));
		final JSpinner endSpinner = ComponentFactory.createDateSpinner(parseTime(end));

		caption.setText(captionKey);
		to.setText("~");
		apply.setText("message.apply");
		// Unlike combo rows, this button starts disabled and is enabled only when either spinner
		// changes.
		apply.setEnabled(false);
		ChangeListener changed = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				apply.setEnabled(true);
			}
		};
		startSpinner.addChangeListener(changed);
		endSpinner.addChangeListener(changed);
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//检测是否登录
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
				if (processor != null) {
					apply.setEnabled(false);
					boolean flag = processor.executeControl(command,
							new Object[] { DateUtils.getFormatDate((Date) startSpinner.getValue(), "HHmm"),
									DateUtils.getFormatDate((Date) endSpinner.getValue(), "HHmm") });
					if (flag) {
						DisplayMessage.showInfoDialog("message.setTrue");
					} else {
						DisplayMessage.showErrorDialog("message.setFalse");
					}
					apply.setEnabled(true);
				}
			}
		});
		return new JComponent[] { caption, startSpinner, to, endSpinner, apply };
	}

	private static Date parseTime(String hhmm) {
		Date date = hhmm == null ? null : DateUtils.parseDate(hhmm, "HHmm");
		// Only the time fields matter; "0730" gives 07:30, while null or text that cannot be
		// parsed as HHmm falls back to 00:00.
		return date == null ? DateUtils.parseDate("0000", "HHmm") : date;
	}

	/**
	 * 行分左右两列排列（同 ABBPageUtil 的布局）
	 */
	private static void setTwoColumnRows(List<JComponent[]> rows, JPanel jpanel) {
		jpanel.setLayout(new BorderLayout());
		// Rounds up so the left column gets the extra row: 5 rows split 3 and 2, 2 rows split 1
		// and 1, and 0 rows leaves both columns empty.
		int splitIndex = (rows.size() + 1) / 2;
		JPanel leftJpanel = new JPanel();
		JPanel rightJpanel = new JPanel();
		// The outer gaps mirror each other: 40 and 20 pixels on the left panel, 20 and 40 on the
		// right.
		layoutRows(rows.subList(0, splitIndex), leftJpanel, 40, 20);
		layoutRows(rows.subList(splitIndex, rows.size()), rightJpanel, 20, 40);
		jpanel.add(leftJpanel, BorderLayout.CENTER);
		// CENTER lets the left panel take spare width, while the right panel keeps its preferred
		// width at EAST.
		jpanel.add(rightJpanel, BorderLayout.EAST);
	}

	/**
	 * GroupLayout needs each component in both a horizontal and a vertical group. Each row becomes
	 * one baseline-aligned vertical group, and each position becomes one leading-aligned column,
	 * created when the first row reaches it, so time rows with five components and combo rows with
	 * four can share columns.
	 */
	private static void layoutRows(List<JComponent[]> rows, JPanel panel, int leftGap, int rightGap) {
		GroupLayout layout = new GroupLayout(panel);
		panel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
		GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
		List<GroupLayout.ParallelGroup> columns = new ArrayList<GroupLayout.ParallelGroup>();
		// Equal minimum, preferred and maximum values make the gap fixed.
		hGroup.addGap(leftGap, leftGap, leftGap);
		for (JComponent[] row : rows) {
			GroupLayout.ParallelGroup rowGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
			for (int i = 0; i < row.length; i++) {
				if (columns.size() <= i) {
					columns.add(layout.createParallelGroup(GroupLayout.Alignment.LEADING));
					hGroup.addGroup(columns.get(i));
				}
				columns.get(i).addComponent(row[i]);
				rowGroup.addComponent(row[i]);
			}
			vGroup.addGroup(rowGroup);
			// A fixed 10-pixel space follows each row, including the last.
			vGroup.addGap(10, 10, 10);
		}
		hGroup.addGap(rightGap, rightGap, rightGap);
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
	}
}
