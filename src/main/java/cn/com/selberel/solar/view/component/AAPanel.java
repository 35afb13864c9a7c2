/*
 * Panel whose title lives in an AATitleBorder, which translates it at paint time, so changeLang
 * only needs to revalidate and repaint.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.JPanel;

/**
 * 多语言面板：setTitle 设置带标题的边框
 */
public class AAPanel extends JPanel implements I18NListener {
	private static final long serialVersionUID = 1L;

	public AAPanel() {
		super();
		I18NBundle.register(this);
	}

	public void setTitle(String title) {
		setBorder(new AATitleBorder(title));
	}

	public void changeLang() {
		revalidate();
		repaint();
	}
}
