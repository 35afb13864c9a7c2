/*
 * Dialog that lets a logged-in user switch the AC output on or off and trigger a Li-Fe battery
 * activation, each sent as a named command through the current processor's executeControl. The
 * outcome is reported in an info or error dialog. The constructor builds every widget in
 * initComponents. initEnable then presets the ON/OFF radio pair from the AC output flag in the
 * processor's "workinfo" bean. Both command buttons check SolarPowerTray.isLogin first and open a
 * login dialog instead when it is false. The processor field is shared by all methods, and each
 * action re-resolves it only if it is still null.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * 负载主动供电设置
 */
public class RealControlJDialog17 extends AADialog {

	private static final long serialVersionUID = -5986305231916605918L;
	/**
	 * Holds the processor that every command goes through. It is set in initComponents, set again
	 * in initEnable, and looked up again by the action methods only while it is still null, so it
	 * stays null only if no current processor exists at any of those points.
	 */
	private AbstractProcessor processor = null;
	private AAButton applyButton;
	private AAButton cancelButton;
	private JRadioButton disableRadioButton;
	private JRadioButton enableRadioButton;
	private AALabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private AALabel lblLiFeBatteryActive;
	private AAButton btnLiFeActiveApply;
	private JLabel warningIcon;
	private AALabel activeBatteryNote;
	private AALabel activeBatteryWarn;

	/**
	 * The dialog is fully built before setVisible(true); with modal true that call does not return
	 * until the dialog is closed.
	 */
	public RealControlJDialog17(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setTitle("message.realTimeCtrl");
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void initComponents() {
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		jPanel1 = new JPanel();
		jLabel2 = new AALabel();
		enableRadioButton = new JRadioButton();
		disableRadioButton = new JRadioButton();
		applyButton = new AAButton();
		jPanel2 = new JPanel();
		cancelButton = new AAButton();

		lblLiFeBatteryActive = new AALabel();
		btnLiFeActiveApply = new AAButton();
		warningIcon = new JLabel();
		activeBatteryNote = new AALabel();
		activeBatteryWarn = new AALabel();

		lblLiFeBatteryActive.setText("Activate Li-Fe Battery now");
		btnLiFeActiveApply.setText("message.yes");
		warningIcon.setIcon(new ImageIcon(Constants.WARNINGLIGHTIMG));
		String warning = "If \"Activate Li-Fe battery while commissioning\" is selected in parameter setting,";
		activeBatteryNote.setText(warning);
		activeBatteryWarn.setText("AC output will be cut off when this action is executed.");

		// When the user is not logged in, this opens a modal login dialog on a new Frame and
		// returns without running the command, so the user has to click again after logging in.
		btnLiFeActiveApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				activeAction(e);
			}
		});

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jLabel2.setText("message.acoutput[:]");

		enableRadioButton.setText("ON");
		enableRadioButton.setSelected(true);
		// The two radio buttons are not in a ButtonGroup, so these listeners keep them exclusive
		// by hand: clicking ON clears OFF and clicking OFF clears ON, and without them both could
		// end up selected.
		enableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableRadioButton.setSelected(true);
				disableRadioButton.setSelected(false);
			}
		});

		disableRadioButton.setText("OFF");
		disableRadioButton.setSelected(false);
		disableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableRadioButton.setSelected(false);
				disableRadioButton.setSelected(true);
			}
		});
		// This runs after both radio defaults are set, so the stored AC output state overrides the
		// ON default; when no processor is available, ON stays selected.
		initEnable();

		applyButton.setText("message.apply");
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				applyAction(evt);
			}
		});

		// Four rows share the panel horizontally: the AC output label with its radios and apply
		// button, the battery activation label and button, the warning icon with its note, and the
		// second warning line indented to 70 so it sits under the note text.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(
						jPanel1Layout.createSequentialGroup().addGap(43, 43, 43).addComponent(jLabel2)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(enableRadioButton)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(disableRadioButton).addGap(6, 6, 6)
								.addComponent(applyButton).addContainerGap(167, Short.MAX_VALUE))
				.addGroup(jPanel1Layout.createSequentialGroup().addGap(43, 43, 43).addComponent(lblLiFeBatteryActive)
						.addPreferredGap(ComponentPlacement.RELATED).addGap(12, 12, 12).addComponent(btnLiFeActiveApply)
						.addContainerGap(167, Short.MAX_VALUE))
				.addGroup(jPanel1Layout.createSequentialGroup().addGap(43, 43, 43).addComponent(warningIcon)
						.addComponent(activeBatteryNote).addContainerGap(167, Short.MAX_VALUE))
				.addGroup(jPanel1Layout.createSequentialGroup().addGap(70, 70, 70).addComponent(activeBatteryWarn)));
		// The rows stack top to bottom with each row's components centred; only the first two rows
		// have a 23-pixel gap above them.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(
				jPanel1Layout.createSequentialGroup().addGap(23, 23, 23)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER).addComponent(jLabel2)
								.addComponent(enableRadioButton).addComponent(disableRadioButton).addComponent(applyButton))
						.addGap(23, 23, 23)
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER).addComponent(lblLiFeBatteryActive)
								.addComponent(btnLiFeActiveApply))
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER).addComponent(warningIcon).addComponent(
								activeBatteryNote))
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER).addComponent(activeBatteryWarn))
						.addContainerGap(203, Short.MAX_VALUE)));

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel2.setBorder(BorderFactory.createEtchedBorder());

		cancelButton.setText("message.cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap(346, Short.MAX_VALUE)
						.addComponent(cancelButton).addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout
				.createSequentialGroup().addContainerGap().addComponent(cancelButton).addContainerGap(-1, Short.MAX_VALUE)));

		getContentPane().add(jPanel2, BorderLayout.PAGE_END);

		// pack sizes the dialog from the preferred sizes of both panels, because no explicit size
		// is set.
		pack();
	}

	/**
	 * The bean is cast to WorkInfo and used without a null check, so a present processor must hold
	 * a "workinfo" entry of that type. Its isAcOutputConnect flag selects ON when true and OFF
	 * when false.
	 */
	private void initEnable() {
		processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			WorkInfo workInfo = (WorkInfo) processor.getBeanBag().getBean("workinfo");
			if (workInfo.isAcOutputConnect()) {
				enableRadioButton.setSelected(true);
				disableRadioButton.setSelected(false);
			} else {
				enableRadioButton.setSelected(false);
				disableRadioButton.setSelected(true);
			}
		}
	}
	
	/**
	 * Sends "activeLifeBattery" with no arguments. The result stays false when no processor can be
	 * found, so that case also shows the error dialog.
	 */
	private void activeAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			result = processor.executeControl("activeLifeBattery", null);
		}
		if (result) {
			DisplayMessage.showInfoDialog("message.setTrue");
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
		applyButton.setEnabled(true);
	}

	/**
	 * The apply button stays disabled for the whole call and is enabled again only after the
	 * result dialog has been shown.
	 */
	private void applyAction(java.awt.event.ActionEvent evt) {
		applyButton.setEnabled(false);
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			// The selection is sent as a one-element argument to "loadsMachineSupplyPower": ON
			// sends "1" and OFF sends "0". If neither button is selected, no command is sent and
			// result stays false.
			if (enableRadioButton.isSelected()) {
				result = processor.executeControl("loadsMachineSupplyPower", new String[] { "1" });
			} else if (disableRadioButton.isSelected()) {
				result = processor.executeControl("loadsMachineSupplyPower", new String[] { "0" });
			}
		}

		// The error dialog covers three cases: the command returned false, no processor was found,
		// or no radio button was selected.
		if (result) {
			DisplayMessage.showInfoDialog("message.setTrue");
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
		applyButton.setEnabled(true);
	}

}
