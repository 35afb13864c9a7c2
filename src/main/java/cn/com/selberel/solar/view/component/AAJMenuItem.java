/*
 * Menu item whose text is a caption, translated when set and again on changeLang. The
 * constructor's text also goes through the overriding setText, so it is a caption too.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.JMenuItem;

/**
 * 多语言菜单项：setText 传入键，显示翻译
 */
public class AAJMenuItem extends JMenuItem implements I18NListener {
	private static final long serialVersionUID = 1L;

	private String caption;

	public AAJMenuItem(String text) {
		super(text);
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
