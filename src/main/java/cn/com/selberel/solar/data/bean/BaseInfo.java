/*
 * Wraps a list of AutoLabelItem entries that stays null until setBaseInfoList stores the caller's
 * list by reference.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class BaseInfo{
	private List<AutoLabelItem> baseInfoList = null;

	public List<AutoLabelItem> getBaseInfoList() {
		return baseInfoList;
	}

	public void setBaseInfoList(List<AutoLabelItem> baseInfoList) {
		this.baseInfoList = baseInfoList;
	}
	
}
