/*
 * Mutable item for JComboCheckBox. Label and enabled are fixed at construction, while checked is
 * toggled by clicks. toString returns the label, so default renderers and editors show it.
 */
package cn.com.selberel.solar.view.component;

/**
 * 下拉复选框的一项：文字、是否选中、是否可用
 */
public class CheckBoxData {
	private String label;
	private boolean checked;
	private boolean enabled;

	public CheckBoxData(String label, boolean checked, boolean enabled) {
		this.label = label;
		this.checked = checked;
		this.enabled = enabled;
	}

	public String getLabel() {
		return label;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String toString() {
		return label;
	}
}
