/*
 * Holds the display data for one combo-box setting: a caption, the choice list, the current value,
 * a unit, a button name, paraindex and an enabled flag. The constructor fills every field, and the
 * accessors read or replace fields one at a time with no validation or cross-checks.
 */
package cn.com.selberel.solar.data.bean;

public class AutoComboBoxItem { 
	private String caption;
	/**
	 * Stored by reference: the constructor and setSelects keep the caller's array, so later
	 * changes to that array show through getSelects.
	 */
	private String[] selects;
	/**
	 * Not checked against selects, so it may hold a value missing from the choice list.
	 */
	private String value;
	private String unit;
	private String buttonName;
	private int paraindex;
	private boolean enable;
	
	public AutoComboBoxItem(String caption,String[] selects,String value,String unit,String buttonName,int paraindex,boolean enable){
		this.caption = caption;
		this.selects = selects;
		this.value = value;
		this.unit = unit;
		this.buttonName = buttonName;
		this.paraindex = paraindex;
		this.enable = enable;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String[] getSelects() {
		return selects;
	}

	public void setSelects(String[] selects) {
		this.selects = selects;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getParaindex() {
		return paraindex;
	}

	public void setParaindex(int paraindex) {
		this.paraindex = paraindex;
	}
}
