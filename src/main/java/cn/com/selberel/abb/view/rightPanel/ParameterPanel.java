/*
 * Builds the Swing parameter page for the current device. Radio, spinner, factory and
 * enable/disable groups are generated from the protocol through ABBPageUtil, next to a fixed row
 * for lithium battery settings and a row for the machine time. The constructor reads the
 * configuration beans and protocol from the current processor, then initComponents builds and
 * nests the panels. Each battery spinner is registered in the protocol's command map and relation
 * list, so executeCommandLi can read its value and move related spinner limits. getTime starts a
 * Clock that ticks the time field. Clicking that field or closing the page stops the clock, and
 * setTime sends the edited date and time back to the device.
 */
package cn.com.selberel.abb.view.rightPanel;

import cn.com.selberel.abb.util.ABBPageUtil;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.Capability;
import cn.com.selberel.solar.data.bean.CommandParameter;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ControlRelation;
import cn.com.selberel.solar.data.bean.EnableSpinnerParameter;
import cn.com.selberel.solar.data.bean.SpinnerParameter;
import cn.com.selberel.solar.handler.ParameterActionHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.Clock;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.JudgeUtil;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.LoginJDialog;
import cn.com.selberel.solar.view.MainJFrame;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.I18NListener;
import cn.com.selberel.solar.view.component.MyCalendarPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel hidden after construction that the caller shows. It holds the only Clock reference it
 * creates, so there is at most one ticking clock per panel.
 */
public class ParameterPanel extends JPanel {

	private static final long serialVersionUID = 3827137705369649804L;
	private JScrollPane centerScrollPane;// 整体parameter页滚动容器
	private JPanel centerPanel;// 整体parameter容器
	private JPanel jPanela;// Enable/Disable
	private JPanel jPanelc;
	private JPanel jPanel1;// radio容器
	private JPanel jPanel2;
	private JPanel jPanel20;// 工厂参数spinner容器
	private JPanel jPanel21;// spinner容器
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;

	private AAButton cancelButton;

	private AALabel dateLabel;
	private JLabel dateLabelPanel;
	private JTextField dateTextField;
	private AAButton setDateButton;
	private JTextField timeTextField;

	private JLabel warningLabelC;
	private AALabel warningLabelV;

	private JSpinner spLiminChargingCurrent;
	private JSpinner spLiContinueMin;
	private JSpinner spLiRechargVoltage;
	private AAButton jButton1;
	private AALabel jLabel1;
	private AALabel jLabel2;
	private AALabel jLabel3;
	private AALabel jLabel4;
	private AALabel jLabel5;
	private AALabel jLabel6;
	private AALabel jLabel7;

	/**
	 * Starts as an empty ConfigData and is replaced by the processor's "configdata" bean when one
	 * is available. The battery spinner ranges and initial values come from it.
	 */
	public ConfigData configData = null;
	public Capability cappbility = null;
	/**
	 * Captured once in the constructor and may stay null when no processor is current; setTime
	 * fetches it again in that case.
	 */
	private AbstractProcessor processor = null;
	private IProtocol protocol = null;
	/**
	 * Replaced by each getTime call after the previous one is stopped, so two clocks never write
	 * the same time field.
	 */
	private Clock clock = null;
	/**
	 * Spinner increment for the current and voltage spinners; the minutes spinner uses 1.0
	 * instead.
	 */
	private double step;

	public ParameterPanel() {
		configData = new ConfigData();
		cappbility = new Capability();
		// Static flag on the tray, reset every time a parameter panel is built.
		SolarPowerTray.loginasFactory = false;
		// Any exception here is swallowed. Fields already assigned keep their values, and the rest
		// keep the defaults created above.
		try {
			processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				protocol = processor.getProtocol();
				configData = (ConfigData) processor.getBeanBag().getBean("configdata");
				cappbility = (Capability) processor.getBeanBag().getBean("capability");
				configData.setCurrentKey("SELF");
			}
		} catch (Exception ex) {
		}
		// Fallback protocol, so the layout helpers in initComponents always have a protocol to
		// read the command map, relations and parameter lists from.
		if (protocol == null) {
			protocol = new P16();
		}
		setBackground(Color.white);
		initComponents();
		this.setVisible(false);
	}


	/**
	 * Left-pads with zeros to at least two characters: "7" becomes "07", null or empty gives "00",
	 * and longer strings such as "123" are returned unchanged.
	 */
	public String getString2byte(String str) {
		if (str == null || "".equals(str)) {
			return "00";
		}
		while (str.length() < 2) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * Binds a control to one parameter slot of a command. The command map records it with its
	 * number of decimal places, then every relation keyed by the same command-and-index string
	 * gets the control. It goes in as the related control when the key matches the related side,
	 * and as the main control when it matches the main side. The else-if means a relation matching
	 * on both sides only receives the related control.
	 */
	private void setRelaCmdandControl(String command, int index, JComponent control, int decimal) {
		protocol.getCommandMap().setControl(command, index, control, decimal);
		String controlname = VolUtil.commandAndParaIndex(command, index);
		if (protocol.getRelationList() != null) {
			for (ControlRelation relaItem : protocol.getRelationList()) {
				if (relaItem.getRelacommandAndIndex().equalsIgnoreCase(controlname)) {
					relaItem.setRelationControl(control);
				} else if (relaItem.getCommandAndIndex().equalsIgnoreCase(controlname)) {
					relaItem.setMainControl(control);
				}
			}
		}
	}

	/**
	 * Creates every component and wires listeners. It assembles the page as factory and ordinary
	 * spinners on top, radios with the enable/disable block in the middle, and battery and time
	 * rows at the bottom, then loads the cached device time.
	 */
	private void initComponents() {
		centerScrollPane = new JScrollPane();
		centerPanel = new JPanel();
		jPanela = new JPanel();
		jPanelc = new JPanel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jPanel20 = new JPanel();
		jPanel21 = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		jPanel5 = new JPanel();

		jLabel1 = new AALabel();
		jLabel2 = new AALabel();
		jLabel3 = new AALabel();
		jLabel4 = new AALabel();
		jLabel5 = new AALabel();
		jLabel6 = new AALabel();
		jLabel7 = new AALabel();
		jButton1 = new AAButton();
		jButton1.setName("setLiBatterySetting");

		warningLabelV = new AALabel();
		warningLabelC = new JLabel();

		dateLabel = new AALabel();
		dateTextField = new JTextField();
		timeTextField = new JTextField();
		setDateButton = new AAButton();
		dateLabelPanel = new JLabel();
		cancelButton = new AAButton();
		// The apply button stays disabled until one of the three battery spinners changes.
		jButton1.setEnabled(false);

		step = 0.1;
		// Range and starting value come from configData; the value is registered as slot 0 of
		// setLiBatterySetting with one decimal place.
		spLiminChargingCurrent = ComponentFactory.createNumberSpinner(configData.getLiminFloatChargingCurrent(),
				configData.getLimaxFloatChargingCurrent(), step, configData.getLiFloatChargingCurrent());
		setRelaCmdandControl("setLiBatterySetting", 0, spLiminChargingCurrent, 1);
		spLiminChargingCurrent.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				jButton1.setEnabled(true);
			}
		});

		// Whole-minute spinner: step 1.0 and zero decimals, stored as slot 2, so the command's
		// slot order (current, voltage, minutes) differs from the on-screen order.
		spLiContinueMin = ComponentFactory.createNumberSpinner(configData.getLiminRemainingtime(),
				configData.getLimaxRemainingtime(), 1.0, configData.getLiRemainingtime());
		setRelaCmdandControl("setLiBatterySetting", 2, spLiContinueMin, 0);
		spLiContinueMin.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				jButton1.setEnabled(true);
			}
		});

		spLiRechargVoltage = ComponentFactory.createNumberSpinner(configData.getLiminRecoverVoltage(),
				configData.getLimaxrecoverVoltage(), step, configData.getLiRecoverVoltage());
		setRelaCmdandControl("setLiBatterySetting", 1, spLiRechargVoltage, 1);
		spLiRechargVoltage.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				jButton1.setEnabled(true);
			}
		});

		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Without a login the dialog opens and nothing is sent; the user must press apply
				// again afterwards.
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
				if (processor != null) {
					// Disabled before sending, so after success or failure it stays off until a
					// spinner changes again.
					jButton1.setEnabled(false);
					if (executeCommandLi()) {
						DisplayMessage.showInfoDialog("message.setTrue");
					} else {
						DisplayMessage.showErrorDialog("message.setFalse");
					}
				}
			}
		});
		// The factory spinners go to the top of jPanel2 and the ordinary spinners to its bottom.
		setJPanel20Layout();
		setJPanel21Layout();

		centerPanel.setBorder(BorderFactory.createEtchedBorder());

		centerPanel.setLayout(new java.awt.BorderLayout());
		setJPanel1Layout();
		jPanelc.setLayout(new java.awt.BorderLayout());
		jPanelc.add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanelc.add(jPanela, java.awt.BorderLayout.PAGE_END);

		setJPanelLayout();

		jPanel2.setLayout(new java.awt.BorderLayout());
		jPanel2.add(jPanel20, java.awt.BorderLayout.PAGE_START);
		jPanel2.add(jPanel21, java.awt.BorderLayout.PAGE_END);

		// 时间设置Line
		warningLabelC.setIcon(new ImageIcon(Constants.WARNINGLIGHTIMG));
		warningLabelV.setText("message.noteMsgToUser");
		dateLabel.setText("message.machineTime[:]");
		dateTextField.setEditable(false);
		dateTextField.setBackground(I18NListener.bgColor);
		// The date field is read-only; clicking it or the calendar icon opens a calendar tied to
		// this field, placed relative to this panel plus the icon's position, offset 30 right and
		// 10 down.
		dateTextField.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				MyCalendarPanel calendarPanel = new MyCalendarPanel(dateTextField);
				calendarPanel.setBounds(getX() + dateLabelPanel.getX() + 30, getY() + dateLabelPanel.getY() + 10,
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
		// ///点击设置文本框时停止同步系统时钟
		timeTextField.addMouseListener(new MouseAdapter() {
			// Stopping the clock keeps the ticking clock from overwriting a time the user is
			// typing.
			public void mouseClicked(MouseEvent e) {
				if (clock != null) {
					clock.setGo(false);
				}
			}
		});
		setDateButton.setText("message.apply");
		setDateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				setTime();
			}
		});
		// 设置label文本及布局

		try {
			// Battery row texts are set for every protocol except P1730K. With no processor, the
			// call throws and the catch sets the same texts, so only P1730K leaves them blank.
			if (!"P1730K".equals(processor.getProtocol().getProtocolID())) {
				jPanel4.setLayout(new java.awt.BorderLayout());
				jLabel1.setText("message.libatterydesc");
				jLabel2.setText("               X:");
				jLabel3.setText("A");
				jLabel4.setText("               T:");
				jLabel5.setText("Min.");
				jLabel6.setText("               Y:");
				jLabel7.setText("V");
				jButton1.setText("message.apply");
			}
		} catch (Exception ex) {
			jPanel4.setLayout(new java.awt.BorderLayout());
			jLabel1.setText("message.libatterydesc");
			jLabel2.setText("               X:");
			jLabel3.setText("A");
			jLabel4.setText("               T:");
			jLabel5.setText("Min.");
			jLabel6.setText("               Y:");
			jLabel7.setText("V");
			jButton1.setText("message.apply");
		}
		setJPanel3Layout();

		try {
			// Same protocol test for laying out jPanel5. The etched border set in the catch is
			// later replaced by the gray line border applied below.
			if (!"P1730K".equals(processor.getProtocol().getProtocolID())) {
					setJPanel5Layout();
			}
		} catch (Exception ex) {
			jPanel5.setBorder(BorderFactory.createEtchedBorder());
			setJPanel5Layout();
		}
			// Uses the field protocol, which may be the P16 fallback. With model setting support
			// the battery row is shown above the time row; otherwise only the time row is shown.
			if (protocol.isSupportModelSetting()) {
				jPanel4.add(jPanel5, java.awt.BorderLayout.CENTER);
				jPanel4.add(jPanel3, java.awt.BorderLayout.SOUTH);
			}else{
				jPanel4.add(jPanel3, java.awt.BorderLayout.CENTER);
			}

		centerPanel.add(jPanel2, java.awt.BorderLayout.PAGE_START);
		centerPanel.add(jPanelc, java.awt.BorderLayout.CENTER);
		centerPanel.add(jPanel4, java.awt.BorderLayout.PAGE_END);

		centerScrollPane.setViewportView(centerPanel);
		// The scroll pane's preferred size comes from JudgeUtil, and the GroupLayout below
		// stretches it to fill this panel in both directions.
		centerScrollPane.setPreferredSize(new Dimension(JudgeUtil.getProperWidth(), JudgeUtil.getProperHeight()));

		cancelButton.setText("message.close");
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				closeWindows();
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(centerScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
							Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(centerScrollPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
							Short.MAX_VALUE)
				);
		jPanel20.setBorder(BorderFactory.createLineBorder(Color.gray));
		jPanel21.setBorder(BorderFactory.createLineBorder(Color.gray));
		jPanelc.setBorder(BorderFactory.createLineBorder(Color.gray));
		jPanel5.setBorder(BorderFactory.createLineBorder(Color.gray));
		jPanel3.setBorder(BorderFactory.createLineBorder(Color.gray));
		centerPanel.setBackground(Color.white);
		jPanela.setBackground(Color.white);
		jPanel3.setBackground(Color.white);
		jPanel5.setBackground(Color.white);
		// Passing false reads the processor's stored time instead of querying the device during
		// construction.
		getTime(false);
	}

	/**
	 * Stops the clock before starting the QueryParameterThread. Being synchronized, two close
	 * calls cannot interleave these steps on this panel.
	 */
	public synchronized void closeWindows() {
		if (clock != null) {
			clock.setGo(false);
		}
		QueryParameterThread thread = new QueryParameterThread();
		thread.start();
	}

	private void setJPanel1Layout() {
		// Radio items from the protocol are laid out into jPanel1 by ABBPageUtil, with this panel
		// passed along.
		List<AutoRadioItem> list = protocol.getRadioParameter().getRadioParameterList();
		ABBPageUtil.setRadioLayout(list, jPanel1, this);
	}

	private void setJPanel21Layout() {
		// The protocol's spinner value relations are handed to ABBPageUtil before the layout call
		// that builds the spinners from the protocol's list.
		ABBPageUtil.setSpinnerValueList(protocol.spinnerValueRelate());
		List<AutoSpinnerItem> list = protocol.getSpinnerParameter().getSpinnerParameterList();
		ABBPageUtil.setSpinnerLayout(list, jPanel21, this, protocol.getCommandMap(), protocol.getRelationList(), true);
	}

	/**
	 * jPanel20 stays empty when the protocol defines no factory parameters. Unlike the ordinary
	 * spinners, its layout call passes false as the last argument.
	 */
	private void setJPanel20Layout() {
		SpinnerParameter factorySpinner = protocol.getFactoryParameter();
		if (factorySpinner != null) {
			List<AutoSpinnerItem> list = protocol.getFactoryParameter().getSpinnerParameterList();
			ABBPageUtil.setSpinnerLayout(list, jPanel20, this, protocol.getCommandMap(), protocol.getRelationList(), false);
		}
	}

	/**
	 * Time row layout. A right-aligned label column (date label, warning icon) after a 36 px gap
	 * sits beside a column with the warning text, then the date and time fields paired with the
	 * calendar icon and the apply button. The date field is fixed at 126 px wide. Vertically the
	 * rows are warning, date, then time with apply.
	 */
	private void setJPanel3Layout() {
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout
				.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						jPanel3Layout
								.createSequentialGroup()
								.addGap(36, 36, 36)
								.addGroup(
										jPanel3Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(dateLabel, GroupLayout.Alignment.TRAILING)
												.addComponent(warningLabelC, GroupLayout.Alignment.TRAILING))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanel3Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel3Layout
																.createSequentialGroup()
																.addGroup(
																		jPanel3Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING,
																						false)
																				.addComponent(timeTextField)
																				.addComponent(dateTextField,
																						GroupLayout.PREFERRED_SIZE, 126,
																						GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		jPanel3Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addComponent(setDateButton)
																				.addComponent(dateLabelPanel)))
												.addComponent(warningLabelV, GroupLayout.DEFAULT_SIZE, 578,
														Short.MAX_VALUE))));
		jPanel3Layout
				.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(warningLabelV).addComponent(warningLabelC))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel3Layout
												.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(dateLabelPanel)
												.addComponent(dateTextField, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(dateLabel))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel3Layout
												.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(setDateButton)
												.addComponent(timeTextField, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Battery row layout: the description label above one line of X spinner A, T spinner Min., Y
	 * spinner V and the apply button, each spinner fixed at 50 px wide and all vertically
	 * centered.
	 */
	private void setJPanel5Layout() {
		GroupLayout jPanel15Layout = new GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel15Layout);
		jPanel15Layout.setHorizontalGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel15Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel15Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jLabel1)
										.addGroup(
												jPanel15Layout
														.createSequentialGroup()
														.addComponent(jLabel2)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(spLiminChargingCurrent,
																GroupLayout.PREFERRED_SIZE, 50,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jLabel3).addGap(18, 18, 18).addComponent(jLabel4)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(spLiContinueMin, GroupLayout.PREFERRED_SIZE, 50,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jLabel5).addGap(18, 18, 18).addComponent(jLabel6)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(spLiRechargVoltage, GroupLayout.PREFERRED_SIZE,
																50, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jLabel7)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(jButton1)))
						.addContainerGap(46, Short.MAX_VALUE)));
		jPanel15Layout.setVerticalGroup(jPanel15Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				jPanel15Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								jPanel15Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel3)
										.addComponent(jLabel4)
										.addComponent(spLiContinueMin, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel5).addComponent(jLabel2)
										.addComponent(spLiminChargingCurrent, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel6)
										.addComponent(spLiRechargVoltage, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel7).addComponent(jButton1))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	// 生成 Enable/Disable 面板并放入 jPanela
	private void setJPanelLayout() {

		// The enable/disable block is skipped when the protocol has no such parameter or
		// ABBPageUtil builds no panels from it, leaving jPanela empty.
		EnableSpinnerParameter enableSpinnerParameter = protocol.getEnableSpinnerParameter();
		if (enableSpinnerParameter == null) {
			return;
		}
		List<JPanel> jPanelList = ABBPageUtil.createJPanelas(enableSpinnerParameter, this);
		if (jPanelList.isEmpty()) {
			return;
		}
		ABBPageUtil.setEnableSpinnerLayout(jPanelList, jPanela);

	}

	/**
	 * With isQuery true the device is asked for its time; otherwise the processor's stored time is
	 * used. A null calendar falls back to the host's current time. Without a processor only the
	 * host date is shown and the time field is blanked, so no clock runs.
	 */
	private void getTime(boolean isQuery) {
		Date date = new Date();
		if (processor != null) {
			Calendar ca = Calendar.getInstance();
			if (isQuery) {
				ca = processor.queryCurrentTime();
			} else {
				ca = processor.getCurrentTime();
			}
			if (ca != null) {
				date = ca.getTime();
			}
			dateTextField.setText(DateUtils.getFormatDate(date));
			if (clock != null) {
				clock.setGo(false);
			}
			// The new clock starts from the shown time and updates timeTextField until
			// setGo(false) is called.
			clock = new Clock(date, timeTextField);
			clock.setGo(true);
			clock.start();
		} else {
			dateTextField.setText(DateUtils.getFormatDate(date));
			timeTextField.setText("");
		}
	}

	//执行 setLiBatterySetting 的命令,并刷新控件,正确返回true
		private boolean executeCommandLi() {
			boolean result = false;
			// Looks up the current processor again rather than using the field, so the command
			// goes to whichever processor is current when apply is pressed.
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				String command = "setLiBatterySetting";
				CommandParameter para = processor.getProtocol().getCommandMap().getCommandParameter(command);
				if (para != null) {
					result = processor.executeControl(command, para.getValues());
					// 刷新控件上的值
					if (result) {
						List<ControlRelation> relaList = processor.getProtocol().getRelationList();
						if (relaList != null && relaList.size() > 0) {
							for (int i = 0; i < para.getSize(); i++) {
								String command0 = VolUtil.commandAndParaIndex(command, i);
								for (ControlRelation relaObj : relaList) {
									if (relaObj.getCommandAndIndex().equalsIgnoreCase(command0)) {
										double value = ParameterActionHandler.getValueFromMainControl(relaList,
												processor.getProtocol().getCommandMap(),
												relaObj.getRelacommandAndIndex(), relaObj.getRelationtype());
										// Example: a MIN relation yielding 48.0 on a spinner
										// showing 47.5 raises the minimum to 48.0 and sets the
										// value to 48.0. The cast requires the spinner model to
										// hold Double values.
										if (relaObj.getRelationtype() == ControlRelation.RELATION_MIN) {
											JSpinner min = (JSpinner) relaObj.getRelationControl();
											SpinnerNumberModel model = (SpinnerNumberModel) min.getModel();
											model.setMinimum(value);
											if ((Double) model.getValue() < value) {
												model.setValue(value);
											}
										} else if (relaObj.getRelationtype() == ControlRelation.RELATION_MAX) {
											JSpinner max = (JSpinner) relaObj.getRelationControl();
											SpinnerNumberModel model = (SpinnerNumberModel) max.getModel();
											model.setMaximum(value);
											if ((Double) model.getValue() > value) {
												model.setValue(value);
											}
										}
									}

								}
							}
						}

					}
				}
			}
			return result;
		}
	/**
	 * Applies the date and time fields to the device as the setCurrentTime command after the user
	 * confirms. On success it reloads the time from the device and refreshes the main frame's
	 * clock.
	 */
	private void setTime() {
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			int re = DisplayMessage.showConfirmDialog("message.noteMsgToUser", "message.confirm");
			// Only a return of 0 from the confirm dialog proceeds; any other answer does nothing.
			if (re == 0) {
				boolean result = false;
				String source = dateTextField.getText().trim();
				String timeStr = timeTextField.getText().trim();
				if ("".equals(source) || "".equals(timeStr)) {
					result = false;
				}
				// The date field is parsed with the globally configured date format. If parsing
				// fails, the calendar keeps the host's current date.
				SimpleDateFormat sdf = new SimpleDateFormat(
						GlobalVariables.globalConfig.getDateFormat());
				Calendar calendar = Calendar.getInstance();
				try {
					Date date = sdf.parse(source);
					calendar.setTime(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// Keeps the last two digits of the four-digit year.
				String year = calendar.get(Calendar.YEAR) + "";
				year = year.substring(2);
				// Calendar months are zero-based, so MONTH 2 becomes 3 and is padded to "03"; days
				// are padded the same way.
				int mon = calendar.get(Calendar.MONTH) + 1;
				String month = "";
				if (mon < 10) {
					month = "0" + mon;
				} else {
					month = mon + "";
				}
				String day = "";
				int da = calendar.get(Calendar.DATE);
				if (da < 10) {
					day = "0" + da;
				} else {
					day = da + "";
				}
				String time = "";
				// Each colon-separated part is padded to two digits and joined, so "9:5:7" becomes
				// "090507".
				String[] timeArr = timeStr.split(":");
				for (int i = 0; i < timeArr.length; i++) {
					if (timeArr[i].length() < 2) {
						timeArr[i] = "0" + timeArr[i];
					}
					time += timeArr[i];
				}
				// Only a ten-character date string with exactly six time digits is sent. An empty
				// time field gives an empty time string and ends in the error dialog.
				if (source.length() == 10 && time.length() == 6) {
					StringBuffer parameter = new StringBuffer();
					// A twelve-character argument: two year digits, then month, day, hours,
					// minutes and seconds, two digits each.
					parameter.append(year).append(month).append(day).append(time);
					try {
						if (processor != null) {
							result = processor.executeControl("setCurrentTime",
									new String[] { parameter.toString() });
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					result = false;
				}
				if (result) {
					DisplayMessage.showInfoDialog("message.setTrue");
					// Re-queries the device so the field and a new clock show the time the device
					// now reports. The processor's stored current time is then written back to it,
					// and the main frame's clock is refreshed.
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
	}
}
