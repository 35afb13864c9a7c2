/*
 * Modal-capable dialog with two controls: a self-test start button and an enable/disable pair,
 * applied with a separate button. The constructor builds the components, and initEnable picks the
 * radio state from the current processor's warnings. Then the dialog is centred and shown. Both
 * the start and apply buttons first check SolarPowerTray.isLogin and open a LoginJDialog instead
 * of acting when no one is logged in. Both actions go through the processor field, which is
 * fetched lazily and then kept for the life of the dialog.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.exception.EventsHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.thread.SelfTestThread;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AARadioButton;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class RealControlJDialog15 extends AADialog {
	private static final long serialVersionUID = -2283394330467020640L;

	private AAButton applyButton;
	private AAButton cancelButton;
	private AARadioButton disableRadioButton;
	private AARadioButton enableRadioButton;
	/**
	 * 按钮startButton状态：点击后不可点击，等到检测结束后才可以点击(共用组件)
	 */
	public static AAButton startButton;

	private AALabel jLabel1;
	private AALabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;

	/**
	 * Set in initEnable and looked up again in the actions only while still null, so once found it
	 * is never refreshed if the current processor later changes.
	 */
	private AbstractProcessor processor = null;

	public RealControlJDialog15(Frame parent, boolean modal) {
		super(parent, modal);

		initComponents();

		this.setTitle("message.realTimeCtrl");

		this.setLocationRelativeTo(null);
		// For a modal dialog, setVisible(true) blocks, so the constructor returns only after the
		// dialog is closed.
		this.setVisible(true);
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel1 = new AALabel();
		startButton = new AAButton();
		jLabel2 = new AALabel();
		enableRadioButton = new AARadioButton();
		disableRadioButton = new AARadioButton();
		applyButton = new AAButton();
		jPanel2 = new JPanel();
		cancelButton = new AAButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jLabel1.setText("message.gridselftest[:]");

		startButton.setText("message.start");
		// The button starts enabled only while printSelfTestResult is empty; startAction sets it
		// to "self_test_start", so dialogs opened after a started test show the button disabled.
		if("".equals(SystemEnv.printSelfTestResult)){
			startButton.setEnabled(true);
		}else{
			startButton.setEnabled(false);
		}
		
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!SolarPowerTray.isLogin){
					new LoginJDialog(new Frame(), true);
					return;
				}
				
				startAction(e);
			}
		});

		jLabel2.setText("message.connectToGrid[:]");

		enableRadioButton.setText("message.enable");
		enableRadioButton.setSelected(true);
		// No ButtonGroup links the two radio buttons, so each listener enforces the exclusive
		// selection itself; clicking the already selected button leaves it selected.
		enableRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableRadioButton.setSelected(true);
				disableRadioButton.setSelected(false);
			}
		});

		disableRadioButton.setText("message.disable");
		disableRadioButton.setSelected(false);
		disableRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableRadioButton.setSelected(false);
				disableRadioButton.setSelected(true);
			}
		});

		// Must run after the radio buttons are created and given their defaults, because it
		// overrides those defaults when a processor exists.
		initEnable();

		applyButton.setText("message.apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!SolarPowerTray.isLogin){
					new LoginJDialog(new Frame(), true);
					return;
				}
				
				applyAction(e);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addGap(51, 51, 51)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.TRAILING)
												.addComponent(jLabel1)
												.addComponent(jLabel2))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(startButton)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(
																		enableRadioButton)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		disableRadioButton)
																.addGap(6, 6, 6)
																.addComponent(
																		applyButton)))
								.addContainerGap(65, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addGap(22, 22, 22)
						.addGroup(
								jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.CENTER)
										.addComponent(jLabel1)
										.addComponent(startButton))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.CENTER)
										.addComponent(jLabel2)
										.addComponent(enableRadioButton)
										.addComponent(disableRadioButton)
										.addComponent(applyButton))
						.addContainerGap(171, Short.MAX_VALUE)));

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel2.setBorder(BorderFactory.createEtchedBorder());

		cancelButton.setText("message.close");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RealControlJDialog15.this.dispose();
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap(346, Short.MAX_VALUE)
						.addComponent(cancelButton)
						.addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel2Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(cancelButton)
						.addContainerGap(
								javax.swing.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)));

		getContentPane().add(jPanel2, BorderLayout.PAGE_END);

		pack();
	}

	/**
	 * 根据警告2013初始化并网启用/禁用选项
	 */
	private void initEnable() {
		processor = GlobalProcessors.getCurrentProcessor();

		// With no processor, the defaults stay in place (enable selected).
		if (processor != null) {
			WorkInfo workInfo = (WorkInfo) processor.getBeanBag().getBean("workinfo");
			// Warning "2013" being present selects disable; its absence selects enable.
			if (workInfo.getWarnings().contains("2013")) {
				enableRadioButton.setSelected(false);
				disableRadioButton.setSelected(true);
			} else {
				enableRadioButton.setSelected(true);
				disableRadioButton.setSelected(false);
			}
		}

	}

	/**
	 * 单击自检按钮
	 * 
	 * @param e
	 */
	private void startAction(ActionEvent e) {
		// Disabled first so the test cannot be started twice; every failure branch below
		// re-enables it, while on success it stays disabled and is left for code outside this
		// method to re-enable.
		startButton.setEnabled(false);

		boolean result = false;

		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			if (processor.supportSelfTest()) {
				// Runs only when the processor reports self-test support; a false result takes the
				// error branch below.
				result = processor.executeControl("selfTest", null);

				if (result) {
					if (processor != null) {
						// Records event "3008" with the protocol ID, serial number and the
						// processor's current time before the test state is marked as started.
						EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), processor.getProtocol().getSerialNo(),
								processor.getCurrentTime().getTime(), "3008");

						// This value is what the constructor check reads, keeping the start button
						// disabled in dialogs opened later.
						SystemEnv.printSelfTestResult = "self_test_start";

						SelfTestThread thread = new SelfTestThread();
						thread.start();
					}
				} else {

					DisplayMessage.showErrorDialog("message.operationfailure");

					startButton.setEnabled(true);
				}
			} else {
				DisplayMessage.showErrorDialog("message.notSupport");

				startButton.setEnabled(true);
			}
		} else {
			DisplayMessage.showErrorDialog("message.operationfailure");

			startButton.setEnabled(true);
		}
	}

	/**
	 * 单击激活/解除按钮
	 * 
	 * @param e
	 */
	private void applyAction(ActionEvent e) {
		// Disabled for the duration of the control call and re-enabled at the end whatever the
		// outcome.
		applyButton.setEnabled(false);

		boolean result = false;

		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			// The command depends on which radio button is selected: enable sends "epoOn" and
			// disable sends "epoOff". If the processor is null or neither button is selected,
			// result stays false and the failure dialog is shown.
			if (enableRadioButton.isSelected()) {
				result = processor.executeControl("epoOn", null);
			} else if (disableRadioButton.isSelected()) {
				result = processor.executeControl("epoOff", null);
			}
		}

		if (result) {
			DisplayMessage.showInfoDialog("message.setTrue");
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}

		applyButton.setEnabled(true);
	}
}
