/*
 * Fixed settings of one spinner row, all set by the constructor and read through getters.
 */
package cn.com.selberel.solar.data.bean;

/**
 * A spinner row of a parameter page; the command also names its button.
 */
public class AutoSpinnerItem {
	private String caption;
	/**
	 * The bounds, step and value are kept as the text given; nothing here checks that the value
	 * lies between the bounds or that the step fits them.
	 */
	private String minValue;
	private String maxValue;
	private String step;
	private String value;
	private String unit;
	private String command;
	private int paraindex;
	private boolean enable;

	public AutoSpinnerItem(String caption, String minValue, String maxValue, String step, String value, String unit, String command, int paraindex, boolean enable) {
		this.caption = caption;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.value = value;
		this.unit = unit;
		this.command = command;
		this.paraindex = paraindex;
		this.enable = enable;
	}

	public String getCaption() { return caption; }
	public String getMinValue() { return minValue; }
	public String getMaxValue() { return maxValue; }
	public String getStep() { return step; }
	public String getValue() { return value; }
	public String getUnit() { return unit; }
	public String getCommand() { return command; }
	public int getParaindex() { return paraindex; }
	public boolean isEnable() { return enable; }
	/**
	 * Returns the same field as getCommand, so the two can never differ.
	 */
	public String getButtonName() { return command; }
}
