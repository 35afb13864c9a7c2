/*
 * Holds the top-level list of AutoMenuOne entries; the list is created empty, so getMenuList never
 * returns null.
 */
package cn.com.selberel.solar.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AutoMenuList {
	private List<AutoMenuOne> menuList = new ArrayList<AutoMenuOne>();

	public List<AutoMenuOne> getMenuList() {
		return menuList;
	}

	/**
	 * Appends rather than replaces, so calling it twice keeps both batches; a null argument makes
	 * addAll throw NullPointerException.
	 */
	public void setMenuList(List<AutoMenuOne> menuList) {
		this.menuList.addAll(menuList);
	}
	
	

}
