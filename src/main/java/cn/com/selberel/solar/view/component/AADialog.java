/*
 * Dialog whose title is a bundle caption: setTitle keeps the caption and shows its translation,
 * and changeLang translates it again. A title that was never set stays null.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * 多语言对话框：setTitle 传入键，显示翻译
 */
public class AADialog extends JDialog implements I18NListener {
	private static final long serialVersionUID = 1L;

	private String caption;

	public AADialog(Frame parent, boolean modal) {
		super(parent, modal);
		I18NBundle.register(this);
	}

	@Override
	public void setTitle(String title) {
		caption = title;
		super.setTitle(I18NBundle.getText(title));
	}

	public void changeLang() {
		super.setTitle(I18NBundle.getText(caption));
	}
}
