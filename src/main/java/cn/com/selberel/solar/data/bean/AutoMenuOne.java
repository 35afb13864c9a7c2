/*
 * Fixed top-level menu entry holding a caption, an id and its AutoMenuTwo groups, all set once in
 * the constructor.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

/**
 * A top menu with its groups of items.
 */
public class AutoMenuOne {
	private String caption;
	private int id;
	private List<AutoMenuTwo> items;

	public AutoMenuOne(String caption, int id, List<AutoMenuTwo> items) {
		this.caption = caption;
		this.id = id;
		// Stores the list reference itself, so later changes to that list show through getItems.
		this.items = items;
	}

	public String getCaption() { return caption; }
	public int getId() { return id; }
	public List<AutoMenuTwo> getItems() { return items; }
}
