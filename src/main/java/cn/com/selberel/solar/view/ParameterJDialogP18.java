/*
 * Builds a parameter settings dialog whose radio, combo-box and spinner sections are generated by
 * PageUtils from lists supplied by the active protocol, followed by a time layout and a
 * machine-time panel. The constructor resolves the current processor, its protocol and its
 * configdata and capability beans before initComponents runs, because every layout helper reads
 * the protocol. The machine-time panel shows the processor's time in a date field plus a time
 * field driven by a Clock. Apply turns the edited values into a 12-digit year-month-day-time
 * string sent as the setCurrentTime control. Closing stops the clock, starts a
 * QueryParameterThread and disposes the dialog.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.comusbprocessor.ParallSubProcessor;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.AutoComboBoxItem;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P18;
import cn.com.selberel.solar.protocol.P1815K;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.Clock;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.PageUtils;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.I18NListener;
import cn.com.selberel.solar.view.component.MyCalendarPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.LayoutStyle.ComponentPlacement;

public class ParameterJDialogP18 extends AADialog {
	private static final long serialVersionUID = 3827137705369649804L;
	private AAButton cancelButton;
	private JScrollPane ceterScrollPane;
	private JPanel centerPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel lastPanel;
	private JPanel jPanel3;
	private JPanel jPanel31;
	private JPanel jPanel32;
	private JPanel jPanel33;
	private AALabel dateLabel;
	private JLabel dateLabelPanel;
	private JTextField dateTextField;
	private AAButton setDateButton;
	private JTextField timeTextField;
	private JLabel warningLabelC;
	private AALabel warningLabelV;

	/**
	 * 时钟类
	 */
	private Clock clock = null;

	/**
	 * 配置类
	 */
	public ConfigData configData = null;
	/**
	 * 能力类
	 */
	public Capability cappbility = null;
	/**
	 * 当前指标处理器
	 */
	private AbstractProcessor processor = null;
	/**
	 * Protocol whose parameter lists drive every generated section. It starts as P18, is replaced
	 * by the processor's protocol when a processor exists, and becomes P1815K if that call returns
	 * null.
	 */
	private IProtocol protocol = null;

	private Point offset = new Point();
	private JWindow window = new JWindow();

	/**
	 * When modal is true, the setVisible call at the end blocks until the dialog is closed, so the
	 * caller's constructor call returns only after the user closes it.
	 */
	public ParameterJDialogP18(Frame parent, boolean modal) {
		super(parent, modal);
		
		configData = new ConfigData();
		cappbility = new Capability();
		protocol = new P18();

		// Any failure while reading the processor or its beans is swallowed, and the dialog then
		// opens with the fresh ConfigData, Capability and P18 created above.
		try {
			processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				protocol = processor.getProtocol();
				this.configData = (ConfigData) processor.getBeanBag().getBean("configdata");
				this.cappbility = (Capability) processor.getBeanBag().getBean("capability");

				// The config key selects whose settings are shown: a parallel sub-processor uses
				// its serial number, and any other processor uses "SELF".
				if (processor instanceof ParallSubProcessor) {
					this.configData.setCurrentKey(processor.getSerialNo());
				} else {
					this.configData.setCurrentKey("SELF");
				}
			}
		} catch (Exception e) {
		}

		// Only reached when a processor exists but getProtocol returned null, because the default
		// P18 is otherwise still set.
		if (protocol == null) {
			protocol = new P1815K();
		}

		// Must run after the protocol is resolved, since the layout helpers build their controls
		// from protocol lists and the command map.
		initComponents();
		
		this.setTitle("message.parametersSetting");
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	private void initComponents() {

		ceterScrollPane = new JScrollPane();
		centerPanel = new JPanel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jPanel31 = new JPanel();
		jPanel32 = new JPanel();
		jPanel33 = new JPanel();
		lastPanel = new JPanel();
		cancelButton = new AAButton();
		warningLabelV = new AALabel();
		warningLabelC = new JLabel();
		dateLabel = new AALabel();
		dateTextField = new JTextField();
		timeTextField = new JTextField();
		setDateButton = new AAButton();
		dateLabelPanel = new JLabel();

		// Closing the window through the frame takes the same path as the close button, so the
		// clock is always stopped and the query thread started.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindows();
			}
		});

		centerPanel.setBorder(BorderFactory.createEtchedBorder());
		centerPanel.setLayout(new BorderLayout());

		setJPanel1Layout();
		centerPanel.add(jPanel1, BorderLayout.PAGE_START);

		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		setJPanel2Layout();
		centerPanel.add(jPanel2, BorderLayout.CENTER);

		jPanel3.setLayout(new BorderLayout());
		jPanel32.setBorder(BorderFactory.createEtchedBorder());

		// The spinner, time and machine-time panels are built first, then stacked in jPanel3 as
		// top, centre and bottom.
		setJPanel31Layout();
		// 时间
		setJPanel32Layout();
		// 机器时间设置
		setJPanel33Layout();

		jPanel3.add(jPanel31, BorderLayout.PAGE_START);
		jPanel3.add(jPanel32, BorderLayout.CENTER);
		jPanel3.add(jPanel33, BorderLayout.PAGE_END);

		centerPanel.add(jPanel3, BorderLayout.PAGE_END);

		// The scroll area is sized from 1280x800 capped to the screen, minus 300 by 200. For
		// example, a 1024x768 screen gives a 724x568 viewport.
		Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();

		int width = 1280;
		int height = 800;

		if (ds.getWidth() < width) {
			width = (int)ds.getWidth();
		}

		if (ds.getHeight() < height) {
			height = (int)ds.getHeight();
		}

		ceterScrollPane.setViewportView(centerPanel);
		ceterScrollPane.setPreferredSize(new Dimension(width - 300, height - 200));
		getContentPane().add(ceterScrollPane, BorderLayout.CENTER);

		lastPanel.setBorder(BorderFactory.createEtchedBorder());

		cancelButton.setText("message.close");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeWindows();
			}
		});

		warningLabelC.setIcon(new ImageIcon(Constants.WARNINGLIGHTIMG));
		warningLabelV.setText("message.noteMsgToUser");
		dateLabel.setText("message.machineTime[:]");
		dateTextField.setEditable(false);
		dateTextField.setBackground(I18NListener.bgColor);
		// Clicking the read-only date field opens a calendar popup that writes back into
		// dateTextField. It is placed 350 pixels lower than the popup opened from the calendar
		// icon below.
		dateTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				MyCalendarPanel calendarPanel = new MyCalendarPanel(dateTextField);
				calendarPanel.setBounds(getX() + dateLabelPanel.getX() + 30, getY() + dateLabelPanel.getY() + 350,
						calendarPanel.getWidth(), calendarPanel.getHeight());
				calendarPanel.setVisible(true);
			}
		});

		dateLabelPanel.setIcon(new ImageIcon(Constants.DATE));
		dateLabelPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				MyCalendarPanel calendarPanel = new MyCalendarPanel(dateTextField);
				calendarPanel.setBounds(getX() + dateLabelPanel.getX() + 30, getY() + dateLabelPanel.getY() + 10,
						calendarPanel.getWidth(), calendarPanel.getHeight());
				calendarPanel.setVisible(true);
			}
		});

		// The time field stays editable. Clicking it stops the running clock so the ticking no
		// longer overwrites what the user types.
		timeTextField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (clock != null)
					clock.setGo(false);
			}
		});
		setDateButton.setText("message.apply");
		setDateButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Without a login, Apply only opens the login dialog and does not set the time,
				// even after a successful login; the user must press Apply again.
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				setTime();
			}
		});

		GroupLayout lastPanelLayout = new GroupLayout(lastPanel);
		lastPanel.setLayout(lastPanelLayout);
		lastPanelLayout.setHorizontalGroup(lastPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						lastPanelLayout.createSequentialGroup().addContainerGap(613, Short.MAX_VALUE)
								.addComponent(cancelButton).addContainerGap()));
		lastPanelLayout.setVerticalGroup(lastPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				lastPanelLayout.createSequentialGroup().addContainerGap().addComponent(cancelButton).addContainerGap(
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		getContentPane().add(lastPanel, BorderLayout.PAGE_END);
		// Fills the date and time fields from the processor's cached time before pack, so the
		// fields take their preferred sizes from real text.
		getTime(false);
		pack();
	}

	/**
	 * 退出窗口之间要做的操作
	 */
	public synchronized void closeWindows() {
		// Stops the clock thread first so it no longer writes into timeTextField after the dialog
		// is disposed.
		if (clock != null) {
			clock.setGo(false);
		}
		// A separate thread is started so the query runs without holding up the dispose that
		// follows.
		QueryParameterThread thread = new QueryParameterThread();
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();

		this.dispose();
	}

	/**
	 * 单选参数布局
	 */
	private void setJPanel1Layout() {
		List<AutoRadioItem> list = protocol.getRadioParameter().getRadioParameterList();
		PageUtils.setRadioLayout(list, jPanel1, this);
	}

	/**
	 * 下拉参数布局
	 */
	private void setJPanel2Layout() {
		List<AutoComboBoxItem> list = protocol.getComboBoxParameter().getComboBoxParameterList();
		PageUtils.setComboBoxLayout(list, jPanel2, this, protocol.getCommandMap());
	}

	/**
	 * 数值参数布局
	 */
	private void setJPanel31Layout() {

		List<AutoSpinnerItem> list = protocol.getSpinnerParameter().getSpinnerParameterList();
		PageUtils.setSpinnerLayout(list, jPanel31, this, protocol.getCommandMap(), protocol.getRelationList(), false,
				false);
	}

	/**
	 * 特殊功能(时间)布局
	 */
	private void setJPanel32Layout() {
		PageUtils.setTimeLayout(null, jPanel32);
	}

	/**
	 * 机器时间设置布局
	 */
	private void setJPanel33Layout() {
		GroupLayout jPanel33Laout = new GroupLayout(jPanel33);
		jPanel33.setLayout(jPanel33Laout);
		jPanel33Laout.setHorizontalGroup(
				jPanel33Laout.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING, jPanel33Laout.createSequentialGroup()
						.addGap(36, 36, 36)
						.addGroup(jPanel33Laout.createParallelGroup(Alignment.LEADING)
							.addComponent(dateLabel, Alignment.TRAILING)
							.addComponent(warningLabelC, Alignment.TRAILING))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(jPanel33Laout.createParallelGroup(Alignment.LEADING)
							.addGroup(jPanel33Laout.createSequentialGroup()
								.addGroup(jPanel33Laout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(timeTextField)
									.addComponent(dateTextField, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(jPanel33Laout.createParallelGroup(Alignment.LEADING)
									.addComponent(setDateButton)
									.addComponent(dateLabelPanel)))
							.addComponent(warningLabelV, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE))));
		jPanel33Laout.setVerticalGroup(
				jPanel33Laout.createParallelGroup(Alignment.LEADING)
					.addGroup(jPanel33Laout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanel33Laout.createParallelGroup(Alignment.CENTER)
							.addComponent(warningLabelV)
							.addComponent(warningLabelC))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(jPanel33Laout.createParallelGroup(Alignment.CENTER)
							.addComponent(dateLabelPanel)
							.addComponent(dateTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(dateLabel))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(jPanel33Laout.createParallelGroup(Alignment.CENTER)
							.addComponent(setDateButton)
							.addComponent(timeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}
	/**
	 * 保存机器设置时间
	 */
	private void setTime() {
		int re;
		// Retries the processor lookup because the constructor may have found none. If there is
		// still none, the method returns silently without any message.
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			re = DisplayMessage.showConfirmDialog("message.noteMsgToUser", "message.confirm");
		} else {
			return;
		}

		if (re == 0) {

			boolean result = false;

			String source = dateTextField.getText().trim();
			String timeStr = timeTextField.getText().trim();
			// Setting result here does not stop the method, but empty input still fails the length
			// checks below and ends in the error dialog.
			if ("".equals(source) || "".equals(timeStr)) {
				result = false;
			}
			SimpleDateFormat sdf = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());

			Calendar calendar = Calendar.getInstance();
			try {
				// If parsing fails, the calendar keeps the current local date, so the length check
				// on the raw text decides whether a send happens.
				Date date = sdf.parse(source);
				calendar.setTime(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// 取得年
			String year = calendar.get(Calendar.YEAR) + "";
			// Keeps the last two digits of the year, for example 2024 becomes "24".
			year = year.substring(2);

			// 取得月
			int mon = (calendar.get(Calendar.MONTH) + 1);
			String month = "";
			// Month and day are zero-padded to two digits. For example, March 5 gives "03" and
			// "05".
			if (mon < 10) {
				month = "0" + mon;
			} else {
				month = mon + "";
			}

			// 取得日期
			String day = "";
			int da = calendar.get(Calendar.DAY_OF_MONTH);
			if (da < 10) {
				day = "0" + da;
			} else {
				day = da + "";
			}

			String time = "";
			// Each colon-separated part is padded to at least two digits and concatenated, so
			// "9:5:7" becomes "090507". A part longer than two digits makes the total length
			// wrong.
			String[] timeArr = timeStr.split(":");
			for (int i = 0; i < timeArr.length; i++) {
				if (timeArr[i].length() < 2) {
					timeArr[i] = "0" + timeArr[i];
				}
				time += timeArr[i];
			}

			// Sends only when the date text has 10 characters and the time has exactly 6 digits.
			// For example, 2024-03-05 and 9:5:7 send "240305090507".
			if (source.length() == 10 && time.length() == 6) {
				StringBuffer parameter = new StringBuffer();
				parameter.append(year).append(month).append(day).append(time);

				try {
					if (processor != null) {
						// The result comes from executeControl. An exception is printed and leaves
						// result false, so the error dialog is shown.
						result = processor.executeControl("setCurrentTime", new String[] { parameter.toString() });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = false;
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
				// After success, the time is re-read with isQuery true and the clock restarted
				// from it, then the main frame's clock is refreshed.
				getTime(true);
				if (processor != null) {
					processor.setCurrentTime(processor.getCurrentTime());
				}
				MainJFrame.getNewInstance().refreshClock();
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}
	}
	/**
	 * 获取机器时间
	 */
	@SuppressWarnings({ "static-access" })
	private void getTime(boolean isQuery) {

		Date date = new Date();
		if (processor != null) {
			Calendar ca = Calendar.getInstance();;
			
			if (isQuery) {
				// isQuery true asks the processor through queryCurrentTime, and false uses
				// getCurrentTime. A null result leaves the local current time in date.
				ca = processor.queryCurrentTime();
			} else {
				ca = processor.getCurrentTime();
			}
			if (ca != null) {
				date = ca.getTime();
			}

			dateTextField.setText(DateUtils.getFormatDate(date));

			// The previous clock is stopped before being replaced, so only one clock writes into
			// timeTextField at a time.
			if (clock != null) {
				clock.setGo(false);
			}
			clock = new Clock(date, timeTextField);
			clock.setGo(true);
			clock.start();
		} else {

			// With no processor, the date field shows the local date and the time field is left
			// empty, so Apply cannot pass the length check.
			dateTextField.setText(DateUtils.getFormatDate(date));
			timeTextField.setText("");
		}
	}

	@SuppressWarnings("unused")
	private void doDrag() {

		window.setVisible(false);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {

				offset.x = e.getXOnScreen();
				offset.y = e.getYOnScreen();

				setBounds(getX(), getY(), getWidth(), getHeight());
				window.setBounds(getX(), getY(), getWidth(), getHeight());
			}

			public void mouseReleased(MouseEvent e) {
				setLocation(window.getX(), window.getY());
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {

				int x = window.getX() + e.getXOnScreen() - offset.x;
				int y = window.getY() + e.getYOnScreen() - offset.y;
				window.setLocation(x, y);
				setLocation(x, y);

				offset.x = e.getXOnScreen();
				offset.y = e.getYOnScreen();
			}
		});
	}

}
