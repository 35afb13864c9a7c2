/*
 * Dialog with one command whose label reads as clearing all energy data. After the login check it
 * sends "setCLE" with no arguments through the current processor and shows an info or error dialog
 * for the result. A cancel button disposes the dialog. The processor is resolved while the
 * components are built and looked up again at click time only if it is still null.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;

public class RealControlJDialog18 extends AADialog {

	private static final long serialVersionUID = -5986305231916605918L;
	private AbstractProcessor processor = null;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private AAButton cancelButton;
	private AALabel clearLabel;
	private AAButton clearButton;

	/**
	 * Creates new form RealControlJDialog18
	 */
	public RealControlJDialog18(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// This fixed 400 by 300 size replaces the size that pack chose in initComponents.
		setSize(400, 300);
		setTitle("message.realTimeCtrl");
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		clearLabel = new AALabel();
		clearLabel.setText("Clear all of the data of energy");

		clearButton = new AAButton();
		clearButton.setText("message.apply");

		// Without a login this opens a modal login dialog on a new Frame and returns, so "setCLE"
		// runs only when SolarPowerTray.isLogin is true at click time.
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!SolarPowerTray.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				setCLE(e);
			}
		});

		// The etched border marks the content panel off from the button panel added below it.
		jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		cancelButton = new AAButton();
		cancelButton.setText("message.cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});

		// The label and apply button sit side by side 18 pixels apart, aligned on their text
		// baseline, with a stretchable trailing gap of at least 105.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout
				.createSequentialGroup().addGap(18, 18, 18).addComponent(clearLabel).addGap(18, 18, 18).addComponent(clearButton)
				.addContainerGap(105, Short.MAX_VALUE)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel1Layout
				.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(clearLabel).addComponent(clearButton))
				.addContainerGap(-1, Short.MAX_VALUE)));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// A stretchable leading gap of at least 346 pushes the cancel button to the right edge of
		// the bottom panel.
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(
				Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap(346, Short.MAX_VALUE)
						.addComponent(cancelButton).addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout
				.createSequentialGroup().addContainerGap().addComponent(cancelButton).addContainerGap(-1, Short.MAX_VALUE)));

		getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

		pack();
	}

	/**
	 * Unlike the apply handler in the AC output dialog, this handler does not disable its button
	 * while the command runs. When no processor is available, result stays false and the error
	 * dialog is shown.
	 */
	private void setCLE(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			result = processor.executeControl("setCLE", null);
		}
		if (result) {
			DisplayMessage.showInfoDialog("message.setTrue");
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
}
