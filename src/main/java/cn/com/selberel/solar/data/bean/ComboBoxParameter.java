/*
 * Wraps a list of AutoComboBoxItem entries that is null until set; the setter keeps the caller's
 * list by reference.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class ComboBoxParameter { 
	private List<AutoComboBoxItem> comboBoxParameterList;

	public List<AutoComboBoxItem> getComboBoxParameterList() {
		return comboBoxParameterList;
	}

	public void setComboBoxParameterList(
			List<AutoComboBoxItem> comboBoxParameterList) {
		this.comboBoxParameterList = comboBoxParameterList;
	}
}
