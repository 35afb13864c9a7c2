package cn.com.selberel.solar.data.bean;

/**
 * A menu item: caption, id and type ("" or "radio").
 */
public class AutoMenuItem {
	private String caption;
	private int id;
	private String type;

	public AutoMenuItem(String caption, int id, String type) {
		this.caption = caption;
		this.id = id;
		this.type = type;
	}

	public String getCaption() { return caption; }
	public int getId() { return id; }
	public String getType() { return type; }
}
