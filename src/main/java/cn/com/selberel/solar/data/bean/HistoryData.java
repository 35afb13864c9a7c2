/*
 * Holds a table column fixed in the constructor with getters only, so each instance stays as
 * built: caption, value string, and separate flags for shown and enabled.
 */
package cn.com.selberel.solar.data.bean;

/**
 * A column of the recorded data or fault tables.
 */
public class HistoryData {
	private String caption;
	private String value;
	private boolean show;
	private boolean enable;

	public HistoryData(String caption, String value, boolean show, boolean enable) {
		this.caption = caption;
		this.value = value;
		this.show = show;
		this.enable = enable;
	}

	public String getCaption() { return caption; }
	public String getValue() { return value; }
	public boolean isShow() { return show; }
	public boolean isEnable() { return enable; }
}
