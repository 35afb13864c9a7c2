package cn.com.selberel.solar.data.bean;

/**
 * A caption, a {owner.getter} value text and a unit shown as one label row.
 */
public class AutoLabelItem {
	private String caption;
	private String value;
	private String unit;

	public AutoLabelItem(String caption, String value, String unit) {
		this.caption = caption;
		this.value = value;
		this.unit = unit;
	}

	public String getCaption() { return caption; }
	public String getValue() { return value; }
	public String getUnit() { return unit; }
}
