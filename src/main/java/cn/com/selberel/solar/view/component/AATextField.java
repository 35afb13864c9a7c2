/*
 * Plain text field with no translation; it is not registered for language changes.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.JTextField;

/**
 * 文本框
 */
public class AATextField extends JTextField {
	private static final long serialVersionUID = 1L;

	public AATextField() {
		super();
	}
}
