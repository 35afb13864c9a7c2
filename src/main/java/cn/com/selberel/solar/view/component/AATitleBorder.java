/*
 * Titled border that stores the caption and translates it each time getTitle is called, so
 * repaints follow language switches.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.border.TitledBorder;

/**
 * 多语言标题边框：标题为键时显示翻译，否则原样显示
 */
public class AATitleBorder extends TitledBorder {
	private static final long serialVersionUID = 1L;

	public AATitleBorder(String title) {
		super(title);
	}

	@Override
	public String getTitle() {
		return I18NBundle.getText(super.getTitle());
	}
}
