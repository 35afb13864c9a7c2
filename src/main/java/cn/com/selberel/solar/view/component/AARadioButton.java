/*
 * Radio button whose text is a caption, translated when set and again on changeLang. The String
 * constructor registers first through this() and then routes its text through setText.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.JRadioButton;

/**
 * 多语言单选按钮：setText 传入键，显示翻译
 */
public class AARadioButton extends JRadioButton implements I18NListener {
	private static final long serialVersionUID = 1L;

	private String caption;

	public AARadioButton() {
		super();
		I18NBundle.register(this);
	}

	public AARadioButton(String text) {
		this();
		setText(text);
	}

	@Override
	public void setText(String text) {
		caption = text;
		super.setText(I18NBundle.getText(text));
	}

	public void changeLang() {
		super.setText(I18NBundle.getText(caption));
	}
}
