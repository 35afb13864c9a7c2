/*
 * Pairs a parent AutoMenuItem with its child items and copies the child list at construction.
 */
package cn.com.selberel.solar.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AutoMenuTwo {
	private AutoMenuItem item;
	private List<AutoMenuItem> items = new ArrayList<AutoMenuItem>();
	
	public AutoMenuTwo(AutoMenuItem item,List<AutoMenuItem> items){
		this.item = item;
		// Copies into its own list, so later changes to the caller's list don't show here; a null
		// argument leaves items null, so getItems can return null.
		if(items != null)
			this.items.addAll(items);
		else
			this.items = null;
		
	}

	public AutoMenuItem getItem() {
		return item;
	}

	public void setItem(AutoMenuItem item) {
		this.item = item;
	}

	public List<AutoMenuItem> getItems() {
		return items;
	}

	public void setItems(List<AutoMenuItem> items) {
		this.items = items;
	}
	
}
