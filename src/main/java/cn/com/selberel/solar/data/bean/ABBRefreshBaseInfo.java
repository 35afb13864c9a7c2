package cn.com.selberel.solar.data.bean;

import cn.com.selberel.solar.view.component.AALabel;

/**
 * A label whose {owner.getter} value text is resolved again at each refresh.
 */
public class ABBRefreshBaseInfo {
	private AALabel caption;
	private String value;

	public ABBRefreshBaseInfo(AALabel caption, String value) {
		this.caption = caption;
		this.value = value;
	}

	public AALabel getCaption() { return caption; }
	public String getValue() { return value; }
}
