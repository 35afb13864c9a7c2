/*
 * Check box whose text is a bundle caption: setText keeps the caption and shows its translation,
 * and changeLang translates that caption again after a language switch.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.JCheckBox;

/**
 * 多语言复选框：setText 传入键，显示翻译
 */
public class AACheckBox extends JCheckBox implements I18NListener {
	private static final long serialVersionUID = 1L;

	private String caption;

	public AACheckBox() {
		super();
		I18NBundle.register(this);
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
