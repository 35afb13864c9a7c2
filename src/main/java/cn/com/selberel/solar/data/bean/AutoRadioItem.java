/*
 * Holds the display data for one two-option radio setting: a caption, the labels of both options,
 * the current value, a button name and an enabled flag. The constructor sets every field, and
 * plain setters replace them one at a time.
 */
package cn.com.selberel.solar.data.bean;

public class AutoRadioItem {
	private String caption;
	private String radioLabel1;
	private String radioLabel2;
	/**
	 * Kept as a free string, since nothing here ties it to radioLabel1 or radioLabel2.
	 */
	private String value;
	private String buttonName;
	private boolean enable;
	
	public AutoRadioItem(String caption,String radioLabel1,String radioLabel2,String value,String buttonName,boolean enable){
		this.caption = caption;
		this.radioLabel1 = radioLabel1;
		this.radioLabel2 = radioLabel2;
		this.value = value;
		this.buttonName = buttonName;
		this.enable = enable;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getRadioLabel1() {
		return radioLabel1;
	}

	public void setRadioLabel1(String radioLabel1) {
		this.radioLabel1 = radioLabel1;
	}

	public String getRadioLabel2() {
		return radioLabel2;
	}

	public void setRadioLabel2(String radioLabel2) {
		this.radioLabel2 = radioLabel2;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
	
}
