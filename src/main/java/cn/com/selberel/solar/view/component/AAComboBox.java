/*
 * Combo box that stores its items unchanged and translates String items only when they are drawn,
 * by wrapping the look-and-feel renderer. Items of other types pass through as they are. Nothing
 * translated is stored, so a language switch needs only a revalidate and a repaint.
 */
package cn.com.selberel.solar.view.component;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 多语言下拉框：选项保持原值（键或文字），显示时翻译
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class AAComboBox extends JComboBox implements I18NListener {
	private static final long serialVersionUID = 1L;

	public AAComboBox() {
		super();
		// The original renderer is captured before it is replaced, so the wrapper can delegate to
		// it with the translated text.
		final ListCellRenderer renderer = getRenderer();
		setRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				Object text = value instanceof String ? I18NBundle.getText((String) value) : value;
				return renderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		I18NBundle.register(this);
	}

	public void setModel(String[] items) {
		setModel(new DefaultComboBoxModel(items));
	}

	public void changeLang() {
		revalidate();
		repaint();
	}
}
