/*
 * Shows option-pane dialogs owned by the currently active window, translating both the message key
 * and the title key through I18NBundle.
 */
package cn.com.selberel.solar.view.component;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * 提示框：消息和标题为键，显示翻译
 */
public class DisplayMessage {

	private static Window owner() {
		// Returns null when no window of this application is active; JOptionPane then falls back
		// to its default frame.
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
	}

	public static void showInfoDialog(String key) {
		JOptionPane.showMessageDialog(owner(), I18NBundle.getText(key), I18NBundle.getText("message.info"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showErrorDialog(String key) {
		JOptionPane.showMessageDialog(owner(), I18NBundle.getText(key), I18NBundle.getText("message.error"),
				JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarningDialog(String key) {
		JOptionPane.showMessageDialog(owner(), I18NBundle.getText(key), I18NBundle.getText("message.warning"),
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * 确认框，选“是”返回 0（JOptionPane.YES_OPTION）
	 */
	public static int showConfirmDialog(String msgKey, String titleKey) {
		// The Yes and No labels come from the bundle, so the buttons follow the current language.
		// Option index 0 is Yes, and closing the dialog returns -1 (CLOSED_OPTION).
		Object[] options = { I18NBundle.getText("message.yes"), I18NBundle.getText("message.no") };
		return JOptionPane.showOptionDialog(owner(), I18NBundle.getText(msgKey), I18NBundle.getText(titleKey),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}
}
