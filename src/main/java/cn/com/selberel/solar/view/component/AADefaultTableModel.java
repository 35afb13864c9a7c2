/*
 * Table model whose column names are captions, translated on every getColumnName call. changeLang
 * fires a structure change so that attached tables rebuild their headers with the new texts.
 */
package cn.com.selberel.solar.view.component;

import javax.swing.table.DefaultTableModel;

/**
 * 多语言表格模型：列名为键，显示翻译
 */
public class AADefaultTableModel extends DefaultTableModel implements I18NListener {
	private static final long serialVersionUID = 1L;

	public AADefaultTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		I18NBundle.register(this);
	}

	@Override
	public String getColumnName(int column) {
		return I18NBundle.getText(super.getColumnName(column));
	}

	public void changeLang() {
		fireTableStructureChanged();
	}
}
