/*
 * Undecorated popup for picking a date into a text field. It opens on the month of the field's
 * date, or on the current month when parsing yields null, and lets the user step between months.
 * The month Calendar is the shared state: it stays on day 1 while browsing, and showMonth rebuilds
 * the whole grid from it each time. Picking a day writes the formatted date and disposes the
 * popup, and losing activation disposes it too.
 */
package cn.com.selberel.solar.view.component;

import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 日历弹出框：选中日期后按配置的日期格式写入文本框并关闭
 */
public class MyCalendarPanel extends JDialog {
	private static final long serialVersionUID = 1L;

	private JTextField target;
	private Calendar month = Calendar.getInstance();
	private JLabel monthLabel = new JLabel("", JLabel.CENTER);
	private JPanel dayPanel = new JPanel(new GridLayout(7, 7));

	public MyCalendarPanel(JTextField target) {
		super(SwingUtilities.getWindowAncestor(target));
		this.target = target;
		setUndecorated(true);

		Date date = DateUtils.parseDate(target.getText().trim(), GlobalVariables.globalConfig.getDateFormat());
		if (date != null) {
			month.setTime(date);
		}
		// Day 1 keeps showMonth's weekday offset correct and keeps month steps free of day
		// clamping, such as 31 January plus one month.
		month.set(Calendar.DAY_OF_MONTH, 1);

		JButton prevButton = new JButton("<");
		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		JButton nextButton = new JButton(">");
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(prevButton, BorderLayout.WEST);
		topPanel.add(monthLabel, BorderLayout.CENTER);
		topPanel.add(nextButton, BorderLayout.EAST);

		((JComponent) getContentPane()).setBorder(BorderFactory.createLineBorder(Color.GRAY));
		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(dayPanel, BorderLayout.CENTER);

		// 点击其它地方时关闭
		addWindowListener(new WindowAdapter() {
			public void windowDeactivated(WindowEvent e) {
				dispose();
			}
		});
		showMonth();
		pack();
	}

	private void showMonth() {
		// The month name and the weekday names follow the bundle's current locale, not the JVM
		// default.
		monthLabel.setText(new SimpleDateFormat("MMMM yyyy", I18NListener.bd.getLocale()).format(month.getTime()));
		dayPanel.removeAll();
		String[] weekdays = new DateFormatSymbols(I18NListener.bd.getLocale()).getShortWeekdays();
		// getShortWeekdays is indexed by the Calendar constants 1 to 7, so these seven labels fill
		// the first grid row.
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			dayPanel.add(new JLabel(weekdays[i], JLabel.CENTER));
		}
		// Example: a month whose 1st falls on a Wednesday gives skip 3, so cells 0-2 stay blank
		// and cell 3 shows 1. The 7 header cells plus 42 day cells fill the 7x7 grid.
		int skip = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 42; i++) {
			final int day = i - skip + 1;
			if (day < 1 || day > days) {
				dayPanel.add(new JLabel());
				continue;
			}
			JButton dayButton = new JButton(String.valueOf(day));
			dayButton.setMargin(new Insets(1, 1, 1, 1));
			dayButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The day is set only on click, just before disposing, so browsing never moves
					// month off day 1.
					month.set(Calendar.DAY_OF_MONTH, day);
					target.setText(DateUtils.getFormatDate(month.getTime()));
					dispose();
				}
			});
			dayPanel.add(dayButton);
		}
		dayPanel.revalidate();
		dayPanel.repaint();
	}
}
