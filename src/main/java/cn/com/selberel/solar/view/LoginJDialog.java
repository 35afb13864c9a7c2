/*
 * Asks for a password in a modal dialog. On a match it marks the application as logged in and
 * closes; a wrong entry shows an error and keeps the dialog open for another try. Callers read
 * SolarPowerTray.isLogin after the constructor returns, as MenuWindows.login does.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.MD5Util;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AADialog;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * 登录对话框（模态）：管理员密码与配置中的 MD5 比较，成功后设置 SolarPowerTray.isLogin。
 * loginasFactory 为 true 时请求工厂登录：工厂密码不在任何配置中，工厂登录一律拒绝。
 */
public class LoginJDialog extends AADialog {
	private static final long serialVersionUID = 1L;

	/** 调用者在打开前设置：请求工厂登录 */
	public static boolean loginasFactory = false;

	private JPasswordField passwordField = new JPasswordField(16);

	public LoginJDialog(Frame parent, boolean modal) {
		super(parent, modal);

		AALabel passwordLabel = new AALabel();
		passwordLabel.setText("message.password[:]");
		AAButton okButton = new AAButton();
		okButton.setText("message.confirm");
		AAButton cancelButton = new AAButton();
		cancelButton.setText("message.cancel");

		// The same listener serves the Confirm button and the Enter key in the password field.
		ActionListener login = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		};
		okButton.addActionListener(login);
		passwordField.addActionListener(login);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(passwordLabel);
		panel.add(passwordField);
		panel.add(okButton);
		panel.add(cancelButton);
		getContentPane().add(panel);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The static flag is read once here, so it must be set before the dialog is built.
		setTitle(loginasFactory ? "message.factoryLogin" : "message.login");
		setResizable(false);
		pack();
		setLocationRelativeTo(null);
		// For a modal dialog this blocks until dispose, so the code after it runs only once the
		// dialog is closed.
		setVisible(true);
		// a bare Frame made only to own this dialog is released once the dialog closes
		if (modal && parent != null && parent.getClass() == Frame.class) {
			parent.dispose();
		}
	}

	private void login() {
		// The typed text is hashed with MD5 and compared to the stored hash; a factory request
		// skips the comparison entirely.
		String typed = new String(passwordField.getPassword());
		if (!loginasFactory
				&& MD5Util.encodeByMD5(typed).equals(GlobalVariables.passwordConfig.getManagerPassword())) {
			SolarPowerTray.isLogin = true;
			dispose();
		} else {
			DisplayMessage.showErrorDialog("message.passwordError");
			// Clears the field so the next attempt starts empty.
			passwordField.setText("");
		}
	}
}
