/*
 * Tabbed pane that records each addTab caption in order and uses those captions to re-title the
 * tabs on changeLang.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * 多语言选项卡：addTab 传入键，显示翻译
 */
public class AATabbedPane extends JTabbedPane implements I18NListener {
	private static final long serialVersionUID = 1L;

	private List<String> captions = new ArrayList<String>();

	public AATabbedPane() {
		super();
		I18NBundle.register(this);
	}

	@Override
	public void addTab(String title, Component component) {
		captions.add(title);
		super.addTab(I18NBundle.getText(title), component);
	}

	public void changeLang() {
		// Captions are paired with tabs by index, and the loop stops at whichever of the two
		// counts is smaller.
		for (int i = 0; i < getTabCount() && i < captions.size(); i++) {
			setTitleAt(i, I18NBundle.getText(captions.get(i)));
		}
	}
}
