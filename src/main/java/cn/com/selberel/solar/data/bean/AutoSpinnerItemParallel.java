/*
 * Subtype of AutoSpinnerItem that adds no state or behaviour; its constructor only hands all nine
 * arguments on.
 */
package cn.com.selberel.solar.data.bean;

public class AutoSpinnerItemParallel extends AutoSpinnerItem {

	public AutoSpinnerItemParallel(String caption, String minValue, String maxValue, String step, String value, String unit, String command, int paraindex, boolean enable) {
		super(caption, minValue, maxValue, step, value, unit, command, paraindex, enable);
	}
}
